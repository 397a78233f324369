package com.evterio.news.page.newsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evterio.base.business.event.WebviewHeightEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Web view of an article's body inside the detail screen's scrolling page. When a page has
 * loaded it tells the listener and posts the page's height (WebviewHeightEvent), so the screen
 * can size the view to the whole page.
 */
public class NewDetailWebView extends WebView {

    public interface OnLoadFinishListener {
        void onFinish();
    }

    private OnLoadFinishListener onLoadFinishListener;

    public NewDetailWebView(Context context) {
        this(context, null);
    }

    public NewDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (onLoadFinishListener != null) {
                    onLoadFinishListener.onFinish();
                }
                evaluateJavascript("document.body.scrollHeight", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        try {
                            WebviewHeightEvent event = new WebviewHeightEvent();
                            event.height = Float.parseFloat(value);
                            EventBus.getDefault().post(event);
                        } catch (NumberFormatException | NullPointerException e) {
                            // no height known: the view keeps its size
                        }
                    }
                });
            }
        });
    }

    public void load(String url) {
        loadUrl(url);
    }

    public void setOnLoadFinishListener(OnLoadFinishListener onLoadFinishListener) {
        this.onLoadFinishListener = onLoadFinishListener;
    }
}
