/*
 * Shows one news or live-broadcast detail page from the URL given to newInstance. Web views render
 * the page, a MediaPlayer backed by a TextureView plays any video, and bars handle comments,
 * favourites and sharing. onCreateView reads the URL's query parameters to set hasVideo and
 * videoType before it builds the views. The video source arrives later through EventBus events:
 * they set path and post UPDATEMEDIAPLAYER to myHandler, which builds the player on the
 * SurfaceTexture saved by onSurfaceTextureAvailable. onPrepared then plays or waits according to
 * the network flags and the static isNetworkAllowed consent, and onDestroyView undoes what
 * onCreateView registered.
 */
package com.evterio.chunAn.ui.fragment.nativeHome;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evterio.chunAn.utls.UserHistoryUtils;
import com.evterio.base.utils.AndroidBug5497Workaround;
import com.evterio.chunAn.Consts;
import com.evterio.chunAn.MainActivity;
import com.evterio.chunAn.R;
import com.evterio.chunAn.event.StartAgainEvent;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.event.UpdateFragmentUIEvent;
import com.evterio.chunAn.event.UpdateLiveStateEvent;
import com.evterio.chunAn.event.UpdateMediaInfoEvent;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.chunAn.network.SSLContextUtil;
import com.evterio.chunAn.service.PlayMusicEvent;
import com.evterio.chunAn.ui.fragment.JavaScriptObject;
import com.evterio.chunAn.ui.fragment.first.CommentDetailFragment;
import com.evterio.chunAn.ui.fragment.userInfo.LoginFragment;
import com.evterio.chunAn.ui.view.dialog.SpotsDialog;
import com.evterio.chunAn.utls.CheckUtil;
import com.evterio.chunAn.utls.FansCommentUtil;
import com.evterio.chunAn.utls.FansFocusUtil;
import com.evterio.chunAn.utls.KeyboardUtils;
import com.evterio.chunAn.utls.Preferences;
import com.evterio.chunAn.utls.ToastUtils;
import com.evterio.chunAn.utls.UMengMobclickAgent;
import com.evterio.chunAn.utls.UMengShareUtil;
import com.evterio.chunAn.utls.UtilsTools;
import com.evterio.chunAn.utls.imageShower.ImageShowerUtil;
import com.github.channguyen.rsv.RangeSliderView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;

import javax.net.ssl.SSLContext;

import me.yokeyword.fragmentation.SwipeBackLayout;
import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for several roles. It handles clicks on every bar button and on
 * the share popup buttons, surface events of the TextureView, and every MediaPlayer callback. It
 * also gets layout changes of the root container, which it uses to tell when the soft keyboard has
 * opened or closed.
 */
public class NewsDetailTabFragment extends SwipeBackFragment implements View.OnClickListener, TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, View.OnLayoutChangeListener {
    private final String TAG = "FirstTabDetailFragment";
    public RelativeLayout fl_container;
    /**
     * Bundle key under which newInstance stores the page URL; onCreateView reads it back into
     * currentUrl.
     */
    private static String LOADURL = "loadurl";
    /**
     * Platform WebView that gets the JavaScript bridge, the MyWebViewClient and the text zoom; its
     * page loads drive the loading dialog and the WAITLOAD message.
     */
    private WebView webView;//网页视图
    /**
     * Video source for the player. An empty value means there is nothing to play, and
     * initMediaPlayer returns at once. It is set by updateMediaInfo, and by updateLiveStateEvent
     * when a live stream starts or a replay URL arrives.
     */
    private String path = "";
    /**
     * Page URL whose query parameters (id, liveId, title, thumbnail, classify) are parsed again
     * wherever they are needed. MyWebViewClient overwrites it before it opens another detail page.
     */
    private String currentUrl = "";

    private View mRootView;
    /**
     * Dimming overlay made visible while the share popup is open; the popup's dismiss listener
     * hides it again.
     */
    private View mBackground;
    private PopupWindow popupWindow;
    private WebChromeClient webChromeClient;

    //圆形进度条
    private ProgressBar mProgressbar;
    private TextureView textureView;
    // 视频封面
    private ImageView mThumbnailView;
    // 收藏按钮
    private ImageView mSave;
    // webview布局
    private LinearLayout mWebviewLayout;
    // 直播状态
    private TextView mLiveState;


    //视频播放对象
    private MediaPlayer mediaPlayer;
    // 评论界面
    private View mCommentLayout;
    // 评论按钮
    private Button mCommentSend;
    //上次播放的位置
    private int currentPosition = 0;
    //错误
    private final int maxErrorTimes = 10;
    /**
     * Counts player errors in a row; onPrepared sets it back to 0, and onError stops scheduling
     * rebuilds once it reaches maxErrorTimes.
     */
    private int mErrorTimes = 0;
    /**
     * Surface wrapping the saved SurfaceTexture. It is created once and kept across player resets,
     * and it is cleared only in releaseMediaPlayer, so that the next initMediaPlayer builds a
     * fresh one.
     */
    private Surface surf;
    // 记录surfaceView的宽度和高度
    private int surfaceViewWidth;
    /**
     * Size of the portrait video box: the full screen width and 0.5625 of it in height (16:9). For
     * example, a 1080 px width gives 607 px.
     */
    private int surfaceViewHeight;

    /**
     * Display size read once in onCreateView. The full-screen and portrait layouts are computed
     * from these two values even after rotation.
     */
    private int width;
    private int height;
    //x5webview对象
    private com.tencent.smtt.sdk.WebView webview_x5;

    /**
     * Fed only through mTouchListener, which forwards activity-level touches that land on the
     * video area.
     */
    private GestureDetector mGestureDetector = null;

    //webview settings
    private WebSettings webSettings;

    //播放布局
    private RelativeLayout mVideoLayout;

    //右侧分享按钮
    private ImageView mShare;

    //播放器总时间
    private TextView mTotalTime;
    //播放器播放时间
    private TextView mCurrentTime;
    //播放进度条
    private SeekBar mProgress;
    //播放视图和上面的控制布局
    private RelativeLayout mControlLayout;
    //点击屏幕播放和暂停
    private ImageView mPlayState;
    //播放标题
    private Button mTitle;
    //播放图标
    private ImageView mMiddleIcon;
    //评论icon
    private ImageView mComment;
    //分享微信
    private ImageView mWXIcon;
    //分享朋友圈
    private ImageView mCircleIcon;
    //分享qq
    private ImageView mQQ;
    //分享新浪
    private ImageView mSina;
    //复制
    private Button mCopy;
    //取消
    private Button mCancel;
    //评论内容
    private EditText mCommentText;
    //webview标题
    private LinearLayout mWebTitleLayout;
    //评论数量
    private TextView mCommentSize;
    //加载对话框
    private SpotsDialog mDialog;


    /**
     * Either "live" (the default) or "request", set when the URL's last path segment is
     * text_detail.html. It selects the id parameter, the comment path and whether seeking is
     * allowed.
     */
    private String videoType = "live";
    /**
     * True when the URL's classify parameter equals "video". It decides whether the video box and
     * the orientation listener are set up, and whether the mobile-network prompt may appear.
     */
    private boolean hasVideo = false;

    // 设置字体大小
    private TextView mFontSmall;
    private TextView mFontMiddle;
    private TextView mFontBig;
    private TextView mFontLarge;

    private RangeSliderView mSliderView;
    /**
     * Message codes for myHandler. The three share codes are only assigned in
     * getImageFromNetByUrl, to the message that carries the downloaded bytes.
     */
    private static final int PROGRESS_CHANGED = 0;
    private static final int HIDE_CONTROLBAR = 1;
    private static final int UPDATEMEDIAPLAYER = 2;
    private static final int HIDE_PROGRESS = 3;
    private static final int WAITLOAD = 4;
    private static final int SHAREWX = 5;
    private static final int SHARECIRCLE = 6;
    private static final int SHARESINA = 7;
    private static final int SHOWLIVESTATE_1 = 8;
    private static final int SHOWLIVESTATE_2 = 9;
    private static final int SHOWCONTROLBAR = 10;


    //视频封面地址
    private String thumbnailUrl = "";
    /**
     * Badge count. The keyboard send action raises it locally at once, while the send button and
     * WAITLOAD replace it with the server's count.
     */
    private int currentCommentSize = 0;

    /**
     * Written only by networkReceiver, and only while some network is connected. onPrepared picks
     * autoplay on Wi-Fi, or a consent check on mobile, from these two flags; if both are still
     * false it neither plays nor shows the play icon.
     */
    private boolean isWifiEnable = false;
    private boolean isMobelEnable = false;

    /**
     * Static flag checked in onDestroyView: when it is set, the home screen is told through
     * EventBus to refresh its data, and the flag is cleared.
     */
    public static boolean isNeedRefreshHome = false;

    /**
     * Logged-in user id, or the device IMEI when none is stored. It is used in the log URL of
     * setDataToServer and in the favourite check.
     */
    private String userId = "";

    /**
     * Static consent to play video over mobile data. It is shared by every instance in the
     * process, so one confirmation also covers later detail pages.
     */
    public static boolean isNetworkAllowed = false;

    // 网络状态改变时执行onReceive
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both the mobile and Wi-Fi states are read on each connectivity broadcast, so
            // switching from Wi-Fi to mobile sets isMobelEnable and clears isWifiEnable together.
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo activeInfo = manager.getActiveNetworkInfo();
                // When nothing is connected the flags keep their last values, so a disconnect
                // alone never pauses playback.
                if (activeInfo != null && activeInfo.isConnected()) {
                    isWifiEnable = wifiInfo != null && wifiInfo.isConnected();
                    isMobelEnable = mobileInfo != null && mobileInfo.isConnected();
                    Log.e(TAG, "-------------------网络连接改变------------------mobile:" + isMobelEnable + "wifi:" + isWifiEnable);
                    // On mobile data without consent, a running video is paused before the dialog
                    // asks to continue. A video page that is not playing only gets the question,
                    // and confirming it starts playback if a player exists by then.
                    if (isMobelEnable) {
                        if (mediaPlayer != null && mediaPlayer.isPlaying() && !isNetworkAllowed) {
                            stopPlay();
                            ShowStateDialog();
                        } else if (!isNetworkAllowed && hasVideo) {
                            ShowNetStateDialog();
                        }
                    }
                }
            }
        }
    };

    /**
     * Separate handler whose codes 1 and 2 are its own: a slow-network toast and a reload of
     * currentUrl in webView. They do not match the constants handled by myHandler.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://网速非常卡顿
                    UtilsTools.showShortToast(getActivity(), "您的网络较差，请稍后在试。");
                    break;
                case 2://重新加载网页
                    webView.loadUrl(currentUrl);
                    break;
            }
        }
    };
    /**
     * Lets sensor rotation resize the video. The full-screen button clears it so the sensor cannot
     * undo the user's choice at once; the orientation listener sets it again when the device's
     * physical position matches the requested orientation.
     */
    private boolean enableOrientation = true;
    /**
     * Main-thread dispatcher for all player and control-bar UI. Player rebuilds always go through
     * UPDATEMEDIAPLAYER, so callers can check for or remove a queued rebuild with hasMessages and
     * removeMessages instead of building twice.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) { // 必须要有这个方法，否则消息不会执行的
            switch (msg.what) {
                case PROGRESS_CHANGED://进度更新
                    if (mediaPlayer != null) {
                        currentPosition = mediaPlayer.getCurrentPosition();
                        long position = mediaPlayer.getCurrentPosition();
                        long duration = mediaPlayer.getDuration();
                        // The progress value is scaled to the bar's maximum. For example, with max
                        // 100, position 30000 ms and duration 120000 ms, the result is
                        // 100*30000/120000 = 25. A live stream with no positive duration only
                        // updates the time text.
                        if (duration > 0) {
                            //计算进度（获取进度条最大刻度*当前时间/总时间）
                            long pos = mProgress.getMax() * position / duration;
                            //更新进度条
                            mProgress.setProgress((int) pos);
                        }
                        mCurrentTime.setText(UtilsTools.formatDuration(currentPosition));
                        // Reschedules itself every 200 ms for as long as a player exists. The loop
                        // is stopped explicitly by onPause, onError, updateMediaInfo and the title
                        // click.
                        myHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 200);
                    }
                    break;
                case HIDE_CONTROLBAR:
                    mMiddleIcon.setVisibility(View.GONE);
                    mControlLayout.setVisibility(View.GONE);
                    mTitle.setVisibility(View.GONE);
                    break;
                case UPDATEMEDIAPLAYER:
                    // An obj of 1, as sent for a finished live's replay, keeps the spinner hidden.
                    // A missing obj or any other value shows the spinner while the player
                    // prepares.
                    if (msg.obj == null || !(((Integer) msg.obj) == 1)) {
                        mProgressbar.setVisibility(View.VISIBLE);
                    }
                    // Uses the field surfaceTexture, not a parameter, so a rebuild asked for
                    // before the texture exists returns without doing anything.
                    initMediaPlayer(surfaceTexture);
                    break;
                case HIDE_PROGRESS:
                    mProgressbar.setVisibility(View.GONE);
                    break;
                case WAITLOAD:
                    // Runs a second after the page finishes. It calls loadH5Finish inside the page
                    // and then fetches the comment count for the badge.
                    isFinish = true;
                    Log.e(TAG, "NewsDetailTab load " + System.currentTimeMillis());
                    webView.loadUrl("javascript:loadH5Finish()");
                    getCommentSizeTask();
                    break;
                case SHOWCONTROLBAR:
                    mMiddleIcon.setVisibility(View.VISIBLE);
                    mControlLayout.setVisibility(View.VISIBLE);
                    mTitle.setVisibility(View.VISIBLE);
                    break;
                case SHOWLIVESTATE_1://直播未开始
                    mThumbnailView.setVisibility(View.VISIBLE);
                    mLiveState.setVisibility(View.VISIBLE);
                    mLiveState.setText("直播未开始，敬请期待");
                    mProgressbar.setVisibility(View.GONE);
                    break;
                case SHOWLIVESTATE_2://直播结束
                    mThumbnailView.setVisibility(View.VISIBLE);
                    mLiveState.setVisibility(View.VISIBLE);
                    mLiveState.setText("直播已经结束");
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Time of the last buffering start that onInfo acted on. Zero means none since the player was
     * built, sought or finished, and that lets the next buffering start pass without a warning.
     */
    private long temp = 0;
    /**
     * Registered with MainActivity in onCreateView. It forwards a touch to the gesture detector
     * only when the touch is inside the video view and outside the control bar, the title, and the
     * middle icon while that icon is visible, so taps on controls do not toggle the bar.
     */
    private MainActivity.fragmentTouchEventListener mTouchListener = new MainActivity.fragmentTouchEventListener() {

        @Override
        public void onTouchEvent(MotionEvent ev) {
            if (mMiddleIcon.getVisibility() == View.VISIBLE) {
                if (inRangeOfView(textureView, ev) && !inRangeOfView(mControlLayout, ev) && !inRangeOfView(mTitle, ev) && !inRangeOfView(mMiddleIcon, ev)) {
                    mGestureDetector.onTouchEvent(ev);
                }
            } else {
                if (inRangeOfView(textureView, ev) && !inRangeOfView(mControlLayout, ev) && !inRangeOfView(mTitle, ev)) {
                    mGestureDetector.onTouchEvent(ev);
                }
            }
        }

    };
    /**
     * Saved only when the screen was on as the texture became available; initMediaPlayer renders
     * into it.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * Favourite state shown by the save icon. It is set by the initial check, by this fragment's
     * add and cancel calls, and by UpdateFragmentUIEvent.
     */
    private boolean isSave = false;
    //网页是否加载完成
    private boolean isFinish = false;

    /**
     * 直播状态
     */
    private int preLiveState = -1;

    public NewsDetailTabFragment() {
    }


    /**
     * Retry request: the player is rebuilt only when the network is available and the event key is
     * anything other than "refresh".
     */
    @Subscribe
    public void StartAgainEvent(StartAgainEvent event) {
        Log.d("StartAgainEvent", "NewsDetailTabFragment点击重试");
        if (UtilsTools.isNetworkAvailable(getActivity()) && !event.key.equals("refresh")) {
            myHandler.sendEmptyMessage(UPDATEMEDIAPLAYER);
        }
    }

    /**
     * The only way the URL reaches the fragment; onCreateView reads it back with LOADURL.
     */
    public static NewsDetailTabFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(LOADURL, url);
        NewsDetailTabFragment fragment = new NewsDetailTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Order matters here. hasVideo, videoType and the thumbnail URL are parsed before initView and
     * initLazyView, because both read them. Display sizes are captured before the first layout
     * change can compare heights. Both web views load currentUrl during this call.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_news_detail, container, false);
        currentUrl = getArguments().getString(LOADURL);//获取URL
        Log.d("NewsDetailTabFragment", currentUrl);
        String result = UtilsTools.decodeUrlInfo(currentUrl, "classify=");//判断是否是视频
        thumbnailUrl = UtilsTools.decodeUrlInfo(currentUrl, "thumbnail=");//封面链接
        Log.e("thumbnailUrl", thumbnailUrl);
        // A video page also posts a pause action through EventBus, so that any music already
        // playing stops.
        if (!"".equals(result) && result.equals("video")) {
            hasVideo = true;
            //通知音乐播放器暂停
            EventBus.getDefault().post(new PlayMusicEvent(null, "com.evterio.douting.ACTION_MEDIA_PAUSE"));
        } else {
            hasVideo = false;
        }
        // The last path segment chooses videoType and the analytics page name. Any other segment
        // keeps the default "live" type and starts no page tracking.
        if (Uri.parse(currentUrl).getLastPathSegment().equals("text_detail.html")) {
            videoType = "request";
            UMengMobclickAgent.onPageStart(UMengMobclickAgent.REQUESTPAGE);//统计页面(仅有Activity的应用中SDK自动调用，不需要单独写。) 参数：页面名称
        } else if (Uri.parse(currentUrl).getLastPathSegment().equals("live_detail.html")) {
            videoType = "live";
            UMengMobclickAgent.onPageStart(UMengMobclickAgent.LIVEPAGE);
        }
        userId = Preferences.getUserId();
        if (TextUtils.isEmpty(userId)) {
            userId = UtilsTools.getIMEI(getContext());
        } else {
            UMengMobclickAgent.onProfileSignIn(userId);//友盟账号统计
        }
        initView(view);//初始化控件
        String title = UtilsTools.decodeUrlInfo(currentUrl, "title=");
        // The title parameter is URL-decoded for the title button. The literal text "null", in any
        // letter case, becomes an empty title, and a decode failure leaves the title unchanged.
        try {
            String strUTF8 = URLDecoder.decode(title, "UTF-8");//将编码过的字符串转换回去
            if(strUTF8.toLowerCase().equals("null")){
                mTitle.setText("");
            }else{
                mTitle.setText(strUTF8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((MainActivity) getActivity()).registerMyTouchListener(mTouchListener);
        EventBus.getDefault().register(this);
        height = getActivity().getWindow().getWindowManager().getDefaultDisplay().getHeight();
        width = getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth();
        surfaceViewWidth = width;
        // The portrait video box keeps a 16:9 shape: 0.5625 times the width, so a 1080 px wide
        // screen gives (int)607.5 = 607 px.
        surfaceViewHeight = (int) (width * 0.5625);
        networkListener();// 网络监听
        initLazyView();
        initX5webview();
        getSwipeBackLayout().addSwipeListener(swipeListener);
        // Devices whose model string contains the checked text get the plain view without
        // swipe-back wrapping; all others get the view that attachToSwipeBack returns.
        if (!Build.MODEL.contains("HM NOTE")) {//红米Note不适用
            view = attachToSwipeBack(view);
        }
        return view;
    }

    //初始化X5 webview
    private void initX5webview() {
        // Configures the X5 web view and loads the same currentUrl into it. Several settings are
        // set more than once, and the last call wins: overview mode ends up on, caching stays off,
        // and JavaScript, DOM storage and file access are on.
        webview_x5.setDrawingCacheEnabled(true);
        webChromeClient = new WebChromeClient();
        webview_x5.setWebChromeClient(webChromeClient);
        webSettings = webview_x5.getSettings();
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSaveFormData(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取数据
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setBuiltInZoomControls(true);
        //隐藏缩放按钮
        webSettings.setDisplayZoomControls(false);
        //获得焦点
        webview_x5.requestFocus();
        //设置手动方式聚焦
        webview_x5.setFocusable(true);
        //自适应屏幕大小
        webSettings.setUseWideViewPort(true);
        //设置保存密码
        webSettings.setSavePassword(true);
        //允许定位
        webSettings.setGeolocationEnabled(true);
        //DOM存储API
        webSettings.setDomStorageEnabled(true);
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        //不使用web应用程序缓存API
        webSettings.setAppCacheEnabled(false);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        //启用对用户界面的web页面进行缩放
        webSettings.setSupportZoom(true);
        //启用内置的缩放设备
        webSettings.setBuiltInZoomControls(true);
        //开启DOM存储功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //加载多窗口
        webSettings.setSupportMultipleWindows(true);
        //使用宽视窗口
        webSettings.setUseWideViewPort(true);
        //允许文件访问
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        //缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        webview_x5.getSettings().setDomStorageEnabled(true);
        webview_x5.getSettings().setUseWideViewPort(true);
        webview_x5.setDrawingCacheEnabled(true);
        webview_x5.setWebViewClient(new WebViewClient() {

            // Every link is loaded in this same view, and returning true stops the default
            // handling so the link does not also open elsewhere.
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webview_x5.loadUrl(currentUrl);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The keyboard workaround needs the activity's window, so it runs here rather than in
        // onCreateView. It makes the page layout follow the soft keyboard, and onLayoutChange
        // depends on the resulting height changes.
        super.onActivityCreated(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(getActivity());//软键盘跟随页面布局移动
    }

    private void initView(View view) {
        // mRootView and fl_container are looked up with the same id. One gets the layout-change
        // listener and the other anchors the share popup.
        mRootView = view.findViewById(R.id.fl_container);
        mCommentSend = (Button) view.findViewById(R.id.comment_send);
        mCommentLayout = view.findViewById(R.id.comment_layout);
        mProgressbar = (ProgressBar) view.findViewById(R.id.progressBar1);
        mThumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
        mSave = (ImageView) view.findViewById(R.id.save_pic);
        mBackground = view.findViewById(R.id.background);
        webView = (WebView) view.findViewById(R.id.main_view);
        fl_container = (RelativeLayout) view.findViewById(R.id.fl_container);
        webview_x5 = (com.tencent.smtt.sdk.WebView) view.findViewById(R.id.webview_x5);
        mComment = (ImageView) view.findViewById(R.id.comment_pic);
        mCommentSize = (TextView) view.findViewById(R.id.total_size);
        mShare = (ImageView) view.findViewById(R.id.share_pic);
        mVideoLayout = (RelativeLayout) view.findViewById(R.id.video_layout);
        mWebviewLayout = (LinearLayout) view.findViewById(R.id.webview_layout);
        textureView = (TextureView) view.findViewById(R.id.vv);
        mLiveState = (TextView) view.findViewById(R.id.livestate);
        mCurrentTime = (TextView) view.findViewById(R.id.currenttime);
        mTotalTime = (TextView) view.findViewById(R.id.totaltime);
        mProgress = (SeekBar) view.findViewById(R.id.media_progress);
        mPlayState = (ImageView) view.findViewById(R.id.play_control);
        mControlLayout = (RelativeLayout) view.findViewById(R.id.control);
        mMiddleIcon = (ImageView) view.findViewById(R.id.icon_play);
        mTitle = (Button) view.findViewById(R.id.title);
        mWebTitleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
        mProgress.setOnSeekBarChangeListener(onSeekBarChangeListener);
        view.findViewById(R.id.icon_fullscreen).setOnClickListener(this);
        view.findViewById(R.id.back).setOnClickListener(this);
        // Root layout changes feed onLayoutChange, which treats a large drop or rise in the bottom
        // edge as the soft keyboard opening or closing.
        mRootView.addOnLayoutChangeListener(this);

        mCommentSend.setOnClickListener(this);
        textureView.setSurfaceTextureListener(this);
        mMiddleIcon.setOnClickListener(this);
        mPlayState.setOnClickListener(this);
        mVideoLayout.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mTitle.setOnClickListener(this);
        mComment.setOnClickListener(this);
        mSave.setOnClickListener(this);
        Drawable drawable1 = getResources().getDrawable(R.drawable.icon_leftpoint);
        // setCompoundDrawables draws with the bounds exactly as given, so the back arrow is given
        // fixed 40 x 72 pixel bounds first.
        drawable1.setBounds(0, 0, 40, 72);
        mTitle.setCompoundDrawables(drawable1, null, null, null);
        // videoType is already known here because onCreateView parsed it before calling initView;
        // live pages start without the comment layout.
        if (videoType.equals("live")) {
            mCommentLayout.setVisibility(View.GONE);
        } else {
            mCommentLayout.setVisibility(View.VISIBLE);
        }
        // 创建GestureDetector对象，参数1：上下文，参数2：OnGestureListener接口的实现类的对象
        //实现屏幕触碰监听
        mGestureDetector = new GestureDetector(getActivity(), new MyGestureListener());
        mCommentText = (EditText) view.findViewById(R.id.comment_content);
        mCommentText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the comment box while no user id is stored opens the login page instead
                // of letting the user type anonymously.
                if (hasFocus && TextUtils.isEmpty(Preferences.getUserId())) {
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));
                }
            }
        });
        mCommentText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's send action or to an Enter key event. An empty trimmed
                // text sends nothing, but the action is still consumed.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String searchStr = mCommentText.getText().toString().trim();
                    if (searchStr != null && !"".equals(searchStr)) {
                        KeyboardUtils.hideKeyboard(mCommentText);
                        // addCommentTask reads the text box itself, so it must run before the box
                        // is cleared. The badge then goes up by one locally instead of waiting for
                        // the server count.
                        addCommentTask(videoType);
                        mCommentText.setText("");
                        updateCommentSize(++currentCommentSize);
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Sets up the page for its type: video pages get orientation tracking and the thumbnail loaded
     * with Glide. Other pages give the web view layout the full size, show the page's title bar
     * and hide the video box. It then configures webView, loads the page and checks the favourite
     * state.
     */
    protected void initLazyView() {
        //隐藏标题 显示播放icon和视频封面
        if (hasVideo) {
            // 初始化方向事件
            initOrientationEvent();
            //显示封面
            mThumbnailView.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(thumbnailUrl).into(mThumbnailView);
        } else {//隐藏视频视图
            android.view.ViewGroup.LayoutParams params = textureView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mWebviewLayout.setLayoutParams(params);
            mWebTitleLayout.setVisibility(View.VISIBLE);
            mVideoLayout.setVisibility(View.GONE);
        }
        // Request pages are keyed by the "id" parameter and live pages by "liveId". The value goes
        // to the JavaScript bridge and to the favourite check.
        String id;
        if (videoType.equals("request")) {
            id = UtilsTools.decodeUrlInfo(currentUrl, "id=");
        } else {
            id = UtilsTools.decodeUrlInfo(currentUrl, "liveId=");
        }
        Log.d(TAG, "id :" + id);
        //使用js调用Java方法
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Page scripts reach JavaScriptObject, built with this page's id, under the name
        // objFirsteye.
        webView.addJavascriptInterface(new JavaScriptObject(getContext(), id), "objFirsteye");
        //webview缩放按钮
        webView.getSettings().setSupportZoom(true); //支持缩放
        webView.getSettings().setBuiltInZoomControls(false); // 不启用内置缩放装置
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The saved text-size choice is applied as a text zoom percentage of 90, 100, 105 or 110.
        webView.getSettings().setTextZoom(getFontSize());
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            //当页面加载中会调用
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.loadUrl(currentUrl);
        //收藏状态
        FansFocusUtil.checkFocus(id, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e(TAG, "" + response.get().toString());
                if (FansFocusUtil.checkFocusResult(response.get().toString())) {//查看是否已收藏
                    isSave = true;
                    mSave.setImageResource(R.drawable.icon_collection_s);
                } else {
                    isSave = false;
                    mSave.setImageResource(R.drawable.icon_save);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }
        });
    }

    //初始化视频属性
    private void initMediaPlayer(SurfaceTexture surfaceTexture) {
        try {
            // Nothing is built until both a video path and a surface exist. The two callers that
            // supply them, the events and the surface callback, each queue UPDATEMEDIAPLAYER, so
            // whichever comes last starts the player.
            if (path == "" || surfaceTexture == null) {
                return;
            }

            //初始化播放器
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                // An existing player is reset rather than replaced, so it can take a new data
                // source. The Surface is also reused unless releaseMediaPlayer has cleared it.
                mediaPlayer.reset();
            }

            mediaPlayer.setDataSource(path);//要播放的视频资源URl
            if (surf == null) {
                surf = new Surface(surfaceTexture);
            }
            mediaPlayer.setSurface(surf);
            mediaPlayer.prepareAsync();                 //异步准备监听
            mediaPlayer.setOnBufferingUpdateListener(this);//设置是否有缓冲
            mediaPlayer.setOnCompletionListener(this);//视频播放完毕时的回调函数
            mediaPlayer.setOnPreparedListener(this);//设置视频异步缓冲完成时的回调函数
            mediaPlayer.setOnInfoListener(this);//设置当播放器中发生常见的事件时的回调函数的调用
            mediaPlayer.setOnErrorListener(this);//错误
            // The volume keys now control the music stream the video plays on.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);//获取对于音频流的控制权
        } catch (Exception e) {
            Log.e(TAG, "error: " + e.getMessage(), e);
        }
        // Runs even after a failure: the next buffering start is treated as the first one and
        // shows no slow-network warning.
        temp = 0;
    }

    //释放播放器
    private void releaseMediaPlayer() {
        // Frees the player and forgets its Surface so the next build wraps the texture again. The
        // saved SurfaceTexture itself is kept.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            surf = null;
        }
    }

    /**
     * 开始播放视频，延时隐藏控制栏
     */
    private void startPlay() {
        // Expects a non-null player. Callers check it or reach here only after the player exists.
        // The control bar is hidden 5 seconds after playback starts.
        mediaPlayer.start();
        mThumbnailView.setVisibility(View.GONE);
        Log.d(TAG, "开始播放 直播状态隐藏");
        mLiveState.setVisibility(View.GONE);
        mMiddleIcon.setVisibility(View.GONE);
        myHandler.sendEmptyMessageDelayed(HIDE_CONTROLBAR, 5000);
    }

    private void stopPlay() {
        // Expects a non-null player. Pausing shows the middle icon with the play image so the user
        // can resume.
        mediaPlayer.pause();
        mMiddleIcon.setVisibility(View.VISIBLE);
        mMiddleIcon.setImageResource(R.drawable.videoicon_nomal);
    }

    /**
     * 修改textureview布局适应视频大小
     */
    private void adjustAspectRatio(int videoWidth, int videoHeight) {

        // Scales the view through its transform matrix so the content keeps a height/width ratio
        // and is centered. For example, a 1080 x 607 view and a 640 x 480 ratio give 0.75;
        // 1080*0.75 = 810 does not fit, so the size is 607/0.75 = 809 x 607, offset (1080-809)/2 =
        // 135 px. onPrepared calls it with the portrait box size.
        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();
        double aspectRatio = (double) videoHeight / videoWidth;
        int newWidth;
        int newHeight;
        if (viewHeight > (int) (viewWidth * aspectRatio)) {
            newWidth = viewWidth;
            newHeight = (int) (viewWidth * aspectRatio);
        } else {
            newWidth = (int) (viewHeight / aspectRatio);
            newHeight = viewHeight;
        }

        int xoff = (viewWidth - newWidth) / 2;
        int yoff = (viewHeight - newHeight) / 2;
        Log.v(TAG, "video=" + videoWidth + "x" + videoHeight +
                " view=" + viewWidth + "x" + viewHeight +
                " newView=" + newWidth + "x" + newHeight +
                " off=" + xoff + "," + yoff);
        Matrix txform = new Matrix();
        textureView.getTransform(txform);
        txform.setScale((float) newWidth / viewWidth, (float) newHeight / viewHeight);
        txform.postTranslate(xoff, yoff);
        textureView.setTransform(txform);
    }

    // 改变surfacevie的大小以适应横屏竖屏
    public void changeSurfaceViewSize(boolean isFullScreen) {
        Log.e(TAG, "----changeSurfaceViewSize-------");
        // Full screen gives the video layout the portrait width as its height, and the portrait
        // height plus 28 dp as its width. For example, 1920 px plus 84 px at density 3 gives 2004
        // px. Leaving full screen restores the 16:9 box below a 28 dp margin, with the web view
        // layout underneath taking the rest of the height.
        ViewGroup.LayoutParams params = textureView.getLayoutParams();
        if (isFullScreen) {
            params.height = width;
            params.width = height + UtilsTools.dip2px(getContext(), 28);
            mVideoLayout.setLayoutParams(params);
            mWebviewLayout.setVisibility(View.GONE);
        } else {
            android.widget.RelativeLayout.LayoutParams mParam = new android.widget.RelativeLayout.LayoutParams(surfaceViewWidth, surfaceViewHeight);
            mParam.topMargin = UtilsTools.dip2px(getContext(), 28);
            mVideoLayout.setLayoutParams(mParam);

            android.widget.RelativeLayout.LayoutParams mParam1 = new android.widget.RelativeLayout.LayoutParams(surfaceViewWidth, height - surfaceViewHeight);
            mParam1.addRule(RelativeLayout.BELOW, R.id.video_layout);
            mWebviewLayout.setLayoutParams(mParam1);
            mWebviewLayout.setVisibility(View.VISIBLE);
        }
        changeActivityOrientation();
        // After the rotation, a visible middle icon is hidden after 400 ms. Otherwise the controls
        // are shown after 400 ms and hidden again at 2400 ms, so the user briefly sees them.
        if (mMiddleIcon.getVisibility() == View.VISIBLE) {
            myHandler.sendEmptyMessageDelayed(HIDE_CONTROLBAR, 400);
        } else {
            myHandler.sendEmptyMessageDelayed(SHOWCONTROLBAR, 400);
            myHandler.sendEmptyMessageDelayed(HIDE_CONTROLBAR, 2400);
        }
    }

    // 改变屏幕方向 竖屏变为横屏 / 横屏变为竖屏
    private void changeActivityOrientation() {
        // Switches between the two fixed orientations and keeps the full-screen window flag in
        // step. Any other requested orientation, such as unspecified, is left alone.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 方向监听
     */
    private OrientationEventListener mOrientationListener;

    private void initOrientationEvent() {
        mOrientationListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Only angles within about 10 degrees of a right angle count. For example, 5 or
                // 185 means portrait, 95 or 275 means landscape, and 45 is ignored so a tilted
                // device does not flip the layout.
                if (orientation != ORIENTATION_UNKNOWN) {

                    int targetOrientation;
                    if (orientation > 350 || orientation < 10) {
                        // 0度：手机默认竖屏状态
                        targetOrientation = 0;
                    } else if (orientation > 80 && orientation < 100) {
                        // 90度： 手机横屏状态 （左边在下）
                        targetOrientation = 90;
                    } else if (orientation > 170 && orientation < 190) {
                        // 180度： 手机反向竖屏 （摄像头朝下）
                        targetOrientation = 0;
                    } else if (orientation > 260 && orientation < 280) {
                        // 270度： 手机横屏状态 （左边在上）
                        targetOrientation = 90;
                    } else {
                        return;
                    }

                    // Stays -1 when the fragment is detached, and then neither orientation test
                    // below matches.
                    int screenOrientation = -1;

                    if (getActivity() != null) {
                        screenOrientation = getActivity().getRequestedOrientation();
                    }

                    // check if already the screen rotate to desired orientation.
                    if (targetOrientation == 0 && screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        enableOrientation = true;

                    } else if (targetOrientation == 90 && screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        enableOrientation = true;
                    }

                    // The layout is resized only when the sensor's target differs from the
                    // requested orientation, and only while enableOrientation is set.
                    if (enableOrientation) {
                        if (targetOrientation == 0 && screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            changeSurfaceViewSize(false);
                        } else if (targetOrientation == 90 && screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            changeSurfaceViewSize(true);
                        }
                    }
                }
            }
        };

        // The listener is enabled only when the device can report orientation; onDestroyView
        // disables it when it exists.
        if (mOrientationListener.canDetectOrientation()) {
            Log.v(TAG, "Can detect orientation");
            mOrientationListener.enable();
        } else {
            Log.v(TAG, "Cannot detect orientation");
            mOrientationListener.disable();
        }
    }

    /**
     * 网络监听
     */
    private void networkListener() {
        // 获取一个IntentFilter对象
        IntentFilter filter = new IntentFilter();

        // 为该对象添加动作
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        // 注册监听，
        getActivity().registerReceiver(networkReceiver, filter);
    }


    //网络状态变化提示
    private void ShowStateDialog() {
        // Shown when a player already exists, from the receiver or from the play icon, so
        // confirming can call startPlay directly. Cancelling only records the refusal.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("无可用WIFI,使用移动网络继续播放?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isNetworkAllowed = true;
                startPlay();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isNetworkAllowed = false;
            }
        });
        builder.show();
    }

    //网络状态变化提示
    private void ShowNetStateDialog() {
        // Can appear before any player exists, so confirming starts playback only when the player
        // and views are there. The consent flag is still recorded, so onPrepared starts playback
        // later.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("无可用WIFI,使用移动网络继续播放?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mMiddleIcon != null && mThumbnailView != null && mediaPlayer != null) {
                    startPlay();
                }
                isNetworkAllowed = true;
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isNetworkAllowed = false;
            }
        });
        builder.show();
    }


    private boolean inRangeOfView(View view, MotionEvent ev) {
        // Tests the event's X and Y against the view's on-screen rectangle, edges included. This
        // works because the events come from the activity's dispatch.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (ev.getX() < x || ev.getX() > (x + view.getWidth())
                || ev.getY() < y || ev.getY() > (y + view.getHeight())) {
            return false;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureAvailable");
        // The player is only queued when the screen is on. A texture that becomes available while
        // the screen is off is not saved, so no player is built from it.
        PowerManager pm = (PowerManager) _mActivity.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        if (isScreenOn) { // 界面可见的时候才加载播放器
            surfaceTexture = surface;
            if (!myHandler.hasMessages(UPDATEMEDIAPLAYER)) {
                myHandler.sendEmptyMessage(UPDATEMEDIAPLAYER);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is released because its Surface dies with the texture. Returning false means
        // the view does not release the SurfaceTexture itself.
        releaseMediaPlayer();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // A successful prepare sets the retry count back to zero, so later failures get the full
        // set of retries again.
        mErrorTimes = 0;
        // 根据视频的宽度和高度大小比例设置textureview的显示大小
        adjustAspectRatio(surfaceViewWidth, surfaceViewHeight);
        //初始化时间
        if (mediaPlayer.getDuration() > 1000) {
            mTotalTime.setText(UtilsTools.formatDuration(mediaPlayer.getDuration()));
            myHandler.sendEmptyMessage(PROGRESS_CHANGED);
            mCurrentTime.setVisibility(View.VISIBLE);
            mTotalTime.setVisibility(View.VISIBLE);
        } else {
            mCurrentTime.setVisibility(View.GONE);
            mTotalTime.setVisibility(View.GONE);
        }
        // A "not started" live state keeps the video silent, with only the title visible.
        if (preLiveState == 3) {
            mMiddleIcon.setVisibility(View.GONE);
            mControlLayout.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
            mProgressbar.setVisibility(View.GONE);
        } else {
            // On Wi-Fi playback starts at once and resumes from the last saved position. On mobile
            // data it starts only with prior consent, and otherwise the play icon is shown. With
            // neither flag set, the video stays prepared but paused.
            if (isWifiEnable) {
                Log.d(TAG, "wifi开始播放 直播状态隐藏");
                mThumbnailView.setVisibility(View.GONE);
                mMiddleIcon.setVisibility(View.GONE);
                myHandler.sendEmptyMessageDelayed(HIDE_CONTROLBAR, 5000);
                //视频可播放的时候加载之前的播放点
                if (currentPosition != 0) {
                    mediaPlayer.seekTo(currentPosition);
                }
                mediaPlayer.start();
            } else if (isMobelEnable) {
                if (isNetworkAllowed) {
                    startPlay();
                } else {
                    mMiddleIcon.setVisibility(View.VISIBLE);
                }
            }
            mLiveState.setVisibility(View.GONE);
            mProgressbar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Rewinds to the start and pauses rather than releasing, so pressing play replays the
        // video; temp is cleared so that replay shows no warning.
        temp = 0;
        mediaPlayer.seekTo(0);
        mediaPlayer.pause();
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int i2) {
        long time = System.currentTimeMillis();
        // Warns about a slow network at most once per 10 seconds, and never on the first buffering
        // start after a build. For example, starts at t, t+5 s and t+12 s record t, ignore the
        // second, then warn at t+12 s.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {// 开始缓冲
            if (Math.abs(time - temp) > 10000) {
                if (temp != 0) {
                    mProgressbar.setVisibility(View.VISIBLE);
                    if (myHandler.hasMessages(HIDE_PROGRESS)) {
                        myHandler.removeMessages(HIDE_PROGRESS);
                    }
                    // The spinner is also hidden after 10 seconds in case the buffering-end event
                    // never arrives; an earlier pending hide is removed first so only one is
                    // queued.
                    myHandler.sendEmptyMessageDelayed(HIDE_PROGRESS, 10000);

                    Toast.makeText(getActivity(), "您的网络较差，请耐心等待...", Toast.LENGTH_LONG).show();

                }
                temp = time;
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            mProgressbar.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        //进度条缓冲
        if (percent > mProgress.getSecondaryProgress()) {
            mProgress.setSecondaryProgress(percent);
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int i2) {
        // The player is reset and rebuilt after 500 ms, up to 10 times until the next successful
        // prepare. Returning false makes MediaPlayer also call the completion listener.
        mediaPlayer.reset();
        if (mErrorTimes < maxErrorTimes) {
            //重新播放
            mErrorTimes++;
            myHandler.removeMessages(PROGRESS_CHANGED);
            if (!myHandler.hasMessages(UPDATEMEDIAPLAYER)) {
                myHandler.sendEmptyMessageDelayed(UPDATEMEDIAPLAYER, 500);
            }
        } else {
            Log.e(TAG, "发生不可修复错误");
        }
        return false;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A bottom edge that rises or falls by more than a third of the screen height counts as
        // the keyboard opening or closing. For example, on a 1920 px screen, 1800 to 1000 is an
        // 800 px drop, which is over 640, so the keyboard is taken as open. Zero values from the
        // first layout are ignored.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > (height / 3)) {
            mCommentSend.setVisibility(View.VISIBLE);
            mCommentLayout.setVisibility(View.GONE);
            mSave.setVisibility(View.GONE);
            mShare.setVisibility(View.GONE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > (height / 3)) {
            mCommentSend.setVisibility(View.GONE);
            // When the keyboard closes, live pages bring back only the share icon; other pages
            // also bring back the comment layout and the save icon.
            if (videoType.equals("live")) {
                mShare.setVisibility(View.VISIBLE);
            } else {
                mCommentLayout.setVisibility(View.VISIBLE);
                mSave.setVisibility(View.VISIBLE);
                mShare.setVisibility(View.VISIBLE);
            }

            mCommentText.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The home-refresh event is posted before this fragment unregisters from EventBus.
        if (isNeedRefreshHome) {
            isNeedRefreshHome = false;
            EventBus.getDefault().post(new UpdateFragmentUIEvent("UPDATEHOMEDATA"));
        }
        getActivity().unregisterReceiver(networkReceiver);
        ((MainActivity) getActivity()).unRegisterMyTouchListener(mTouchListener);
        // A queued player build is dropped before the player is released, so no player is created
        // after the view is gone.
        myHandler.removeMessages(UPDATEMEDIAPLAYER);
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        releaseMediaPlayer();
        EventBus.getDefault().unregister(this);
        webView.clearCache(true);
        webView.onPause();
        // The page script is asked to close its live-room state. The analytics page that
        // onCreateView started is then ended under the matching name.
        webView.loadUrl("javascript:closeSendLiveRoom()");// js清除上一页的数据
        if (videoType.equals("live")) {
            UMengMobclickAgent.onPageEnd(UMengMobclickAgent.LIVEPAGE);
        } else {
            UMengMobclickAgent.onPageEnd(UMengMobclickAgent.REQUESTPAGE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The video pauses and the progress loop stops whenever the fragment leaves the
        // foreground. The player stays prepared, so it can resume later.
        if (mediaPlayer != null) {
            stopPlay();
        }
        myHandler.removeMessages(PROGRESS_CHANGED);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Video pages reapply the layout for the orientation the activity requested. In landscape
        // the video box takes the swapped screen size without the 28 dp used by
        // changeSurfaceViewSize; in portrait the 16:9 box and the web view below are restored, and
        // the thumbnail is shown.
        if (hasVideo && getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            android.view.ViewGroup.LayoutParams params = textureView.getLayoutParams();
            params.height = width;
            params.width = height;
            mVideoLayout.setLayoutParams(params);
            mWebviewLayout.setVisibility(View.GONE);
        } else if (hasVideo && getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            android.widget.RelativeLayout.LayoutParams mParam = new android.widget.RelativeLayout.LayoutParams(surfaceViewWidth, surfaceViewHeight);
            mParam.topMargin = UtilsTools.dip2px(getContext(), 28);
            mVideoLayout.setLayoutParams(mParam);
            android.widget.RelativeLayout.LayoutParams mParam1 = new android.widget.RelativeLayout.LayoutParams(surfaceViewWidth, height - surfaceViewHeight);
            mParam1.addRule(RelativeLayout.BELOW, R.id.video_layout);
            mWebviewLayout.setLayoutParams(mParam1);
            mThumbnailView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // An open image viewer takes the back press first. Next, landscape video returns to
        // portrait, and both of those cases consume the press.
        boolean isHide = ImageShowerUtil.hide();
        if (isHide) {

        } else {
            // 点击返回键
            if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                changeSurfaceViewSize(false);
            } else {

                // In portrait the web view goes back in its history. Returning false still lets
                // the default back handling run.
                if (webView != null) {
                    webView.goBack();
                    return false;
                } else {
                    return super.onBackPressedSupport();
                }
            }
        }
        return true;
    }

    /**
     * 更新收藏状态
     *
     * @param event
     */
    @Subscribe
    public void updateUIevent(UpdateFragmentUIEvent event) {
        // Three status values matter here: "true" and "false" set the favourite state and icon,
        // and "update" fetches the comment count again. Any other value is ignored.
        if (event.status.equals("true")) {//收藏
            isSave = true;
            mSave.setImageResource(R.drawable.icon_collection_s);
        } else if (event.status.equals("false")) {//没有收藏
            isSave = false;
            mSave.setImageResource(R.drawable.icon_save);
        } else if (event.status.equals("update")) {
            getCommentSizeTask();
        }
    }

    /**
     * 获取直播状态更新视频
     *
     * @param event
     */
    @Subscribe
    public void updateLiveStateEvent(UpdateLiveStateEvent event) {
        Log.e(TAG, "update live state " + event.json);
        try {
            // Tracks changes between live states. For example, 3 (not started) stops the player;
            // then 1 after 3 plays videoUrl; then 2 after 1 plays liveReviewUrl without the
            // spinner. A first event of 1 or 2 only records the state, so that playback depends on
            // updateMediaInfo. JSON errors are ignored.
            JSONObject j = new JSONObject(event.json);
            int liveState = j.getInt("liveState");

            if (liveState != preLiveState) {
                if (preLiveState == -1) {
                    preLiveState = liveState;
                }
                if (liveState == 3) {
                    preLiveState = liveState;
                    // 停止播放视频，显示直播未开始状态
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                        mediaPlayer.stop();
                    }
                    myHandler.sendEmptyMessage(SHOWLIVESTATE_1);
                    myHandler.sendEmptyMessage(HIDE_CONTROLBAR);
                } else if (liveState == 2) {
                    if (preLiveState == 1) {//上次是直播状态 现在认为是刚刚结束
                        myHandler.sendEmptyMessage(SHOWLIVESTATE_2);
                        myHandler.sendEmptyMessage(HIDE_CONTROLBAR);
                        String videoPath = j.getString("liveReviewUrl");
                        // An empty replay URL leaves preLiveState at 1, so a later "ended" event
                        // can still start the replay.
                        if (!TextUtils.isEmpty(videoPath)) {
                            this.path = videoPath;
                            Message msg = new Message();
                            msg.what = UPDATEMEDIAPLAYER;
                            msg.obj = 1;
                            myHandler.sendMessageDelayed(msg, 1000);
                            preLiveState = liveState;
                        }
                    }
                } else if (liveState == 1) {
                    if (preLiveState == 3) {
                        releaseMediaPlayer();
                        String videoPath = j.getString("videoUrl");
                        // As with the replay, an empty stream URL leaves the state at 3, so the
                        // next live event tries again.
                        if (!TextUtils.isEmpty(videoPath)) {
                            this.path = videoPath;
                            myHandler.sendEmptyMessageDelayed(UPDATEMEDIAPLAYER, 500);
                            preLiveState = liveState;
                        }
                    }
                }
            }

        } catch (JSONException e) {

        }
    }

    /**
     * 更新视频播放状态
     *
     * @param event
     */
    @Subscribe
    public void updateMediaInfo(UpdateMediaInfoEvent event) {
        Log.e(TAG, "updateMediaInfo " + event.url);
        // The value "undefined" is ignored. Any other URL resets the saved position and stops the
        // progress loop before the source is compared.
        if (!event.url.equals("undefined")) {
            currentPosition = 0;
            myHandler.removeMessages(PROGRESS_CHANGED);
            // The first URL becomes the path even when empty, but only a non-empty one queues a
            // build. A different non-empty URL replaces the path and the queued build; a different
            // empty one only shows a toast. The same URL again changes nothing, so repeated events
            // do not restart playback.
            if (TextUtils.isEmpty(this.path)) {
                this.path = event.url;
                if (myHandler.hasMessages(UPDATEMEDIAPLAYER)) {
                    myHandler.removeMessages(UPDATEMEDIAPLAYER);
                }
                if (!"".equals(event.url)) {
                    myHandler.sendEmptyMessageDelayed(UPDATEMEDIAPLAYER, 500);
                }
            } else if (!this.path.equals(event.url)) {
                if (myHandler.hasMessages(UPDATEMEDIAPLAYER)) {
                    myHandler.removeMessages(UPDATEMEDIAPLAYER);
                }
                if (!"".equals(event.url)) {
                    this.path = event.url;
                    myHandler.sendEmptyMessageDelayed(UPDATEMEDIAPLAYER, 500);
                } else {
                    Toast.makeText(getContext(), "视频地址不正确", Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.e(TAG, "updateMediaInfo second" + event.url);
            }
        }
    }

    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {

            if (fromUser && mediaPlayer != null) {
                // Seeking is allowed only on request pages or on a live replay after it ended. For
                // example, progress 25 of 100 on a 120000 ms video seeks to 30000 ms; temp is
                // cleared so the buffering this causes shows no warning.
                if (videoType.equals("request") || preLiveState == 2) {
                    temp = 0;
                    mediaPlayer.seekTo(mediaPlayer.getDuration() * progress / seekbar.getMax());
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The auto-hide timer pauses while the user drags and restarts at 5 seconds when the
            // drag ends.
            myHandler.removeMessages(HIDE_CONTROLBAR);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            myHandler.sendEmptyMessageDelayed(HIDE_CONTROLBAR, 5000);
        }
    };
    /**
     * Recomputed on every click in onClick from currentUrl, then read by the share and favourite
     * cases.
     */
    private String shareUrl = "";
    private String shareTitle = "";

    public void setDataToServer(String type, String overaddress) {
        // Builds a log record with the type, the repeat destination only for "repeatLog", the
        // product, and a nested block of user and page details. Name fields and userId are added
        // only when present. A JSON error still sends the partly filled record. The request is
        // sent without a response listener.
        String URL = Consts.LOGUR + Consts.COMPANYID + "/app/" + userId + "/LogService/v1/userLog/saveLog/";
        String access_token = "123456";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", access_token);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("type", type);
            if (type.equals("repeatLog")) {
                jsonObject.put("repeatDest", overaddress);
            }
            jsonObject.put("productId", Consts.PRODUCTID);
            JSONObject j = new JSONObject();
            j.put("collectionTime", new Date());
            if (CheckUtil.checkNotNull(Preferences.getNickName()))
                j.put("loginName", Preferences.getNickName());
            if (CheckUtil.checkNotNull(Preferences.getNickName()))
                j.put("userName", Preferences.getNickName());
            if (CheckUtil.checkNotNull(userId))
                j.put("userId", userId);
            j.put("terminalType", "android");
            j.put("title", UtilsTools.decodeUrlInfo(currentUrl, "title="));
            j.put("url", currentUrl);
            jsonObject.put("createTime", new Date());
            jsonObject.put("logInfo", j);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, jsonObject.toString(), URL, CacheMode.ONLY_REQUEST_NETWORK, null);
    }

    private void addLiveComment() {
        // Posts a live comment using fixed module identifiers, with the liveId parameter as the
        // entity and the current title. No listener is given, so the result is not checked.
        String modelId = "5832959e0cf28c50dcecca71";
        String modelName = "直播-互动评论";
        String systemId = "5832951b0cf28c50dcecca6f";
        String id = UtilsTools.decodeUrlInfo(currentUrl, "liveId=");
        JSONObject map = new JSONObject();
        try {
            map.put("accessToken", Consts.ASSTOKEN);
            map.put("timeStamp", "" + System.currentTimeMillis());
            map.put("userId", Preferences.getUserId());
            map.put("systemId", systemId);
            map.put("moduleName", modelName);
            map.put("companyId", Consts.COMPANYID);
            map.put("appCode", Consts.PRODUCTID);
            map.put("moduleId", modelId);
            map.put("commentContent", mCommentText.getText().toString());
            map.put("entityId", id);
            map.put("entityTitle", mTitle.getText().toString());
            map.put("nickName", Preferences.getNickName());
            map.put("headUrl", Preferences.getHeadpic());
            String URL = Consts.COMMENTAPIURL + "comment/addComment/";
            NetworkService service = new NetworkService();
            service.setRequestBodyForJson(0, map.toString(), URL, CacheMode.ONLY_REQUEST_NETWORK, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //评论
    private void addCommentTask(String commenttype) {
        // Reads the comment text synchronously, which is why callers clear the box only
        // afterwards. Live pages go through addLiveComment, and other pages use the "id" parameter
        // for every id field.
        if (commenttype.equals("live")) {
            addLiveComment();
        } else {
            String id = UtilsTools.decodeUrlInfo(currentUrl, "id=");//获取id
            FansCommentUtil.addCommentData(mCommentText.getText().toString(), "cloud", id, FansCommentUtil.TYPE_NEWS, id, FansCommentUtil.TYPE_NEWS, id, mTitle.getText().toString(), id, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    // A response that arrives after the fragment is detached is dropped. Otherwise
                    // a toast is chosen from the message text, and the input is re-enabled and
                    // cleared.
                    if (NewsDetailTabFragment.this.getContext() != null) {
                        UMengMobclickAgent.onDefineEvent(NewsDetailTabFragment.this.getContext(), UMengMobclickAgent.COMMENT);//统计评论
                        try {
                            JSONObject j = new JSONObject(response.get().toString());
                            if (j.getString("message").equals("用户被禁言")) {
                                ToastUtils.ShowCenterToast(getContext(),getString(R.string.add_error_toast));
                            } else if(j.getString("message").equals("处理成功")){
                                ToastUtils.ShowCenterToast(getContext(),getString(R.string.add_finish_toast));
                            }
                            mCommentText.setEnabled(true);
                            mCommentText.setText("");//清空评论内容
                        } catch (Exception e) {

                        }
                        Log.e(TAG, "" + response.get().toString());
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                }
            });
        }
    }

    //获取评论数量
    private void getCommentSizeTask() {
        //查询评论的条数
        String id = UtilsTools.decodeUrlInfo(currentUrl, "id=");
        // The count is read from the "commentNum" field of "data", which is parsed as its own JSON
        // object. Any parse error or failed request leaves the badge as it was. The "id" parameter
        // is used for every page type.
        UserHistoryUtils.queryCountNum(id, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e(TAG, "统计结果" + response.get().toString());
                try {
                    JSONObject j = new JSONObject(response.get().toString());
                    String data = j.getString("data");
                    int num = new JSONObject(data).getInt("commentNum");
                    updateCommentSize(num);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    public void updateCommentSize(int commentSize) {
        Log.d(TAG, "comment size ;" + commentSize);
        currentCommentSize = commentSize;
        // Zero hides the badge, and counts above 99 show "...". For example, 42 shows "42" and 100
        // shows "...".
        if (commentSize != 0) {
            mCommentSize.setVisibility(View.VISIBLE);
            if (commentSize > 99) {
                mCommentSize.setText("...");
            } else {
                mCommentSize.setText("" + commentSize);
            }
        } else {
            mCommentSize.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        String newsid;
        if (videoType.equals("request")){
            newsid = UtilsTools.decodeUrlInfo(currentUrl, "id=");
        }else{
            newsid = UtilsTools.decodeUrlInfo(currentUrl, "liveId=");
        }


        String title = UtilsTools.decodeUrlInfo(currentUrl, "title=");
        // The share link is derived on every click: viewType=app becomes viewType=pc, the
        // "&thumbnail=" part built from thumbnailUrl is cut out, and "&showShadow=true" is
        // appended. For example, "...&viewType=app&thumbnail=T" becomes
        // "...&viewType=pc&showShadow=true".
        String url = this.currentUrl.replace("viewType=app", "viewType=pc");
        url = url.replace("&thumbnail=" + thumbnailUrl, "");
        url += "&showShadow=true";
        shareUrl = url;
        shareTitle = title;
        UMengShareUtil util = new UMengShareUtil();
        UMengShareUtil.ShareBean mInfo = util.new ShareBean();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("title", this.shareTitle);
        map.put("url", this.shareUrl);
        switch (v.getId()) {
            case R.id.title:
                // In landscape the title only leaves full screen. In portrait, the pending hide,
                // rebuild and progress messages are cancelled before the fragment is popped.
                if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    changeSurfaceViewSize(false);
                } else {
                    myHandler.removeMessages(HIDE_CONTROLBAR);
                    myHandler.removeMessages(UPDATEMEDIAPLAYER);
                    myHandler.removeMessages(PROGRESS_CHANGED);
                    hideSoftInput();
                    pop();
                }
                break;
            case R.id.back:
                // 点击返回图标
                hideSoftInput();
                pop();
                break;
            case R.id.comment_send:
                // 点击评论发送
                String searchStr = mCommentText.getText().toString().trim();


                // Same checks as the keyboard send action, but the badge is refreshed from the
                // server instead of being raised locally. The text is cleared only after
                // addCommentTask has read it.
                if (searchStr != null && !"".equals(searchStr)) {
                    KeyboardUtils.hideKeyboard(mCommentText);
                    addCommentTask(videoType);
                    mCommentText.setText("");
                    getCommentSizeTask();
                    UMengMobclickAgent.onDefineEvent(NewsDetailTabFragment.this.getContext(), UMengMobclickAgent.COMMENT);//统计评论
                } else {
                    Toast.makeText(getActivity(), "请输入评论内容", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.save_pic:
                // 点击收藏图标
                if (TextUtils.isEmpty(Preferences.getUserId())) {
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));
                } else {
                    // Tapping the save icon cancels or adds the favourite according to isSave. The
                    // icon and flag then follow the server's answer. Analytics and the log call
                    // run as soon as an add is sent, whatever the outcome.
                    if (CheckUtil.checkNotNull(userId)) {
                        if (isSave) {
                            FansFocusUtil.cancelFocus(newsid, new HttpListener<String>() {
                                @Override
                                public void onSucceed(int what, Response<String> response) {
                                    if (FansFocusUtil.focusActionResult(response.get().toString())) {//取消收藏成功
                                        NewsDetailTabFragment.this.mSave.setImageResource(R.drawable.icon_save);
                                        NewsDetailTabFragment.this.isSave = false;
                                    } else {
                                        NewsDetailTabFragment.this.mSave.setImageResource(R.drawable.icon_collection_s);
                                        NewsDetailTabFragment.this.isSave = true;
                                    }
                                }

                                @Override
                                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                                }
                            });
                        } else {
                            JSONObject j = new JSONObject();
                            try {
                                j.put("thumbnail", thumbnailUrl);
                                j.put("url", currentUrl);
                                j.put("type", CollFragment.CLOUDTYPE);
                                FansFocusUtil.addFocus(newsid, this.shareTitle, FansFocusUtil.TYPE_NEWS, j, new HttpListener<String>() {
                                    @Override
                                    public void onSucceed(int what, Response<String> response) {
                                        if (FansFocusUtil.focusActionResult(response.get().toString())) {
                                            NewsDetailTabFragment.this.mSave.setImageResource(R.drawable.icon_collection_s);
                                            NewsDetailTabFragment.this.isSave = true;
                                        } else {
                                            NewsDetailTabFragment.this.mSave.setImageResource(R.drawable.icon_save);
                                            NewsDetailTabFragment.this.isSave = false;
                                        }
                                    }

                                    @Override
                                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                                    }
                                });
                            } catch (Exception e) {

                            }
                            UMengMobclickAgent.onDefineEvent(NewsDetailTabFragment.this.getContext(), UMengMobclickAgent.SAVE);//统计收藏
                            setDataToServer("collectionLog", "");
                        }
                    } else {
                        UtilsTools.showShortToast(getActivity(), "请先登录");
                    }
                }
                break;
            case R.id.share_pic:
                // 点击右侧分享图标
                hideSoftInput();
                showPopupWindow();
                break;
            case R.id.sina:
                //点击分享到微博
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // This share target is used only when its client package is installed; otherwise a
                // toast explains why nothing happens.
                if (UtilsTools.isAppInstall(getContext(), "com.sina.weibo")) {
                    mInfo.setDescription(shareTitle);
                    //获取标题
                    mInfo.setTitle(shareTitle);
                    mInfo.setPlatform(SHARE_MEDIA.SINA);
                    mInfo.setUrl(shareUrl);
                    mInfo.setThumbnail(thumbnailUrl);
                    new UMengShareUtil().share(getActivity(), mInfo);
                    map.put("type", "新浪");
                    UMengMobclickAgent.onDefineEvent(getContext(), UMengMobclickAgent.SHARE, map);//友盟事件统计
                } else {
                    Toast.makeText(getContext(), "未发现微博客户端", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.qq:
                //点击分享到qq
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                mInfo.setDescription(shareTitle);
                mInfo.setTitle(shareTitle);
                mInfo.setPlatform(SHARE_MEDIA.QQ);
                mInfo.setUrl(shareUrl);
                mInfo.setThumbnail(thumbnailUrl);
                new UMengShareUtil().share(getActivity(), mInfo);
                map.put("type", "QQ");
                UMengMobclickAgent.onDefineEvent(getContext(), UMengMobclickAgent.SHARE, map);//友盟事件统计
                break;
            case R.id.comment_pic:
                Log.d(TAG, "firstDetail current url" + currentUrl);
                hideSoftInput();
                //延迟跳转到评论页面，这里时间最好多余输入法消失时间。
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        String id = UtilsTools.decodeUrlInfo(currentUrl, "id=");
                        //跳转至评论列表界面
                        EventBus.getDefault().post(new StartBrotherEvent(CommentDetailFragment.newInstance(id, mTitle.getText().toString())));
                    }
                }, 200);
                break;
            case R.id.cancel:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.icon_fullscreen:
                // 全屏按钮
                enableOrientation = false;
                if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    changeSurfaceViewSize(false);
                } else if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    changeSurfaceViewSize(true);
                }
                break;
            case R.id.icon_play:
                // 播放暂停
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        stopPlay();
                        myHandler.removeMessages(HIDE_CONTROLBAR);
                    } else {
                        // Resuming on mobile data without consent asks first; pausing also cancels
                        // the pending auto-hide so the controls stay visible.
                        if (isMobelEnable && !isNetworkAllowed) {
                            ShowStateDialog();
                        } else {
                            startPlay();
                        }
                    }
                }
                break;
            case R.id.wx:
                //点击微信
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                mInfo.setDescription(shareTitle);
                mInfo.setTitle(shareTitle);
                mInfo.setPlatform(SHARE_MEDIA.WEIXIN);
                mInfo.setUrl(shareUrl);
                mInfo.setThumbnail(thumbnailUrl);
                new UMengShareUtil().share(getActivity(), mInfo);
                map.put("type", "微信");
                UMengMobclickAgent.onDefineEvent(getContext(), UMengMobclickAgent.SHARE, map);//友盟事件统计
                break;
            case R.id.circle:
                //点击朋友圈
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                mInfo.setDescription(shareTitle);
                mInfo.setTitle(shareTitle);
                mInfo.setThumbnail(thumbnailUrl);
                mInfo.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                mInfo.setUrl(shareUrl);
                new UMengShareUtil().share(getActivity(), mInfo);
                map.put("type", "朋友圈");
                UMengMobclickAgent.onDefineEvent(getContext(), UMengMobclickAgent.SHARE, map);//友盟事件统计
                break;
            case R.id.copy:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                ClipboardManager cm = (ClipboardManager) getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData myClip = ClipData.newPlainText("text", url);
                cm.setPrimaryClip(myClip);
                Toast.makeText(getActivity(), "复制链接地址成功", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value is ignored. The bitmap is recycled only after it
        // has been compressed into the stream.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param toWhere  1:分享到朋友圈  0：分享到微信  2：分享到新浪
     */
    private void getImageFromNetByUrl(String strUrl, int toWhere) {
        Log.e(TAG, "strUrl" + strUrl);
        if (strUrl.contains("100q.src")) {
            int end = strUrl.toLowerCase().indexOf(".jpg@") + 4;
            if (end < 5) {
                end = strUrl.toLowerCase().indexOf(".png@") + 4;
            }
            if (end > 4) {
                strUrl = strUrl.substring(0, end) + "@108w_100q.src";
            }
        } else {
            strUrl += "@108w_100q.src";
        }
        Log.e(TAG, "strUrl" + strUrl);
        try {
            RequestQueue requestQueue = NoHttp.newRequestQueue();
            Request<String> request = NoHttp.createStringRequest(strUrl, RequestMethod.GET);
            request.setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK);
            SSLContext sslContext = SSLContextUtil.getDefaultSLLContext();
            // The app's SSL context is used only when one is available; the hostname verifier is
            // set either way.
            if (sslContext != null) {
                request.setSSLSocketFactory(sslContext.getSocketFactory());
            }
            request.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);

            requestQueue.add(0, request, new OnResponseListener<String>() {
                @Override
                public void onStart(int what) {

                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    Log.e(TAG, "get image url success");
                    Message msg = new Message();
                    msg.obj = response.getByteArray();
                    // The raw response bytes go to myHandler, tagged 0, 1 or 2 by destination. Any
                    // other toWhere leaves the message code at 0, which equals PROGRESS_CHANGED.
                    // Failures are ignored.
                    if (toWhere == 1) {
                        msg.what = SHARECIRCLE;
                    } else if (toWhere == 0) {
                        msg.what = SHAREWX;
                    } else if (toWhere == 2) {
                        msg.what = SHARESINA;
                    }
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                }

                @Override
                public void onFinish(int what) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //utf-8转换为汉字
    public String utf8ToString(String strUtf8) {
        String strChinese = "";
        try {
            // Any "%" not followed by two hex digits is escaped to "%25" first, so URLDecoder
            // decodes it as a literal percent sign instead of failing. For example, "100%" stays
            // "100%". URLDecoder also turns "+" into a space. Any other failure returns "decode
            // error".
            strChinese = URLDecoder.decode(strUtf8.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            strChinese = "decode error";
        }
        return strChinese;
    }


    private void showPopupWindow() {
        mBackground.setVisibility(View.VISIBLE);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popuwindow_live_param, null);
        // A new popup is inflated on each share tap, and its buttons are wired to onClick. The
        // font slider shows the saved size, and the dimming overlay stays until the popup is
        // dismissed.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mWXIcon = (ImageView) contentView.findViewById(R.id.wx);
        mCircleIcon = (ImageView) contentView.findViewById(R.id.circle);
        mQQ = (ImageView) contentView.findViewById(R.id.qq);
        mSina = (ImageView) contentView.findViewById(R.id.sina);
        mCancel = (Button) contentView.findViewById(R.id.cancel);
        mCopy = (Button) contentView.findViewById(R.id.copy);
        mFontSmall = (TextView) contentView.findViewById(R.id.font_small);
        mFontMiddle = (TextView) contentView.findViewById(R.id.font_middle);
        mFontBig = (TextView) contentView.findViewById(R.id.font_big);
        mFontLarge = (TextView) contentView.findViewById(R.id.font_large);
        mSliderView = (RangeSliderView) contentView.findViewById(R.id.rsv_small);
        //设置字体监听
        mSliderView.setOnSlideListener(listener);
        //设置字体布局显示
        contentView.findViewById(R.id.line).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.slide_text).setVisibility(View.VISIBLE);
        mSliderView.setVisibility(View.VISIBLE);
        // 设置按钮的点击事件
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
        initFontTextView(getFontSize());
        // PopupWindow needs a background drawable on older platform versions to close on outside
        // taps or back, so a fully transparent one is set.
        ColorDrawable dw = new ColorDrawable(0x00000000);

        // 设置SelectPicPopupWindow弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        int padding = 0;
        // When a navigation bar takes screen space, the popup is lifted 150 px so it stays above
        // the bar.
        if (hasSoftKeys(getActivity().getWindowManager())) {
            padding = 150;
        }
        // 设置PopupWindow显示的位置
        popupWindow.showAtLocation(fl_container, Gravity.BOTTOM, 0, padding);
    }

    //判断是否有底部导航栏
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean hasSoftKeys(WindowManager windowManager) {
        // A navigation bar is detected by comparing the full display size with the size the app
        // may use. For example, real 1080 x 1920 against 1080 x 1794 means a bar is present.
        // getRealMetrics needs API 17.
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

    final RangeSliderView.OnSlideListener listener = new RangeSliderView.OnSlideListener() {
        @Override
        public void onSlide(int index) {
            // Slider positions 0 to 3 save a preference and set the zoom to 90, 100, 105 or 110
            // percent. Any other index saves nothing and applies 100.
            int persent = 100;
            if (index == 0) {
                Preferences.saveFontsize(Consts.FONTSMALL);
                persent = 90;
            } else if (index == 1) {
                Preferences.saveFontsize(Consts.FONTMIDDLE);
                persent = 100;
            } else if (index == 2) {
                Preferences.saveFontsize(Consts.FONTBIG);
                persent = 105;
            } else if (index == 3) {
                Preferences.saveFontsize(Consts.FONTLARGE);
                persent = 110;
            }
            initFontTextView(persent);
            webView.getSettings().setTextZoom(persent);

        }
    };

    private void initFontTextView(int persent) {
        // Highlights the label matching the percentage and moves the slider to its index; any
        // value other than the four sizes changes nothing.
        if (persent == 90) {
            mSliderView.setInitialIndex(0);
            mFontSmall.setTextColor(getResources().getColor(R.color.titlecolor));
            mFontMiddle.setTextColor(getResources().getColor(R.color.bghuise));
            mFontBig.setTextColor(getResources().getColor(R.color.bghuise));
            mFontLarge.setTextColor(getResources().getColor(R.color.bghuise));
        } else if (persent == 100) {
            mSliderView.setInitialIndex(1);
            mFontSmall.setTextColor(getResources().getColor(R.color.bghuise));
            mFontMiddle.setTextColor(getResources().getColor(R.color.titlecolor));
            mFontBig.setTextColor(getResources().getColor(R.color.bghuise));
            mFontLarge.setTextColor(getResources().getColor(R.color.bghuise));
        } else if (persent == 105) {
            mSliderView.setInitialIndex(2);
            mFontSmall.setTextColor(getResources().getColor(R.color.bghuise));
            mFontMiddle.setTextColor(getResources().getColor(R.color.bghuise));
            mFontBig.setTextColor(getResources().getColor(R.color.titlecolor));
            mFontLarge.setTextColor(getResources().getColor(R.color.bghuise));
        } else if (persent == 110) {
            mSliderView.setInitialIndex(3);
            mFontSmall.setTextColor(getResources().getColor(R.color.bghuise));
            mFontMiddle.setTextColor(getResources().getColor(R.color.bghuise));
            mFontBig.setTextColor(getResources().getColor(R.color.bghuise));
            mFontLarge.setTextColor(getResources().getColor(R.color.titlecolor));
        }
    }

    private int getFontSize() {
        // Reverses the saved preference into a zoom percentage. The middle value, an empty value
        // or an unknown value all give 100.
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

    /**
     * Handles link clicks, page loads and load errors for webView. A link to another detail page
     * replaces this fragment with a new instance, while other links are not loaded here.
     */
    private class MyWebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isOutSide = false;
            Log.d(TAG, "shouldOverrideUrlLoading " + url);
            try {
                // For detail pages this fragment cleans up its page, pops itself and posts a new
                // instance for the URL, returning false. Other URLs, or a parse failure such as a
                // missing path segment, return true so this view does not load them.
                if (Uri.parse(url).getLastPathSegment().equals("text_detail.html") || Uri.parse(url).getLastPathSegment().equals("live_detail.html")) {
                    currentUrl = url;
                    webView.clearCache(true);
                    webView.onPause();
                    webView.loadUrl("javascript:closeSendLiveRoom()");// js清除上一页的数据
                    pop();
                    EventBus.getDefault().post(new StartBrotherEvent(NewsDetailTabFragment.newInstance(url)));
                    isOutSide = false;
                } else {
                    isOutSide = true;
                }
            } catch (Exception e) {
                isOutSide = true;
            }
            return isOutSide;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            isFinish = false;
            // The loading dialog is created once and reused for later page starts.
            if (mDialog == null) {
                mDialog = new SpotsDialog(_mActivity, R.style.transportDialog);
            }
            mDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mDialog != null) {
                mDialog.hide();
            }
            // WAITLOAD is scheduled one second after the first finish of each load. isFinish is
            // set at once, so repeated finish callbacks do not queue it again.
            if (!isFinish) {
                isFinish = true;
                myHandler.sendEmptyMessageDelayed(WAITLOAD, 1000);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This overload is only called on API 23 and later, and it shows a bundled fallback
            // page in place of the failed one.
            view.loadUrl("file:///android_asset/default.html");
            super.onReceivedError(view, request, error);
        }
    }

    /**
     * 主要实现手势监听类的一个类
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        // 单击切换控制栏显示
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Taps do nothing without a player or while a live has not started. Otherwise a
            // visible bar is hidden at once. A hidden bar is shown with a pause image and
            // auto-hidden after 5 seconds while playing; while paused it shows the play image and
            // stays.
            if (mediaPlayer == null || preLiveState == 3) {
                return super.onSingleTapConfirmed(e);
            } else {
                if (mThumbnailView.getVisibility() == View.VISIBLE) {
                    mThumbnailView.setVisibility(View.GONE);
                }
                if (mControlLayout.getVisibility() == View.VISIBLE) {
                    myHandler.removeMessages(HIDE_CONTROLBAR);
                    myHandler.sendEmptyMessage(HIDE_CONTROLBAR);
                } else {
                    mControlLayout.setVisibility(View.VISIBLE);
                    mTitle.setVisibility(View.VISIBLE);
                    mMiddleIcon.setVisibility(View.VISIBLE);
                    if (mediaPlayer.isPlaying()) {
                        mMiddleIcon.setImageResource(R.drawable.icon_play_pause);
                        myHandler.sendEmptyMessageDelayed(HIDE_CONTROLBAR, 5000);
                    } else {
                        mMiddleIcon.setImageResource(R.drawable.videoicon_nomal);
                    }
                }
                return super.onSingleTapConfirmed(e);
            }
        }

    }

    /**
     * 滑动返回控制类
     */
    SwipeBackLayout.OnSwipeListener swipeListener = new SwipeBackLayout.OnSwipeListener() {
        @Override
        public void onDragStateChange(int state) {

        }

        @Override
        public void onEdgeTouch(int oritentationEdgeFlag) {
            // When an edge drag starts a swipe-back, the controls are hidden and a video page's
            // player is paused before the page slides away.
            if (hasVideo && mediaPlayer != null) {
                myHandler.sendEmptyMessage(HIDE_CONTROLBAR);
                mediaPlayer.pause();
            }
        }

        @Override
        public void onDragScrolled(float scrollPercent) {

        }
    };
}
