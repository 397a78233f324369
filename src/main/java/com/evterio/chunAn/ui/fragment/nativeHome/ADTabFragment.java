/*
 * Shows a web page inside the fragment and links it with the app's native side. onCreateView reads
 * the bundle written by newInstance, sets up the WebView and loads the page; MyWebViewClient keeps
 * same-host pages in the view and opens the detail page natively. Page events arrive through
 * EventBus at specialAction, which routes them through the two Handlers back into page script
 * calls, a save dialog, a pop or the share popup. The share fields are filled by a "share" event
 * or the header share button; onClick then sends them to the chosen platform or the clipboard.
 */
package com.evterio.chunAn.ui.fragment.nativeHome;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evterio.chunAn.R;
import com.evterio.chunAn.event.SpecialH5linkEvent;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.ui.fragment.JavaScriptObject;
import com.evterio.chunAn.utls.Preferences;
import com.evterio.chunAn.utls.UMengMobclickAgent;
import com.evterio.chunAn.utls.UMengShareUtil;
import com.evterio.chunAn.utls.UtilsTools;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题H5界面
 */
public class ADTabFragment extends SupportFragment implements View.OnClickListener {

    /**
     * Keys of the argument bundle; newInstance writes them, onCreateView reads them back, and
     * onClick reads THUMBNAILURL again.
     */
    private static String LOADURL = "loadurl";
    private static String TITLE = "title";
    private static String SHOWTYPE = "showtype";
    private static String THUMBNAILURL = "thumbnailurl";
    private final String TAG = "ADTabFragment";
    private WebView webView;

    /**
     * Set once sendUserInfoToH5 has finished a call; it stops onPageFinished from resending and is
     * required before a "sendUserInfo" event resends.
     */
    private boolean isSendInfo = false;
    /**
     * When set, answering the save dialog also pops this fragment after the page is told the
     * choice.
     */
    private boolean isBackAction = false;
    private String baseUrl;
    private String thumbnailUrl;
    private String title ;
    private String showtype;

    /**
     * While true, "sendUserInfo" events are ignored.
     */
    private boolean isAddMediaInfo = false;


    /**
     * VIDEOPOSITION, SAVEACTION and NOSAVEACTION are handled by mHandler, while BACK and
     * SHAREACTION are handled by myHandler, so matching numbers across the two sets reach
     * different switches.
     */
    private static final int SHAREACTION = 4;
    private static final int VIDEOPOSITION = 2;

    private static final int BACK = 3;


    private static final int SAVEACTION = 3;
    private static final int NOSAVEACTION = 4;



    private String appType = "";
    /**
     * URL of the page the view last navigated to; the header share button shares it.
     */
    private String currentUrl = "";

    /**
     * Adds nothing to the default client's handling of full-screen custom views.
     */
    private WebChromeClient mClient = new WebChromeClient() {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);

        }
    };

    /**
     * Handlers built without a looper run messages on the thread that created them; EventBus
     * subscribers run on the posting thread by default, so WebView calls are routed through here.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    sendUserInfoToH5();
                    break;
                case 1:
                    webView.loadUrl("javascript:initUserInfo()");
                    break;
                case VIDEOPOSITION:
                    if (webView != null) {
                        // The position text is escaped so a quote in it cannot end the script's
                        // string literal.
                        webView.loadUrl("javascript:playToPosition('" + escapeJs(String.valueOf(msg.obj)) + "')");
                    }
                    break;
                case SAVEACTION:
                    webView.loadUrl("javascript:saveEditInfo('1')");
                    if (isBackAction) {
                        pop();
                    }
                    break;
                case NOSAVEACTION:
                    webView.loadUrl("javascript:saveEditInfo('0')");
                    if (isBackAction) {
                        pop();
                    }
                    break;
            }
        }
    };

    private ImageView mBack, mShare, mWXIcon, mCircleIcon, mQQ, mSina;
    private Button mCancel, mCopy;
    private PopupWindow popupWindow;
    private View mBackground;
    private RelativeLayout fl_container;
    private TextView mTitle;

    public ADTabFragment() {
    }

    /**
     * The type must not be null, because onCreateView calls equals on it.
     */
    public static ADTabFragment newInstance(String type, String url, String title, String imgurl) {
        Bundle args = new Bundle();
        args.putString(LOADURL, url);
        args.putString(TITLE, title);
        args.putString(THUMBNAILURL, imgurl);
        args.putString(SHOWTYPE, type);
        ADTabFragment fragment = new ADTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_special, container, false);
        initView(view);
        baseUrl = getArguments().getString(LOADURL);
        title = getArguments().getString(TITLE);
        thumbnailUrl = getArguments().getString(THUMBNAILURL);
        showtype = getArguments().getString(SHOWTYPE);

        // Only the value "show" displays the top bar holding the title, back and share views; any
        // other non-null value hides it.
        if(showtype.equals("show")){
            view.findViewById(R.id.toprel).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.toprel).setVisibility(View.GONE);
        }
        // Paired with the unregister in onDestroyView, so events only reach a fragment whose view
        // exists.
        EventBus.getDefault().register(this);
        Log.d(TAG, "current url" + baseUrl);
        baseUrl = baseUrl + appType;
        currentUrl = baseUrl;

        initLazyView();
        UMengMobclickAgent.onPageStart(UMengMobclickAgent.ADPAGE);
        mTitle.setText(title);
        return view;
    }

    private void initView(View view) {
        mShare = (ImageView) view.findViewById(R.id.search);
        mTitle = (TextView) view.findViewById(R.id.title);
        mShare.setOnClickListener(this);
        mShare.setImageResource(R.drawable.special_share);
        mShare.setVisibility(View.VISIBLE);
        fl_container=(RelativeLayout)view.findViewById(R.id.fl_container);
        mBackground = view.findViewById(R.id.background);
        webView = (WebView) view.findViewById(R.id.main_view);
        view.findViewById(R.id.live).setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initLazyView() {
        webView.getSettings().setJavaScriptEnabled(true); // 开启js支持
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true); // 适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//设置不使用缓存
        webView.addJavascriptInterface(new JavaScriptObject(getContext()), "objFirsteye");
        webView.setWebChromeClient(mClient);
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(currentUrl);
    }

    @Subscribe
    public void specialAction(SpecialH5linkEvent event) {
        Log.d(TAG, "GET SpecialH5linkEvent " + event.msg);
        if (event.action.equals("sendUserInfo")) {
            if (webView != null) {
                if (isSendInfo && !isAddMediaInfo) {
                    mHandler.sendEmptyMessage(0);
                }
            }
        } else if (event.action.equals("position")) {
            Message msg = new Message();
            msg.what = VIDEOPOSITION;
            msg.obj = event.msg;

            mHandler.sendMessage(msg);
        } else if (event.action.equals("save")) {
            showStatusDialog();
        } else if (event.action.equals("nosave")) {
            mHandler.sendEmptyMessage(NOSAVEACTION);
        } else if (event.action.equals("goback")) {
            myHandler.sendEmptyMessage(BACK);
        }else if (event.action.equals("share")) {
            // msg is JSON with url, title and optional detail and thumbnail
            thumbnailUrl = "";
            // A missing url or title throws JSONException, which is swallowed, and the popup still
            // opens with the share fields this parse had set before the exception. A missing or
            // empty detail falls back to the title, and an empty title makes both the app name.
            // For example, {"url":u,"title":""} gives title and detail equal to the app name and
            // an empty thumbnail.
            try{
                JSONObject j = new JSONObject(event.msg);
                shareUrl = j.getString("url");
                shareTitle = j.getString("title");
                if(j.has("detail")){
                    shareDetail = j.getString("detail");
                }else {
                    shareDetail = shareTitle;
                }
                if(TextUtils.isEmpty(shareDetail)){
                    shareDetail = shareTitle;
                }
                if(j.has("thumbnail")){
                    thumbnailUrl = j.getString("thumbnail");
                }else {
                    thumbnailUrl = "";
                }
                if(TextUtils.isEmpty(shareTitle)){
                    shareTitle =getString(R.string.app_name);
                    shareDetail =  shareTitle;
                }
            }catch(JSONException e){

            }

            // Posted rather than called, so the popup is built on myHandler's thread.
            myHandler.sendEmptyMessage(SHAREACTION);
        }
    }

    /**
     * Decides where each link the page follows is opened, and recovers when the first page fails.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean consume = false;

            Log.d(TAG, "shouldOverrideUrlLoading " + url);
            // A page of another site opens outside the app, away from the page bridge and the
            // user's details.
            if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(baseUrl).getHost())) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            Uri uri = null;
            try {
                uri = Uri.parse(url);
                // A URL with no path gives a null segment; the resulting exception is caught below
                // and the URL loads here as a normal page.
                String html = uri.getLastPathSegment();
                // The detail page opens as a native fragment, with the video paused first;
                // returning true stops the WebView from also loading it.
                if (html.equals("text_detail.html")) {
                    webView.loadUrl("javascript:pauseVideo()");
                    EventBus.getDefault().post(
                            new StartBrotherEvent(NewsDetailTabFragment.newInstance(url)));
                    consume = true;
                } else {
                    // The URL is loaded by hand and currentUrl updated, so the share button shares
                    // the page now shown.
                    currentUrl = url;
                    view.loadUrl(url);
                }
            } catch (Exception e) {
                currentUrl = url;
                view.loadUrl(url);
            }

            return consume;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs once per fragment: after the first send, later pages get user details only
            // through "sendUserInfo" events.
            if (!isSendInfo) {
                sendUserInfoToH5();
            }
        }



        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only a failure of the starting URL shows the bundled fallback page; errors on later
            // pages are left to the WebView.
            if (failingUrl.equals(baseUrl)) {
                view.loadUrl("file:///android_asset/default.html");
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        boolean isRegister = false;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            isRegister = true;
        } else if (webView != null) {
            webView.onPause();
        } else {
            isRegister = super.onBackPressedSupport();
        }

        return isRegister;
    }

    @Override
    public void onDestroyView() {
        UMengMobclickAgent.onPageEnd(UMengMobclickAgent.ADPAGE);
        // Page analytics end here, matching onPageStart in onCreateView, before the event
        // subscription is removed.
        webView.reload();
        webView.onPause();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    /**
     * Handles BACK by popping the fragment and SHAREACTION by opening the share popup.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case BACK:
                    pop();
                    break;
                case SHAREACTION:

                    showPopupWindow();

                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };


    /**
     * Filled by a "share" event or the header share button, then read by the platform and copy
     * branches of onClick.
     */
    private String shareUrl = "";
    private String shareTitle = "";
    private String shareDetail = "";
    @Override
    public void onClick(View v) {
        // Runs before every click, so any share URL carrying this query pair goes out with the
        // flipped pair.
        if(shareUrl.contains("appShare=true&showShadow=false")){
            shareUrl = shareUrl.replace("appShare=true&showShadow=false", "appShare=false&showShadow=true");
        }
       UMengShareUtil util = new UMengShareUtil();
        UMengShareUtil.ShareBean mInfo = util.new ShareBean();
        //分享事件
        HashMap<String, String> map = new HashMap<String, String>();
        // The map keeps the title and URL current at click time and is sent as the share event's
        // data for the chosen platform.
        map.put("title", shareTitle);
        map.put("url", shareUrl);
        switch (v.getId()) {
            case R.id.live:
                pop();
                break;
            case R.id.search:
                // The header button shares the current page with the fragment's own title and
                // thumbnail, replacing anything a "share" event set; viewType=app becomes
                // viewType=other in the URL.
                shareUrl = currentUrl;
                shareTitle = title;
                shareDetail = title;
                thumbnailUrl = getArguments().getString(THUMBNAILURL);
                Log.e(TAG,"缩略图"+thumbnailUrl);
                shareUrl = shareUrl.replace("viewType=app","viewType=other");
                showPopupWindow();
                break;
            case R.id.sina:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                // The Sina branch shares only when that client's package is installed, and shows a
                // toast otherwise; the other platforms share without this check.
                if (UtilsTools.isAppInstall(getContext(), "com.sina.weibo")) {
                    mInfo.setDescription(shareDetail);
                    mInfo.setTitle(shareTitle);
                    mInfo.setPlatform(SHARE_MEDIA.SINA);
                    mInfo.setUrl(shareUrl);
                    mInfo.setThumbnail(thumbnailUrl);
                    UMengShareUtil shareUtil = new UMengShareUtil();
                    shareUtil.share(getActivity(), mInfo);
                    map.put("type", "新浪");
                    UMengMobclickAgent.onDefineEvent(getContext(), UMengMobclickAgent.SHARE, map);
                } else {
                    Toast.makeText(getContext(), "未发现微博客户端", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.qq:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                mInfo.setDescription(shareDetail);
                mInfo.setTitle(shareTitle);
                mInfo.setPlatform(SHARE_MEDIA.QQ);
                mInfo.setUrl(shareUrl);
                mInfo.setThumbnail(thumbnailUrl);
                UMengShareUtil shareUtil = new UMengShareUtil();
                shareUtil.share(getActivity(), mInfo);
                map.put("type", "QQ");
                UMengMobclickAgent.onDefineEvent(getContext(), UMengMobclickAgent.SHARE, map);
                break;
            case R.id.cancel:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.wx:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                mInfo.setDescription(shareDetail);
                mInfo.setTitle(shareTitle);
                mInfo.setPlatform(SHARE_MEDIA.WEIXIN);
                mInfo.setUrl(shareUrl);
                mInfo.setThumbnail(thumbnailUrl);

                UMengShareUtil wxShareUtil = new UMengShareUtil();
                wxShareUtil.share(getActivity(), mInfo);
                map.put("type", "微信");
                UMengMobclickAgent.onDefineEvent(getContext(), UMengMobclickAgent.SHARE, map);
                break;
            case R.id.circle:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                mInfo.setDescription(shareDetail);
                mInfo.setTitle(shareTitle);
                mInfo.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                mInfo.setUrl(shareUrl);
                mInfo.setThumbnail(thumbnailUrl);
                UMengShareUtil circleShareUtil = new UMengShareUtil();
                circleShareUtil.share(getActivity(), mInfo);
                map.put("type", "朋友圈");
                UMengMobclickAgent.onDefineEvent(getContext(), UMengMobclickAgent.SHARE, map);
                break;
            case R.id.copy:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // The copy option puts only the share URL on the clipboard, without title or
                // detail.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("text", shareUrl);
                cm.setPrimaryClip(myClip);
                Toast.makeText(getActivity(), "复制链接地址成功", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }


    }
    /**
     * Each call inflates a fresh popup and rebinds its buttons to onClick, which then sees the
     * platform, copy and cancel ids. The dim background view is shown here and hidden by the
     * dismiss listener.
     */
    private void showPopupWindow() {

        mBackground.setVisibility(View.VISIBLE);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popuwindow_live_param, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mWXIcon = (ImageView) contentView.findViewById(R.id.wx);
        mCircleIcon = (ImageView) contentView.findViewById(R.id.circle);
        mQQ = (ImageView) contentView.findViewById(R.id.qq);
        mSina = (ImageView) contentView.findViewById(R.id.sina);
        mCancel = (Button) contentView.findViewById(R.id.cancel);
        mCopy = (Button) contentView.findViewById(R.id.copy);

        mWXIcon.setOnClickListener(this);
        mCircleIcon.setOnClickListener(this);
        mQQ.setOnClickListener(this);
        mSina.setOnClickListener(this);
        mCopy.setOnClickListener(this);
        mCancel.setOnClickListener(this);


        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mBackground.setVisibility(View.GONE);
            }
        });
        // Transparent background, since the inflated layout supplies the popup's look.
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        int padding = 0;
        // Lifts the popup 150 pixels above the bottom when on-screen navigation keys take part of
        // the screen.
        if(hasSoftKeys(getActivity().getWindowManager())){
            padding = 150;
        }
        popupWindow.showAtLocation(fl_container, Gravity.BOTTOM, 0,padding);

    }

    @TargetApi(17)
    private boolean hasSoftKeys(WindowManager windowManager){
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }
    /**
     * Calls the page's loginUser with the login flag, id, head image URL and nickname, each
     * escaped for single-quoted literals. On an exception isSendInfo stays false, so
     * onPageFinished tries again.
     */
    private void sendUserInfoToH5() {
        try {
            String id = escapeJs(Preferences.getUserId());
            String nickName = escapeJs(Preferences.getNickName());
            String headImgUrl = escapeJs(Preferences.getHeadpic());
            String isLogin = "1";
            // An empty or null user id reports the user as logged out.
            if (TextUtils.isEmpty(id)) {
                isLogin = "0";
            }
            webView.loadUrl("javascript:loginUser('" + isLogin + " ', ' " + id + "' , '" + headImgUrl + "','" + nickName + "')");

            Log.e(TAG, "nickname " + nickName + " isLogin" + isLogin);
            isSendInfo = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // Backslashes are doubled first, so the backslashes added in front of quotes are not
        // doubled again. For example, a'b becomes a\'b, and a\ becomes a\\.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Both buttons post to mHandler, which tells the page the choice through saveEditInfo with '1'
     * or '0'.
     */
    private void showStatusDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("是否要保存草稿");
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mHandler.sendEmptyMessage(SAVEACTION);
            }
        });

        builder.setNegativeButton("不保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mHandler.sendEmptyMessage(NOSAVEACTION);
            }
        });

        builder.show();
    }
}
