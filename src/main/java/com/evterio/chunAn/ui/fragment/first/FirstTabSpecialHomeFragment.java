/*
 * Shows a web page in a WebView, taking its address from the "url" argument and its heading from
 * that address's title= parameter. Every link the page opens is intercepted: it is posted over
 * EventBus as a StartBrotherEvent that opens NewsDetailTabFragment for text_detail.html pages, and
 * ADTabFragment for everything else. A SpotsDialog covers each page load unless
 * MainFragment.hideProgress is set. Page text is scaled by the user's font-size preference.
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
import android.widget.TextView;

import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.ui.fragment.JavaScriptObject;
import com.evterio.chunAn.ui.fragment.MainFragment;
import com.evterio.chunAn.ui.fragment.nativeHome.ADTabFragment;
import com.evterio.chunAn.ui.fragment.nativeHome.NewsDetailTabFragment;
import com.evterio.chunAn.ui.view.dialog.SpotsDialog;
import com.evterio.chunAn.utls.Preferences;
import com.evterio.chunAn.utls.UMengMobclickAgent;
import com.evterio.chunAn.utls.UtilsTools;

import java.net.URLDecoder;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public class FirstTabSpecialHomeFragment extends SupportFragment implements View.OnClickListener {
    /**
     * Log tag used by MyWebViewClient when it reports intercepted navigations.
     */
    private String TAG = "SpecialHomeFragment";
    private WebView webView;
    /**
     * Filled from the arguments in onCreateView before initView runs, because initView loads this
     * address straight away.
     */
    private String firstUrl = "";
    private TextView mTitle;

    public FirstTabSpecialHomeFragment() {

    }

    /**
     * Stores the address under the "url" key, which onCreateView reads back.
     */
    public static FirstTabSpecialHomeFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        FirstTabSpecialHomeFragment fragment = new FirstTabSpecialHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_first_special_home, container, false);
        // Arguments exist only when the fragment was built through newInstance; with the
        // no-argument constructor alone, bundle is null and the next line throws.
        Bundle bundle = getArguments();
        firstUrl = bundle.getString("url");
        initView(view);
        // decodeUrlInfo's "not found" result is compared as the literal text "null", and in that
        // case the fixed default heading is shown instead.
        String title = UtilsTools.decodeUrlInfo(firstUrl, "title=");
        if (title.equals("null")) {
            title = "特别关注";
        }
        // The parameter can still be percent-encoded, so it is decoded before display.
        mTitle.setText(utf8ToString(title));
        // Paired with the onPageEnd call in onDestroyView.
        UMengMobclickAgent.onPageStart(UMengMobclickAgent.SPECIALLIST);
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.back).setOnClickListener(this);
        webView = (WebView) view.findViewById(R.id.main_view);
        mTitle = (TextView) view.findViewById(R.id.title);
        // JavaScript must be on for page scripts to reach the objFirsteye bridge added below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);// 设置可以支持缩放
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        // Wide viewport together with overview mode zooms the page out to fit the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);// 设置出现缩放工具（是否显示缩放按钮，默认false）
        // The text zoom is a percentage, from 90 to 110, taken from getFontSize.
        webView.getSettings().setTextZoom(getFontSize());
        // Page scripts can call the JavaScriptObject through the global name objFirsteye.
        webView.addJavascriptInterface(new JavaScriptObject(getContext()), "objFirsteye");
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }
        });
        // When there is no network, the Consts.NONETURL page is loaded instead of firstUrl.
        if (UtilsTools.isNetworkAvailable(getActivity())) {
            webView.loadUrl(firstUrl);
        } else {
            webView.loadUrl(Consts.NONETURL);
        }

    }

    /**
     * A lone '%' is rewritten to "%25" first, so URLDecoder does not fail on malformed input. For
     * example, "50%off" becomes "50%25off", which decodes back to "50%off". Any other decoding
     * failure returns "decode error".
     */
    public String utf8ToString(String strUtf8) {
        String strChinese = "";
        try {
            strChinese = URLDecoder.decode(strUtf8.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8");
        } catch (Exception e) {
            strChinese = "decode error";
            e.printStackTrace();
        }
        return strChinese;
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroyView() {
        UMengMobclickAgent.onPageEnd(UMengMobclickAgent.SPECIALLIST);
        super.onDestroyView();
        // clearCache(true) also deletes the WebView's disk cache, not only its memory cache.
        webView.clearCache(true);
        webView.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                pop();
                break;
        }
    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * Created on the first page start and then reused for later pages.
         */
        public SpotsDialog mDialog;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading " + url);
            String title = UtilsTools.decodeUrlInfo(url, "title=");
            String thumbnail = UtilsTools.decodeUrlInfo(url, "thumbnail=");

            // A missing title falls back to the app name, and a missing thumbnail falls back to an
            // empty string.
            if (title.equals("null")) {
                title = getString(R.string.app_name);
            }
            if (thumbnail.equals("null")) {
                thumbnail = "";
            }
            Uri uri = null;
            try {
                uri = Uri.parse(url);
                String last = uri.getLastPathSegment();
                if (last.equals("text_detail.html"))
                    EventBus.getDefault().post(new StartBrotherEvent(NewsDetailTabFragment.newInstance(url)));
                else
                    EventBus.getDefault().post(new StartBrotherEvent(ADTabFragment.newInstance("show", url, title, thumbnail)));

            } catch (Exception e) {
                EventBus.getDefault().post(new StartBrotherEvent(ADTabFragment.newInstance("show", url, title, thumbnail)));
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The static flag lets other code suppress the loading dialog for every page.
            if (!MainFragment.hideProgress) {
                if (mDialog == null) {
                    mDialog = new SpotsDialog(_mActivity, R.style.transportDialog);
                }
                mDialog.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mDialog != null)
                mDialog.dismiss();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only a main-frame failure swaps in the bundled default.html page. Failed
            // sub-resources leave the current page as it is.
            if (request.isForMainFrame())
                view.loadUrl("file:///android_asset/default.html");
            if (mDialog != null)
                mDialog.hide();
            super.onReceivedError(view, request, error);
        }

    }

    /**
     * Maps the stored preference to a zoom percentage: FONTSMALL gives 90, FONTBIG gives 105 and
     * FONTLARGE gives 110. An empty or unrecognised value gives 100.
     */
    private int getFontSize() {
        int fontSize = 100;
        String fontsize = Preferences.getFontsize();
        if (!TextUtils.isEmpty(fontsize)) {
            if (fontsize.equals(Consts.FONTSMALL)) {
                fontSize = 90;
            } else if (fontsize.equals(Consts.FONTBIG)) {
                fontSize = 105;
            } else if (fontsize.equals(Consts.FONTLARGE)) {
                fontSize = 110;
            }
        }
        return fontSize;
    }
}
