/*
 * Displays a web page in a WebView that loads once the tab first becomes visible, and hands every
 * link the page opens to native screens through EventBus instead of navigating in place. Links
 * ending in search_home.html open the special home screen. All other links open a detail screen,
 * passing the title and thumbnail read from the URL. A progress dialog follows page loads, and the
 * fragment's EventBus registration in initView is undone in onDestroyView.
 */
package com.evterio.chunAn.ui.fragment.first;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.base.BaseLazyMainFragment;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.ui.fragment.JavaScriptObject;
import com.evterio.chunAn.ui.fragment.MainFragment;
import com.evterio.chunAn.ui.fragment.nativeHome.ADTabFragment;
import com.evterio.chunAn.ui.view.dialog.SpotsDialog;
import com.evterio.chunAn.utls.Preferences;
import com.evterio.chunAn.utls.UMengMobclickAgent;
import com.evterio.chunAn.utls.UtilsTools;

import org.greenrobot.eventbus.EventBus;

/**
 * 这个fragment是作为特别关注的功能模块;
 */
public class FirstTabFragment extends BaseLazyMainFragment{
    private final String TAG = FirstTabFragment.class.getSimpleName();
    private WebView webView;
    private String firstUrl = "";
    /**
     * Progress dialog, created on the first page start and reused for later loads.
     */
    public SpotsDialog mDialog;

    public static FirstTabFragment newInstance() {
        Bundle args = new Bundle();
        FirstTabFragment fragment = new FirstTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_first, container, false);
        firstUrl = Consts.TBGZURL;
        initView(view);
        UMengMobclickAgent.onPageStart(UMengMobclickAgent.SPECIAL);
        return view;
    }

    private void initView(View view){
        webView = view.findViewById(R.id.main_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        // The text zoom comes from the stored font-size preference.
        webView.getSettings().setTextZoom(getFontSize());
        // Exposes a JavaScriptObject, built with the "special_home" tag, to page scripts under the
        // name objFirsteye.
        webView.addJavascriptInterface(new JavaScriptObject(getContext(),"special_home"), "objFirsteye");
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }
        });

        EventBus.getDefault().register(this);
    }

    /**
     * Converts the stored font setting to a text zoom percentage: small gives 90, big 105 and
     * large 110. An empty or unrecognised value keeps 100.
     */
    private int getFontSize(){
        int size = 100;
        String fontsize = Preferences.getFontsize();
        if(!TextUtils.isEmpty(fontsize)){
            if(fontsize.equals(Consts.FONTSMALL)){
                size = 90;
            }else if(fontsize.equals(Consts.FONTBIG)){
                size = 105;
            }else if(fontsize.equals(Consts.FONTLARGE)){
                size = 110;
            }
        }

        return size;
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        if (UtilsTools.isNetworkAvailable(getActivity())) {
            webView.loadUrl(firstUrl);
        } else {
            webView.loadUrl(Consts.NONETURL);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Moves the WebView back one history entry, but still passes the back press to the
        // superclass and returns its answer.
        if(null != webView){
            webView.goBack();
        }
        return super.onBackPressedSupport();
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading " + url);
            String title = UtilsTools.decodeUrlInfo(url, "title=");
            String thumbnail = UtilsTools.decodeUrlInfo(url, "thumbnail=");
            // A "null" text for either parameter is replaced: the title falls back to the app name
            // and the thumbnail to an empty string.
            if(title.equals("null")){
                title = getString(R.string.app_name);
            }

            if(thumbnail.equals("null")){
                thumbnail = "";
            }

            Log.e(TAG,"获取到缩略图" + thumbnail);

            try {
                Uri uri = Uri.parse(url);
                // A URL with no path has a null last segment, which throws here. The catch then
                // opens the detail screen, like any URL that is not search_home.html.
                if(uri.getLastPathSegment().equals("search_home.html")){
                    EventBus.getDefault().post(new StartBrotherEvent(FirstTabSpecialHomeFragment.newInstance(url)));
                }else{  //跳转详情页面
                    EventBus.getDefault().post(new StartBrotherEvent(ADTabFragment.newInstance("show",url,title,thumbnail)));
                }
            }catch (Exception e){
                EventBus.getDefault().post(new StartBrotherEvent(ADTabFragment.newInstance("show",url,title,thumbnail)));
            }

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The dialog is shown only while MainFragment.hideProgress is false, and it is built
            // only once an activity is attached.
            if (!MainFragment.hideProgress){
                if (mDialog == null && null != _mActivity) {
                    mDialog = new SpotsDialog(_mActivity, R.style.transportDialog);
                }
                mDialog.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mDialog != null)
                mDialog.hide();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // With a network connection, a failed main-frame load is replaced by the bundled default page;
            // offline, the error is left as it is.
            if (request.isForMainFrame() && UtilsTools.isNetworkAvailable(_mActivity)) {
                view.loadUrl("file:///android_asset/default.html");
            }
            if (mDialog != null) {
                mDialog.dismiss();
            }
            super.onReceivedError(view, request, error);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UMengMobclickAgent.onPageEnd(UMengMobclickAgent.SPECIAL);
        // Passing true also deletes the WebView's cached files on disk, not only the cache in
        // memory.
        webView.clearCache(true);
        EventBus.getDefault().unregister(this);
    }

}
