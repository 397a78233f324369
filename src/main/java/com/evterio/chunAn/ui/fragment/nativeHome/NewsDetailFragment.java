/*
 * Shows one article or live page in an X5 WebView and lets the user comment on it, save it, share
 * it and change its text size. The page URL comes in through the arguments, and its query values
 * (docid, liveId, title, thumbnail) are read again wherever a request needs them. onCreateView
 * looks up the views, then runs initView (web view settings, page type, saved state, ids), then
 * initData (comment count), then initListener, so every later step can use the views and fields
 * set before it. The comment count, the saved flag and the share popup's views are fields that the
 * listeners and the shared onClick read and update.
 */
package com.evterio.chunAn.ui.fragment.nativeHome;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evterio.chunAn.utls.UserHistoryUtils;
import com.evterio.base.utils.AndroidBug5497Workaround;
import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.chunAn.ui.fragment.first.CommentDetailFragment;
import com.evterio.chunAn.ui.fragment.userInfo.LoginFragment;
import com.evterio.chunAn.utls.CheckUtil;
import com.evterio.chunAn.utls.FansCommentUtil;
import com.evterio.chunAn.utls.FansFocusUtil;
import com.evterio.chunAn.utls.KeyboardUtils;
import com.evterio.chunAn.utls.Preferences;
import com.evterio.chunAn.utls.ToastUtils;
import com.evterio.chunAn.utls.UMengMobclickAgent;
import com.evterio.chunAn.utls.UMengShareUtil;
import com.evterio.chunAn.utls.UtilsTools;
import com.github.channguyen.rsv.RangeSliderView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

import java.util.Date;
import java.util.HashMap;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Swipe-back detail page that is its own click listener for the send and save buttons and the
 * popup's share, copy and cancel controls, and its own layout listener for finding the soft
 * keyboard.
 */
public class NewsDetailFragment extends SwipeBackFragment implements View.OnClickListener, View.OnLayoutChangeListener {
    private WebView webView;
    /**
     * Argument key under which newInstance stores the page URL and onCreateView reads it back.
     */
    private static String LOADURL = "loadurl";
    private String currentUrl = "";
    private ImageView back;
    /**
     * Page type, "request" or "live". initVideoType sets it from the URL's last path segment, and
     * it decides whether docid or liveId is used as the save id and which bottom controls come
     * back when the keyboard closes.
     */
    private String videoType = "request";
    private EditText mCommentText;
    private TextView mCommentSize;
    private ImageView commentPic, mSave, mQQ,mWXIcon,mCircleIcon,mSina;
    private RelativeLayout fl_container;
    private Button mCommentSend;
    private String userId = "";
    private String newsid = "";
    /**
     * Screen height in pixels, read once in onCreateView. onLayoutChange treats a change in the
     * root's bottom larger than a third of it as the keyboard opening or closing.
     */
    private int height;
    private RelativeLayout mCommentLayout;
    private TextView mFontSmall, mFontMiddle, mFontBig, mFontLarge;
    private RangeSliderView mSliderView;
    private Button mCopy, mCancel;
    private View mBackground;
    private PopupWindow popupWindow;
    private String thumbnailUrl = "";
    private String shareTitle = "";
    private String shareUrl = "";
    /**
     * 当前评论数
     */
    private int currentCommentSize = 0;
    private ImageView mShare;
    /**
     * Whether the page is in the user's saved list. initSaveStatus sets it from the server, and
     * the save button uses it to choose between removing and adding.
     */
    private boolean isSave = false;
    /**
     * Creates the fragment with the page URL in its arguments. The URL must have a path, because
     * initVideoType reads its last segment, and a docid query value for comments.
     */
    public static NewsDetailFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(LOADURL, url);
        NewsDetailFragment fragment = new NewsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // height must be known before the layout listener is added below, because onLayoutChange
        // compares against it.
        View view = inflater.inflate(R.layout.fragment_news_detail, container, false);
        /**
         * 获取屏幕高度
         */
        height = getActivity().getWindow().getWindowManager().getDefaultDisplay().getHeight();
        // Every later step reads this URL, so it has to be set before initView. A fragment made
        // without newInstance has no arguments here.
        currentUrl = getArguments().getString(LOADURL);
        webView = (WebView) view.findViewById(R.id.webview);
        back = (ImageView) view.findViewById(R.id.back);
        mCommentText = (EditText) view.findViewById(R.id.comment_content);
        mCommentSize = (TextView) view.findViewById(R.id.total_size);
        mCommentLayout = (RelativeLayout) view.findViewById(R.id.comment_layout);
        commentPic = (ImageView) view.findViewById(R.id.comment_pic);
        mCommentSend = (Button) view.findViewById(R.id.comment_send);
        fl_container = (RelativeLayout) view.findViewById(R.id.fl_container);
        mSave = (ImageView) view.findViewById(R.id.save_pic);
        mShare = (ImageView) view.findViewById(R.id.share_pic);
        mBackground = view.findViewById(R.id.background);
        mCommentSend.setOnClickListener(this);
        mSave.setOnClickListener(this);
        // This is the same fl_container view. Its bottom edge moves when the window is resized for
        // the keyboard, and onLayoutChange uses that move to swap the bottom controls.
        View mRootView = view.findViewById(R.id.fl_container);
        mRootView.addOnLayoutChangeListener(this);
        // The order matters: initView loads the page and reads the save state, initData asks for
        // the comment count, and initListener needs back, mShare and commentPic to be found first.
        initView();
        initData();
        initListener();
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the activity exists, so the helper can attach to its window. The
        // keyboard-driven layout changes that onLayoutChange sees depend on how the window
        // resizes.
        AndroidBug5497Workaround.assistActivity(getActivity());
    }
    private void initData() {
        getCommentSizeTask();
    }
    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });
        // Focusing the comment box while no user id is stored opens the login page through the
        // event bus. The box keeps its focus, so typing is not blocked here.
        mCommentText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (TextUtils.isEmpty(Preferences.getUserId())) { // 未登录
                        EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));
                    }
                }
            }
        });
        // Sends a comment from the keyboard. It handles the IME send action or an Enter key event.
        // Empty or blank text is consumed and does nothing.
        mCommentText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                Log.e("TAG", "评论完成");
                String searchStr = mCommentText.getText().toString().trim();
                // event is null for plain IME actions, which is why it is checked before its key
                // code is read.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (searchStr == null || "".equals(searchStr)) {
                    } else {
                        KeyboardUtils.hideKeyboard(mCommentText);
                        // addCommentTask reads the text field when it is called, so it must run
                        // before the field is cleared on the next line, or it would post an empty
                        // comment.
                        addCommentTask();
                        mCommentText.setText("");
                        // Raises the badge by one at once instead of asking the server again. For
                        // example, a count of 5 shows 6. The send button path asks the server
                        // through getCommentSizeTask instead.
                        updateCommentSize(++currentCommentSize);
                    }
                    handled = true;
                }
                return handled;
            }
        });
        commentPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                // The comment list is opened by the page's docid, even for live pages.
                String id = UtilsTools.decodeUrlInfo(currentUrl, "docid=");
                EventBus.getDefault().post(new StartBrotherEvent(CommentDetailFragment.newInstance(id, "")));
            }
        });
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                showPopupWindow();
            }
        });
    }
    /**
     * Posts the text field's content as a comment on the page's docid, using the URL's title as
     * the title. The same id is passed in several places, along with the news type constant and
     * "cloud".
     */
    private void addCommentTask() {
        String title = UtilsTools.decodeUrlInfo(currentUrl,"title=");
        String id = UtilsTools.decodeUrlInfo(currentUrl,"docid=");
        FansCommentUtil.addCommentData(mCommentText.getText().toString(), "cloud", id, FansCommentUtil.TYPE_NEWS, id,
                FansCommentUtil.TYPE_NEWS, id, title, id, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, com.yolanda.nohttp.rest.Response<String> response) {
                        // The reply can come after the fragment is detached. With no context the
                        // whole handler is skipped, so no toast is shown and nothing is logged.
                        if (getContext() != null) {
                            UMengMobclickAgent.onDefineEvent(getContext(), UMengMobclickAgent.COMMENT);
                            try {
                                // The reply's "message" is compared against two fixed server
                                // texts: the user is muted, or it was processed. Any other message
                                // shows no toast. A parse error skips the re-enable and clear
                                // below, but the log line after the catch still runs.
                                JSONObject j = new JSONObject(response.get().toString());
                                if (j.getString("message").equals("用户被禁言")) {
                                    ToastUtils.ShowCenterToast(getContext(), getString(R.string.add_error_toast));
                                } else if (j.getString("message").equals("处理成功")) {
                                    ToastUtils.ShowCenterToast(getContext(), getString(R.string.add_finish_toast));
                                }
                                mCommentText.setEnabled(true);
                                mCommentText.setText("");
                            } catch (Exception e) {

                            }
                            Log.e("TAG", "" + response.get().toString());
                        }
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                    }
                });
    }
    /**
     * Builds a new share and font popup each time it opens and shows a dim background view behind
     * it until it is dismissed. The share and copy controls use this fragment's onClick, and the
     * font slider uses listener.
     */
    private void showPopupWindow() {
        mBackground.setVisibility(View.VISIBLE);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popuwindow_live_param, null);
        // The popup is created focusable, so it takes key and touch focus while it is open.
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
        mSliderView.setOnSlideListener(listener);
        contentView.findViewById(R.id.line).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.slide_text).setVisibility(View.VISIBLE);
        mSliderView.setVisibility(View.VISIBLE);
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
        // Shows the current setting: the stored font size becomes a percentage, and that moves the
        // slider and highlights one label.
        initFontTextView(getFontSize());
        // The background is fully transparent, so only the separate mBackground view dims the
        // page.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        int padding = 0;
        // On devices where the navigation bar takes screen space, the popup is lifted 150 px from
        // the bottom, so it is shown above the bar.
        if (hasSoftKeys(getActivity().getWindowManager())) {
            padding = 150;
        }
        popupWindow.showAtLocation(fl_container, Gravity.BOTTOM, 0, padding);
    }
    @TargetApi(17)
    private boolean hasSoftKeys(WindowManager windowManager) {
        int realHeight;
        int realWidth;
        Display d = windowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);
        realHeight = realDisplayMetrics.heightPixels;
        realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }
    /**
     * Maps the stored font name to a text zoom percentage: small gives 90, big gives 105, large
     * gives 110. Anything else, including the middle name or nothing stored, gives 100.
     */
    private int getFontSize() {
        int i = 100;
        String fontsize = Preferences.getFontsize();
        if (!TextUtils.isEmpty(fontsize)) {
            if (fontsize.equals(Consts.FONTSMALL)) {
                i = 90;
            } else if (fontsize.equals(Consts.FONTBIG)) {
                i = 105;
            } else if (fontsize.equals(Consts.FONTLARGE)) {
                i = 110;
            }
        }
        return i;
    }
    /**
     * Only the four values 90, 100, 105 and 110 change anything. Each one sets slider index 0 to 3
     * and colours that label with the title colour and the other three grey. Any other value
     * leaves the slider and labels as they were.
     */
    private void initFontTextView(int persent) {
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
    /**
     * Saves the chosen size and applies it. Indexes 0 to 3 store small, middle, big or large and
     * give 90, 100, 105 or 110. Any other index stores nothing and uses 100.
     */
    final RangeSliderView.OnSlideListener listener = new RangeSliderView.OnSlideListener() {
        @Override
        public void onSlide(int index) {
            int persent = 100;
            switch (index) {
                case 0:
                    Preferences.saveFontsize(Consts.FONTSMALL);
                    persent = 90;
                    break;
                case 1:
                    Preferences.saveFontsize(Consts.FONTMIDDLE);
                    persent = 100;
                    break;
                case 2:
                    Preferences.saveFontsize(Consts.FONTBIG);
                    persent = 105;
                    break;
                case 3:
                    Preferences.saveFontsize(Consts.FONTLARGE);
                    persent = 110;
                    break;
            }
            initFontTextView(persent);
            // The web view's text zoom is set only here, so a stored size reaches the page when
            // the slider is moved.
            webView.getSettings().setTextZoom(persent);
        }
    };
    /**
     * Stores the count and shows it on the badge. Zero hides the badge, counts above 99 show
     * "...", and other values show the number. For example, 120 shows "..." and 42 shows "42".
     */
    public void updateCommentSize(int commentSize) {
        currentCommentSize = commentSize;
        if (commentSize == 0) {
            mCommentSize.setVisibility(View.GONE);
        } else {
            mCommentSize.setVisibility(View.VISIBLE);
            if (commentSize > 99) {
                mCommentSize.setText("...");
            } else {
                mCommentSize.setText(commentSize + "");
            }
        }
    }
    private void initView() {
        initX5WebViewSetting();
        initVideoType();
        initSaveStatus();
        initNewId();
    }
    /**
     * newsid is the id used for saving and unsaving: the docid for articles, the liveId otherwise.
     * The thumbnail is kept for sharing and saving and is also taken out of the share URL.
     */
    private void initNewId() {
        if (videoType.equals("request")) {
            newsid = UtilsTools.decodeUrlInfo(currentUrl, "docid=");
        } else {
            newsid = UtilsTools.decodeUrlInfo(currentUrl, "liveId=");
        }
        thumbnailUrl = UtilsTools.decodeUrlInfo(currentUrl, "thumbnail=");
    }
    /**
     * Asks the server whether the page is already saved and sets isSave and the save icon to
     * match. It runs after initVideoType, so the id is the right one for the page type.
     */
    private void initSaveStatus() {
        String id;
        if (videoType.equals("request")) {
            id = UtilsTools.decodeUrlInfo(currentUrl,"docid=");
        } else {
            id = UtilsTools.decodeUrlInfo(currentUrl,"liveId=");
        }
        FansFocusUtil.checkFocus(id, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e("TAG", "" + response.get().toString());
                // A failed request leaves isSave false and the icon as it was in the layout.
                if (FansFocusUtil.checkFocusResult(response.get().toString())) {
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
    /**
     * currentUrl must have a path; a null last segment would throw here. Any other page name
     * leaves videoType at its default "request". userId is read here and again when save is tapped.
     */
    private void initVideoType() {
        userId = Preferences.getUserId();
        if (Uri.parse(currentUrl).getLastPathSegment().equals("text_detail.html")) {
            videoType = "request";
            UMengMobclickAgent.onPageStart(UMengMobclickAgent.REQUESTPAGE);
        } else if (Uri.parse(currentUrl).getLastPathSegment().equals("live_detail.html")) {
            videoType = "live";
            UMengMobclickAgent.onPageStart(UMengMobclickAgent.LIVEPAGE);
        }
    }
    /**
     * Sets up the web view and starts loading the page. Some settings are set more than once, and
     * for the same setting the last call is the one in force, for example overview mode ends up
     * true. JavaScript is turned on here, which the bridge and the calls in onPageFinished need.
     */
    private void initX5WebViewSetting() {
        webView.setDrawingCacheEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSaveFormData(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置 缓存模式
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webView.requestFocus();
        webView.setFocusable(true);
        webSettings.setUseWideViewPort(true); // 打开html中的viewport标签
        webSettings.setSavePassword(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置 缓存模式
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 支持新窗口打开
        webSettings.setSupportMultipleWindows(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");  // 设置编码格式
        webSettings.setDomStorageEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setDrawingCacheEnabled(true);
        // Exposes JavaScriptBridge to the page as window.androidApp.
        webView.addJavascriptInterface(new JavaScriptBridge(), "androidApp");
        WebChromeClient webchromeClient = new WebChromeClient();
        webView.setWebChromeClient(webchromeClient);
        // client is a field initializer, so it is already set when onCreateView calls this method.
        webView.setWebViewClient(client);
        webView.loadUrl(currentUrl);
    }
    /**
     * Fetches the comment count for the page's docid. It expects a JSON reply whose "data" value
     * is itself a JSON string holding commentNum. A parse error or a failed request leaves the
     * badge as it was.
     */
    private void getCommentSizeTask() {
        String id = UtilsTools.decodeUrlInfo(currentUrl,"docid=");
        UserHistoryUtils.queryCountNum(id, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    // getString followed by a second parse means "data" is read as text and then
                    // parsed as a nested object.
                    String data = new JSONObject(response.get().toString()).getString("data");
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
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The root's bottom rising by more than a third of the screen means the keyboard opened.
        // For example, with height 1920 the limit is 640, so a bottom going from 1800 to 1000
        // (800) passes. Then only the send button is shown. Zero bottoms come from the first
        // layout and are ignored.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > height / 3) {
            mCommentSend.setVisibility(View.VISIBLE);
            mCommentLayout.setVisibility(View.GONE);
            mSave.setVisibility(View.GONE);
            mShare.setVisibility(View.GONE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > height / 3) {
            mCommentSend.setVisibility(View.GONE);
            if (videoType.equals("live")) {
                mShare.setVisibility(View.VISIBLE);
            } else {
                mCommentLayout.setVisibility(View.VISIBLE);
                mSave.setVisibility(View.VISIBLE);
                mShare.setVisibility(View.VISIBLE);
            }
            // Because of this call, the text field is given a width in pixels of the WRAP_CONTENT
            // constant's value.
            mCommentText.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
    /**
     * Keeps all navigation inside this web view and calls page script after each load.
     */
    private WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Each link is loaded here, and returning true stops any other app from opening it.
            webView.loadUrl(s);
            return true;
        }
        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Runs after every page load, including pages opened from links. The two calls hide
            // parts of the page through its detailPageApp object, and they have an effect only if
            // the page defines it.
            webView.loadUrl("javascript:detailPageApp.hideCommentDiv()");
            webView.loadUrl("javascript:detailPageApp.hideLogoDiv()");
        }
    };
    /**
     * Sends a user log entry for this page, with type, time, product id, user names and ids, and
     * the page title and URL. Only "repeatLog" adds the repeatDest value. The request is sent even
     * if building the JSON threw part way.
     */
    public void setDataToServer(String type,String overaddress){
        // userId is the value last read from the stored preferences, so it is empty in the path
        // if nobody was logged in then.
        final String URL = Consts.LOGUR + Consts.COMPANYID + "/app/"+userId+"/LogService/v1/userLog/saveLog/";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accessToken","123456");
                jsonObject.put("timeStamp",System.currentTimeMillis());
                jsonObject.put("type",type);
                if(type.equals("repeatLog")){
                    jsonObject.put("repeatDest",overaddress);
                }
                jsonObject.put("productId",Consts.PRODUCTID);
                JSONObject j = new JSONObject();
                j.put("collectionTime", new Date());
                // Both loginName and userName take the stored nickname, and each is added only
                // when CheckUtil accepts it.
                if(CheckUtil.checkNotNull(Preferences.getNickName())){
                    j.put("loginName", Preferences.getNickName());
                }
                if(CheckUtil.checkNotNull(Preferences.getNickName())){
                    j.put("userName", Preferences.getNickName());
                }
                if(CheckUtil.checkNotNull(userId)){
                    j.put("userId", userId);
                }
                j.put("terminalType", "android");
                j.put("title",  UtilsTools.decodeUrlInfo(currentUrl, "title="));
                j.put("url", currentUrl);
                jsonObject.put("createTime",new Date());
                jsonObject.put("logInfo",j);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NetworkService service = new NetworkService();
            service.setRequestBodyForJson(0, jsonObject.toString(), URL, CacheMode.ONLY_REQUEST_NETWORK, null);
    }
    /**
     * Handles the send and save buttons and every popup control. Before the switch it always
     * builds the share URL and title, because the save path uses shareTitle and the copy path uses
     * url.
     */
    @Override
    public void onClick(View view) {
        String title = UtilsTools.decodeUrlInfo(currentUrl,"title=");
        // Makes the shared link from the app URL: viewType switches to pc, the thumbnail pair is
        // removed, and showShadow is added. For example, "...?viewType=app&docid=7&thumbnail=t"
        // becomes "...?viewType=pc&docid=7&showShadow=true".
        String url = currentUrl.replace("viewType=app","viewType=pc");
        url = url.replace("&thumbnail="+thumbnailUrl,"");
        url = url+"&showShadow=true";
        shareUrl = url;
        shareTitle = title;
        UMengShareUtil util = new UMengShareUtil();
        UMengShareUtil.ShareBean mInfo = util.new ShareBean();
        HashMap<String, String> map = new HashMap<>();
        map.put("title",shareTitle);
        map.put("url",shareUrl);
        switch (view.getId()) {
            // Button send. Unlike the keyboard path, blank text shows a prompt here, and after
            // posting it asks the server for the count again instead of adding one locally.
            case R.id.comment_send: {
                String searchStr = mCommentText.getText().toString().trim();
                if (searchStr == null || "".equals(searchStr)) {
                    Toast.makeText(getActivity(), "请输入评论内容", Toast.LENGTH_SHORT).show();
                } else {
                    KeyboardUtils.hideKeyboard(mCommentText);
                    addCommentTask();
                    mCommentText.setText("");
                    // This count request starts right after the comment request, and the two are
                    // not ordered, so the badge shows whichever count the server returns.
                    getCommentSizeTask();
                    UMengMobclickAgent.onDefineEvent(getContext(),UMengMobclickAgent.COMMENT);
                }
                break;
            }
            case R.id.save_pic: {
                // A missing stored user id opens login. userId is read again here, so a user who
                // logs in after the page opened can save without reopening it.
                userId = Preferences.getUserId();
                if (TextUtils.isEmpty(Preferences.getUserId())) {
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));
                }else if(CheckUtil.checkNotNull(userId)){
                    // The icon and isSave follow the server's reply, not the tap. If removing
                    // fails, the page stays marked saved, and if adding fails, it stays unsaved.
                    if (isSave) {
                        FansFocusUtil.cancelFocus(newsid, new HttpListener<String>() {
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                if (FansFocusUtil.focusActionResult(response.get().toString())) {
                                    mSave.setImageResource(R.drawable.icon_save);
                                    isSave = false;
                                } else {
                                    mSave.setImageResource(R.drawable.icon_collection_s);
                                    isSave = true;
                                }

                            }

                            @Override
                            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                            }
                        });
                    } else {
                        // Extra data for the saved item: the thumbnail, the full app URL and the
                        // collection type. The new save uses newsid and the share title computed
                        // above.
                        JSONObject j = new JSONObject();
                        try {
                            j.put("thumbnail", thumbnailUrl);
                            j.put("url", currentUrl);
                            j.put("type", CollFragment.CLOUDTYPE);
                            FansFocusUtil.addFocus(newsid, shareTitle,
                                    FansFocusUtil.TYPE_NEWS, j, new HttpListener<String>() {
                                        @Override
                                        public void onSucceed(int what, Response<String> response) {
                                            if (FansFocusUtil.focusActionResult(response.get().toString())) {
                                                mSave.setImageResource(R.drawable.icon_collection_s);
                                                isSave = true;
                                            } else {
                                                mSave.setImageResource(R.drawable.icon_save);
                                                isSave = false;
                                            }
                                        }

                                        @Override
                                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                                        }
                                    });
                        } catch (Exception e) {
                        }
                        UMengMobclickAgent.onDefineEvent(getContext(),UMengMobclickAgent.SAVE);
                        // The analytics event and the server log are sent when the add request
                        // starts, before its reply is known.
                        setDataToServer("collectionLog","");
                    }
                }else{
                    UtilsTools.showShortToast(getActivity(),"请先登录");
                }
                break;
            }
            case R.id.sina:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // This share runs only if the named package is installed on the device. Otherwise
                // a toast is shown and the popup stays closed. The other share targets are not
                // checked.
                if(UtilsTools.isAppInstall(getContext(), "com.sina.weibo")){
                    mInfo.setDescription(shareTitle);
                    mInfo.setTitle(shareTitle);
                    mInfo.setPlatform(SHARE_MEDIA.SINA);
                    mInfo.setUrl(shareUrl);
                    mInfo.setThumbnail(thumbnailUrl);
                    new UMengShareUtil().share(getActivity(),mInfo);
                    map.put("type","新浪");
                    UMengMobclickAgent.onDefineEvent(getContext(),UMengMobclickAgent.SHARE,map);
                }else{
                    Toast.makeText(getContext(),"未发现微博客户端",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.qq:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                    mInfo.setDescription(shareTitle);
                    mInfo.setTitle(shareTitle);
                    mInfo.setPlatform(SHARE_MEDIA.QQ);
                    mInfo.setUrl(shareUrl);
                    mInfo.setThumbnail(thumbnailUrl);
                    new UMengShareUtil().share(getActivity(),mInfo);
                    map.put("type","QQ");
                    UMengMobclickAgent.onDefineEvent(getContext(),UMengMobclickAgent.SHARE,map);
                break;
            case R.id.cancel:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.wx: {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                mInfo.setDescription(shareTitle);
                mInfo.setTitle(shareTitle);
                mInfo.setPlatform(SHARE_MEDIA.WEIXIN);
                mInfo.setUrl(shareUrl);
                mInfo.setThumbnail(thumbnailUrl);
                new UMengShareUtil().share(getActivity(),mInfo);
                map.put("type","微信");
                UMengMobclickAgent.onDefineEvent(getContext(),UMengMobclickAgent.SHARE,map);
            }
            break;
            case R.id.circle: {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                mInfo.setDescription(shareTitle);
                mInfo.setTitle(shareTitle);
                mInfo.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                mInfo.setUrl(shareUrl);
                mInfo.setThumbnail(thumbnailUrl);
                new UMengShareUtil().share(getActivity(),mInfo);
                map.put("type","朋友圈");
                UMengMobclickAgent.onDefineEvent(getContext(),UMengMobclickAgent.SHARE,map);
            }
            break;
            case R.id.copy:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Copies the same link that sharing uses, built at the top of onClick, not the
                // page's own URL.
                ClipboardManager cm = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("text", url);
                cm.setPrimaryClip(myClip);
                Toast.makeText(getActivity(),"复制链接地址成功",Toast.LENGTH_SHORT).show();
                break;
        }
    }
    /**
     * Object the page reaches as androidApp. Its one method only writes a debug log line when the
     * page calls it.
     */
    public class JavaScriptBridge{
        @JavascriptInterface
        public void openFromApp(){
            Log.d("TAG","---------------");
        }
    }
}
