/*
 * Shows one article in an embedded web fragment, with a bottom bar for writing a comment, opening
 * the comment list, following the article and sharing it. The article URL comes in through the
 * fragment arguments, and its query parameters supply the document id, the title and the
 * thumbnail. onCreateView lays out the views, parses the URL, asks the server for the comment
 * audit setting and, if a user is logged in, for the follow state. The comment count is fetched on
 * every resume. Two layout listeners swap the action icons for the send button while the soft
 * keyboard is open, and the host receives back and share taps through OnbackOnclickListener.
 */
package com.evterio.news.page.newsdetail;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.event.LoginEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.AndroidBug5497Workaround;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.news.R;
import com.evterio.news.network.Api;
import com.evterio.news.network.CommentApi;
import com.evterio.news.page.comment.CommentDetailActivity;
import com.evterio.news.page.htmlcontent.WebViewFragment;
import com.evterio.base.utils.UtilsTools;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment is its own click listener for the four bottom-bar views and its own layout-change
 * listener for the root layout, so both callbacks below are routed here rather than to separate
 * objects.
 */
public class NewsDetailFragment extends Fragment implements View.OnClickListener, View.OnLayoutChangeListener {

    /**
     * Argument key for the article URL. The URL must carry docid=, title= and, for following,
     * thumbnail= parameters, because UtilsTools.decodeUrlInfo reads each of them from this string.
     */
    public static final String LOADURL = "load_url";
    private FrameLayout webContent;
    private EditText commentContent;
    private LinearLayout actionLayout;
    private Button commentSend;
    private ImageView commentPic;
    private ImageView focusPic, sharePic;
    private WebViewFragment webViewFragment;
    private TextView totalSize;
    private LinearLayout bottom_layout;
    private String title;
    /**
     * Last comment count passed to updateCommentSize; addComment increments it locally after an
     * accepted comment instead of fetching the count again.
     */
    private int commentSize;
    private String currentUrl;
    private String docId;
    private int currentCommentSize = 0;
    /**
     * Mirrors the server's follow state for docId. A tap on focusPic reads it to choose between
     * cancelFocus and addFocus, and it only changes when a response reports code 0.
     */
    private boolean isFocus = false;
    // Moves the bottom bar above the soft keyboard while it is shown
    ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Example: with a 1920 px screen and a visible frame whose bottom is 1100, the
            // difference is 820. That exceeds 1920 / 3 = 640, so the keyboard counts as shown and
            // the bar is shifted up by 820 px.
            int mScreenHeight = DPUtils.getScreenHeight(getActivity());
            Rect r = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int heightDifference = mScreenHeight - r.bottom;

            boolean isKeyboardShowing;
            if (heightDifference > mScreenHeight / 3)
                isKeyboardShowing = true;
            else
                isKeyboardShowing = false;
            if (isKeyboardShowing) {
                // A zero duration makes the bar jump together with the keyboard instead of sliding
                // after it.
                bottom_layout.animate().translationY(-heightDifference).setDuration(0).start();
                actionLayout.setVisibility(View.GONE);
                commentSend.setVisibility(View.VISIBLE);
            } else {
                bottom_layout.animate().translationY(0).start();
                actionLayout.setVisibility(View.VISIBLE);
                commentSend.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Display height captured once in initViews; onLayoutChange uses a third of it as the
     * threshold for a keyboard change.
     */
    private int height;
    /**
     * Passed unchanged to CommentDetailActivity and to addOneCommentCount; nothing in this class
     * changes it.
     */
    private String videoType = "request";
    /**
     * Stays "yes" until queryArticleConfig reads a comment state of "1", which turns it to "no".
     * "yes" makes an accepted comment count at once; "no" tells the user the comment is under
     * review.
     */
    private String auditState = "yes";
    private LinearLayout rootLayout;

    /**
     * The value stored under LOADURL is used as the article URL, whatever the parameter is called.
     * Create the fragment through this method, because onCreateView reads getArguments() without a
     * null check.
     */
    public static NewsDetailFragment newInstance(String liveId){
        Bundle args = new Bundle();
        args.putString(LOADURL, liveId);
        NewsDetailFragment fragment = new NewsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_newdetail_layout, container, false);

        initTitle(view);
        initViews(view);

        // The web container is sized to the full screen width and height instead of relying on the
        // layout file.
        ViewGroup.LayoutParams lp = webContent.getLayoutParams();
        lp.width = DPUtils.getScreenWidth(getActivity());
        lp.height = DPUtils.getScreenHeight(getActivity());
        webContent.setLayoutParams(lp);

        // Order matters here: currentUrl has to be set before docId, the title and the
        // WebViewFragment can be derived from it.
        currentUrl = getArguments().getString(LOADURL);
        docId = UtilsTools.decodeUrlInfo(currentUrl, "docid=");
        preparedParamFromUrl();
        queryArticleConfig();
        webViewFragment = WebViewFragment.newInstance(currentUrl);
        // Keyboard detection for this screen runs through onLayoutChange on the root layout.
        rootLayout.addOnLayoutChangeListener(this);

        // commitAllowingStateLoss lets the child fragment be added even if the host state has
        // already been saved.
        getChildFragmentManager().beginTransaction().add(R.id.webContent, webViewFragment, "webview").commitAllowingStateLoss();
        // A guest user never triggers the follow-state request, so focusPic keeps the icon set in
        // the layout until a follow succeeds.
        if (IService.getService(IUserData.class).isLogined()) {
            checkIsFocused();
        }
        return view;
    }

    /**
     * Delegates to the child web fragment, which exists only after onCreateView has run.
     */
    public void reload(){
        webViewFragment.reload();
    }

    /**
     * Posts the access token, the current time and docId. On code 0 it copies data.checkFlag into
     * isFocus and picks the icon to match. A failed request is ignored, so the icon keeps its
     * previous state.
     */
    private void checkIsFocused(){
        String url = Api.isFocus();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken",OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp",System.currentTimeMillis());
        jsonObject.put("beFollowedId",docId);
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, jsonObject.toString(), url, CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e("TAG", "" + response.get().toString());
                JSONObject jsonObject = JSON.parseObject(response.get().toString());
                if (jsonObject == null)
                    return;

                int code = jsonObject.getInteger("code");
                if (code == 0) {
                    isFocus = jsonObject.getJSONObject("data").getBoolean("checkFlag");
                    if (isFocus){
                        focusPic.setImageResource(R.drawable.icon_collection_s);
                    }else{
                        focusPic.setImageResource(R.drawable.icon_save);
                    }
                }
            }
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }
        });

    }

    // A change of more than a third of the screen height means the soft keyboard was shown or hidden
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // Example with height 1920: if the root bottom moves from 1920 to 1100, it dropped by 820,
        // which is more than 640, so the keyboard opened. The root itself has shrunk, so the bar
        // needs no offset and its translation is reset to 0. A change of 640 or less, or a bottom
        // of 0 on either side, falls through both branches and leaves the bar as it is.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > height / 3)) {
            bottom_layout.animate().translationY(0).setDuration(0).start();
            commentSend.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.GONE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > height / 3)) {
            commentSend.setVisibility(View.GONE);
            bottom_layout.animate().translationY(0).start();
            actionLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is refreshed on every resume, so it picks up comments added on another screen
        // before returning here.
        getCommentSizeTaskNew();
    }

    private void getCommentSizeTaskNew() {
        // Derives the same value as docId, directly from currentUrl.
        String id = UtilsTools.decodeUrlInfo(currentUrl, "docid=");
        CommentApi.getCommentSize(id, "comment", new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject jb = JSON.parseObject(data);
                if (jb != null) {
                    int code = jb.getInteger("code");
                    if (code == 0) {
                        int num = jb.getJSONObject("data").getInteger("num");
                        updateCommentSize(num);
                    }
                }
            }
            @Override
            public void onResponseError(Throwable t) {
                // On a network error the count is set to 0, which hides the badge rather than
                // leaving a stale number.
                updateCommentSize(0);
                Log.e("TAG", "" + t.getMessage());
                t.printStackTrace();
            }
        });
    }

    /**
     * Fetches the global comment configuration once per view creation. If the request fails or the
     * state is anything other than "1", auditState keeps "yes".
     */
    private void queryArticleConfig() {
        CommentApi.requestCommentConfig(new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "article config：" + data);
                JSONObject jb = JSON.parseObject(data);
                if (jb != null) {
                    int code = jb.getInteger("code");
                    if (code == 0) {
                        String state = jb.getJSONObject("data").getJSONObject("comment").getString("state");
                        auditState = "1".equals(state) ? "no" : "yes";
                    }
                }
            }
            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", "" + t.getMessage());
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The keyboard workaround needs the host activity, so it is applied here, once the
        // activity has been created.
        AndroidBug5497Workaround.assistActivity(getActivity());
    }

    /**
     * Reads title= from the URL and URL-decodes it as UTF-8. A decoded value of "null", in any
     * letter case, becomes an empty title; if decoding throws, title keeps the raw value from the
     * URL.
     */
    private void preparedParamFromUrl() {
        title = UtilsTools.decodeUrlInfo(currentUrl, "title=");
        try {
            String strUTF8 = URLDecoder.decode(title, "UTF-8");
            if (strUTF8.toLowerCase().equals("null")){
                title = "";
            }else{
                title = strUTF8;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews(View view) {
        // Captured before any keyboard appears, so it is the full display height used for the
        // one-third threshold.
        height = getActivity().getWindow().getWindowManager().getDefaultDisplay().getHeight();
        actionLayout = (LinearLayout) view.findViewById(R.id.actionLayout);
        rootLayout = (LinearLayout) view.findViewById(R.id.rootLayout);
        webContent = (FrameLayout) view.findViewById(R.id.webContent);
        commentContent = (EditText) view.findViewById(R.id.commentContent);
        commentSend = (Button) view.findViewById(R.id.commentSend);
        commentPic = (ImageView) view.findViewById(R.id.commentPic);
        focusPic = (ImageView) view.findViewById(R.id.focusPic);
        sharePic = (ImageView) view.findViewById(R.id.sharePic);
        totalSize = (TextView) view.findViewById(R.id.totalSize);
        bottom_layout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        // All four bottom-bar views share this fragment's onClick, which tells them apart by
        // comparing view identity.
        commentSend.setOnClickListener(this);
        commentPic.setOnClickListener(this);
        focusPic.setOnClickListener(this);
        sharePic.setOnClickListener(this);
    }

    private void initTitle(View view){
        ImageView leftButton = (ImageView)view.findViewById(R.id.leftButton);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.febase_icon_back);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener set through setListener, the back button does nothing.
                if (listener != null){
                    listener.onClick();
                }
            }
        });

        TextView titleTV = (TextView)view.findViewById(R.id.title);
        titleTV.setText("详情");
    }

    /**
     * Example: 0 hides the badge, 42 shows "42" and 120 shows "..." because anything above 99 is
     * abbreviated. The value is also stored in commentSize, so later local increments continue
     * from the server's number.
     */
    public void updateCommentSize(int commentSize) {
        this.commentSize = commentSize;
        Log.d("TAG", "comment size ;" + commentSize);
        currentCommentSize = commentSize;
        if (commentSize != 0) {
            totalSize.setVisibility(View.VISIBLE);
            if (commentSize > 99) {
                totalSize.setText("...");
            } else {
                totalSize.setText("" + commentSize);
            }
        } else {
            totalSize.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == commentSend) {
            // The trimmed text is used only for the empty check. addComment reads the field again
            // and sends it untrimmed.
            String content = commentContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show("评论内容为空！");
            } else {
                // A guest is asked to log in through a LoginEvent on the default EventBus, and the
                // typed text stays in the field for a later attempt.
                if (!IService.getService(IUserData.class).isLogined()) {
                    LoginEvent loginEvent = new LoginEvent();
                    loginEvent.startLogin = true;
                    EventBus.getDefault().post(loginEvent);
                    return;
                }
                addComment(false);
            }
        } else if (v == commentPic) {
            // Opens the comment list with the current audit setting and videoType. The trailing
            // false is passed straight to CommentDetailActivity.
            CommentDetailActivity.launch(getActivity(), currentUrl, title, auditState, videoType, false);
        } else if (v == focusPic) {
            // Following also requires a login; for a guest the same LoginEvent is posted and no
            // request is sent.
            if (!IService.getService(IUserData.class).isLogined()) {
                LoginEvent loginEvent = new LoginEvent();
                loginEvent.startLogin = true;
                EventBus.getDefault().post(loginEvent);
                return;
            }
            if (isFocus) {
                cancelFocus();
            }else {
                addFocus();
            }
        } else if (v == sharePic) {
            if (listener != null) {
                listener.share();
            }
        }
    }

    /**
     * Sends the document id and title along with an "others" object holding the thumbnail taken
     * from the URL, the full URL and a type. Unlike the other two follow requests, timeStamp is
     * sent as a string here. Only a code 0 reply sets isFocus and the filled icon; any other reply
     * or a failure shows an error toast.
     */
    private void addFocus(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", "" + System.currentTimeMillis());
        jsonObject.put("beFollowedId", docId);
        jsonObject.put("beFollowedName",title);
        jsonObject.put("beFollowedType", "collection");
        JSONObject others = new JSONObject();
        String thumbnail = UtilsTools.decodeUrlInfo(currentUrl, "thumbnail=");
        others.put("thumbnail",thumbnail);
        others.put("url",currentUrl);
        others.put("type", "CLOUDTYPE");
        jsonObject.put("others",others);

        String url = Api.addFocus();
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, jsonObject.toString(), url, CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e("TAG", "" + response.get().toString());
                JSONObject jsonObject = JSON.parseObject(response.get().toString());
                if (jsonObject == null)
                    return;

                int code = jsonObject.getInteger("code");
                if (code == 0) {
                    ToastUtils.show("收藏成功");
                    isFocus = true;
                    focusPic.setImageResource(R.drawable.icon_collection_s);
                }else {
                    ToastUtils.show("收藏失败");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                ToastUtils.show("收藏失败");
            }
        });
    }

    /**
     * The reverse of addFocus: it sends only the token, the time and docId, and on code 0 clears
     * isFocus and restores the outline icon.
     */
    private void cancelFocus(){
        String url = Api.cancelFocus();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken",OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp",System.currentTimeMillis());
        jsonObject.put("beFollowedId",docId);
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, jsonObject.toString(), url, CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e("TAG", "" + response.get().toString());
                JSONObject jsonObject = JSON.parseObject(response.get().toString());
                if (jsonObject == null)
                    return;

                int code = jsonObject.getInteger("code");
                if (code == 0) {
                    ToastUtils.show("取消收藏成功");
                    isFocus = false;
                    focusPic.setImageResource(R.drawable.icon_save);
                }else{
                    ToastUtils.show("取消收藏失败");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                ToastUtils.show("取消收藏失败");
            }
        });
    }

    /**
     * Here code is read as a string and compared with "0". On success with auditState "yes", the
     * badge goes up by one at once and the server count is bumped through addOneCommentCount. With
     * "no", the user is only told the comment awaits review. Both success paths hide the keyboard
     * and clear the input. Every toast checks getActivity() because the response may arrive after
     * the fragment has been detached.
     */
    private void addComment(boolean isBanned) {
        CommentApi.addCommentTask(currentUrl, "content", auditState, null, title, commentContent.getText().toString(), isBanned, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "add comment: " + data);
                JSONObject jb = JSON.parseObject(data);
                if (jb != null) {
                    String code = jb.getString("code");
                    String errorMsg = jb.getString("message");
                    if (code.equals("0")) {
                        if ("yes".equals(auditState)) {
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
                            commentSize++;
                            updateCommentSize(commentSize);
                            // The result of the count increment is ignored either way; the badge
                            // was already updated locally.
                            CommentApi.addOneCommentCount(currentUrl, null, videoType, title, new DefaultHttpCallback() {
                                @Override
                                public void handleResponse(Object data) {
                                }
                                @Override
                                public void onResponseError(Throwable t) {
                                }
                            });
                        } else {
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), "评论成功,正在审核中...", Toast.LENGTH_SHORT).show();
                        }
                        if (getActivity() != null)
                            KeyboardUtils.hideSoftKeyboard(getActivity());
                        commentContent.setText("");
                    } else {
                        // For a non-zero code, the server's own message is shown to the user.
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A reply that does not parse as a JSON object is treated as a failed comment.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "评论失败, 请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onResponseError(Throwable t) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
                Log.e("TAG", "" + t.getMessage());
                t.printStackTrace();
            }
        });
    }

    /**
     * Host callback for the back button and the share icon. It may stay null, and both click paths
     * check for that.
     */
    private OnbackOnclickListener listener;
    public void setListener(OnbackOnclickListener listener) {
        this.listener = listener;
    }
    /**
     * The host implements onClick for the title bar's back button and share for the share icon;
     * this fragment only forwards the taps.
     */
    public interface OnbackOnclickListener{
        void onClick();
        void share();
    }
}
