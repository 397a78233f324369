/*
 * Hosts an X5 WebView that loads the URL given to newInstance, with broad settings for forms,
 * storage, zoom and caching, and a JavaScript bridge exposed as "android". The user agent is
 * rebuilt on each resume from the one captured at setup plus a JSON block of login state, so pages
 * can read who is using the app. Links with an http prefix open in the same view, and other links
 * send it back to the start URL. After each page finishes, the view calls two page scripts and
 * tells the listener. An EventBus back-press event steps back in web history or closes the
 * activity, and activity results are forwarded to the chrome client.
 */
package com.evterio.news.page.htmlcontent;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.page.newsdetail.JavaScriptBridge;
import com.evterio.news.widget.ProgressView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewFragment extends BasePageFragment {

    /**
     * Only one listener is kept: a new call replaces the old one, and null stops notifications.
     */
    public void setListener(OnLoadFinishListener listener) {
        this.listener = listener;
    }

    public interface OnLoadFinishListener {
        void onFinish();
    }

    /**
     * The URL is stored in the arguments so onCreateView can read it, including after the
     * framework recreates the fragment.
     */
    public static WebViewFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("load_url", url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private String url;

    private OnLoadFinishListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fehome_fragment_webview_layout,
                container, false);

        url = getArguments().getString("load_url");
        initView(root);
        // onStart checks isRegistered, so this early registration is not repeated there.
        EventBus.getDefault().register(this);
        return root;
    }

    private WebView x5WebView;

    private OpenFileWebChromeClient mOpenFileWebChromeClient;

    private ProgressView progressView;

    private void initView(View view){
        x5WebView = (WebView)view.findViewById(R.id.x5WebView);

        progressView = new ProgressView(view.getContext());
        // The bar is 4 dp tall across the full width, added inside the web view, and set to 10 so
        // some progress shows at once.
        progressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPUtils.dp2px(view.getContext(), 4)));
        progressView.setColor(getActivity().getResources().getColor(R.color.blue));
        progressView.setProgress(10);
        x5WebView.addView(progressView);
        // The chrome client receives the bar to update it, and is kept in a field so
        // onActivityResult can reach it.
        mOpenFileWebChromeClient = new OpenFileWebChromeClient(this, progressView);
        x5WebView.setWebChromeClient(mOpenFileWebChromeClient);

        WebSettings settings = x5WebView.getSettings();
        // 保存表单数据
        settings.setSaveFormData(true);
        // 不显示缩放按钮
        settings.setDisplayZoomControls(false);
        // 请求获取焦点
        x5WebView.requestFocus();
        x5WebView.setFocusable(true);

        /**
         * 设置保存密码
         */
        settings.setSavePassword(true);
        /**
         * 开启定位与JavaScript支持
         */
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptEnabled(true);
        /**
         * 开启对Flash 的支持
         */
        settings.setPluginsEnabled(true);
        /**
         * 开启 application Caches 功能
         */
        settings.setAppCacheEnabled(true);
        // 缓存上限 8MB
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        // 缓存目录
        settings.setAppCachePath(getActivity().getExternalCacheDir().getAbsolutePath());
        settings.setCacheMode(0);
        // 支持缩放
        settings.setSupportZoom(true);
        // 启用内置缩放
        settings.setBuiltInZoomControls(true);
        // 启用 DOM Storage
        settings.setDomStorageEnabled(true);
        /**
         * useWideViewPort：是否使用广视角，适用于pc/平板页面
         * loadWithOverviewMode：页面完全展开充满屏幕
         */
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        /**
         * LayoutAlgorithm说明如下：
         * 1. NARROW_COLUMNS ：可能的话使所有列的宽度不超过屏幕宽度
         * 2. NORMAL：正常显示不做任何渲染
         * 3. SINGLE_COLUMN：把所有内容放到一个列中
         */
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 支持自动加载图片
        settings.setLoadsImagesAutomatically(true);
        // 设置默认的编码格式
        settings.setDefaultTextEncodingName("utf-8");

        // Mixed content mode exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Remote debugging of page content is on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // This is captured before the first refreshCache, so every rebuild appends to the plain
        // agent and the custom block never stacks up.
        oldUserAgient = settings.getUserAgentString();
        refreshCache();
        x5WebView.addJavascriptInterface(new JavaScriptBridge(getActivity()), "android");
        x5WebView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // For an empty target, the view goes back to the fragment's start URL and lets the
                // base class decide using that URL.
                if (TextUtils.isEmpty(s)){
                    webView.loadUrl(url);
                    return super.shouldOverrideUrlLoading(webView,url);
                } else {
                    // Any target starting with http, https included, loads here and is reported as
                    // handled; other targets reload the start URL instead.
                    if (s.startsWith("http") ||
                            s.startsWith("https")){
                        webView.loadUrl(s);
                        return true;
                    } else {
                        webView.loadUrl(url);
                        return super.shouldOverrideUrlLoading(webView,url);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书校验失败时中止加载
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView,s,bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // This runs after every finished page, not just the first, so each page gets the
                // two script calls before the listener hears of it.
                webView.loadUrl("javascript:funWithApp()");
                webView.loadUrl("javascript:detailPageApp.hideLogoDiv();");
                super.onPageFinished(webView, url);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });

        // Text zoom follows the app font size at setup; setTextZoom can change it later.
        setTextZoom(zoom(RippleApi.getInstance().getCurrentFontSize()));

        // Loading starts only after the clients, bridge and user agent are set, so the first
        // request already carries the custom agent.
        x5WebView.loadUrl(url);
    }

    /**
     * Maps the app font sizes 15, 17, 19 and 21 to 90, 100, 105 and 110 percent; any other size,
     * e.g. 16, stays at 100.
     */
    private int zoom(int fontSize) {
        int zoom = 100;
        switch (fontSize) {
            case 15:
                zoom = 90;
                break;
            case 17:
                zoom = 100;
                break;
            case 19:
                zoom = 105;
                break;
            case 21:
                zoom = 110;
                break;
        }
        return zoom;
    }

    public void setTextZoom(int textZoom) {
        x5WebView.getSettings().setTextZoom(textZoom);
    }

    public void reload() {
        x5WebView.reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The agent is rebuilt on each resume so that login or profile changes made elsewhere
        // reach the next request.
        refreshCache();
    }

    private String oldUserAgient;
    public void refreshCache() {
        JSONObject deviceInfo = new JSONObject();
        JSONObject userInfoJSON = new JSONObject();
        boolean isLogin = IService.getService(IUserData.class).isLogined();
        userInfoJSON.put("auth", isLogin ? "yes" : "no");
        // Guests get the current time in milliseconds as their id, so the id differs on every
        // rebuild.
        userInfoJSON.put("userid", isLogin ? IService.getService(IUserData.class).getUserId() : System.currentTimeMillis() + "");
        userInfoJSON.put("headimgUrl", isLogin ? IService.getService(IUserData.class).getUserHead() : OnAirConsts.defaultHeadUrl);
        userInfoJSON.put("nickname", isLogin ? IService.getService(IUserData.class).getNickName() : "游客");
        deviceInfo.put("userinfo", userInfoJSON);
        deviceInfo.put("version", "1.0.0");
        // The JSON is wrapped in #ys_app# markers after a space, e.g. "
        // #ys_app#{"userinfo":{...},"version":"1.0.0"}#ys_app#", so a page can cut it out of the
        // agent string.
        String customAppend = " #ys_app#" + deviceInfo.toString() + "#ys_app#";
        String userAgient = oldUserAgient + customAppend;
        x5WebView.getSettings().setUserAgent(userAgient);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The fragment is unregistered on every stop, so a page in the background ignores
        // back-press events; onStart registers it again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (x5WebView != null) {
            // The null check covers a fragment destroyed before onCreateView ran.
            x5WebView.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackPressed(BackPressedEvent event) {
        // Back steps through the page history first; only at its start does it close the whole
        // activity.
        if (x5WebView.canGoBack()) {
            x5WebView.goBack();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result, whatever its request code, is forwarded to the chrome client.
        mOpenFileWebChromeClient.onActivityResult(requestCode, resultCode, intent);
    }
}
