/*
 * Shows one news article in an embedded WebViewFragment above a comment bar. onCreate reads the
 * URL passed by launch, takes the title from it, starts the comment-config request that sets
 * auditState, and either adds a new fragment or reuses the one restored by the fragment manager.
 * onResume asks the server for the comment count each time the screen returns to the front. A
 * global-layout listener infers whether the soft keyboard is open from the visible window frame
 * and swaps the action icons for the send button. Sending posts the typed text with the current
 * auditState, then raises the count badge locally and reports one more comment.
 */
package com.evterio.news.page.newsdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.network.CommentApi;
import com.evterio.news.page.comment.CommentDetailActivity;
import com.evterio.news.page.htmlcontent.WebViewFragment;
import com.evterio.base.utils.UtilsTools;

import java.net.URLDecoder;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key that launch writes and onCreate reads back as currentUrl.
     */
    public static final String LOADURL = "load_url";
    private RelativeLayout rootLayout;
    private FrameLayout webContent;
    private EditText commentContent;
    private Button commentSend;
    private ImageView commentPic;
    private ImageView focusPic;
    private ImageView sharePic;
    private TextView totalSize;
    private NestedScrollView bottom_layout;
    private WebViewFragment webViewFragment;
    /**
     * Updated by updateCommentSize and raised by one after each successful post, so the badge
     * moves without waiting for a refetch.
     */
    private int commentSize;
    private String currentUrl;
    private String title;
    private LinearLayout actionLayout;
    private int currentCommentSize = 0;
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(LOADURL, url);
        context.startActivity(intent);
    }
    /**
     * Runs on every layout pass of rootLayout once onCreate registers it, so it must stay cheap.
     */
    ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int mScreenHeight = DPUtils.getScreenHeight(NewsDetailActivity.this);
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            // Example: screen height 1920 and visible bottom 1100 give a difference of 820, which
            // is above 1920/3 = 640, so the keyboard counts as showing and the bar moves up 820
            // px.
            int heightDifference = mScreenHeight - r.bottom;

            boolean isKeyboardShowing = heightDifference > mScreenHeight / 3;
            if (isKeyboardShowing) {
                // A zero duration makes the bar jump with the keyboard; hiding uses the default
                // animation back to 0.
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_newdetail_layout);
        initTitle();
        initViews();
        ViewGroup.LayoutParams lp;

        // The web container is sized to the full screen in pixels, not to its parent.
        lp = webContent.getLayoutParams();
        lp.width = DPUtils.getScreenWidth(this);
        lp.height = DPUtils.getScreenHeight(this);
        webContent.setLayoutParams(lp);

        currentUrl = getIntent().getStringExtra(LOADURL);
        // Must run after currentUrl is read, because the title is parsed from that URL.
        preparedParamFromUrl();
        // The request is asynchronous, so auditState stays "yes" until the reply arrives, and a
        // comment sent earlier uses that value.
        queryArticleConfig();
        webViewFragment = WebViewFragment.newInstance(currentUrl);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
        // After recreation the fragment manager has already restored the fragment into webContent;
        // reusing it avoids adding a second copy, and the instance built just above is then
        // dropped.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.webContent);
        if (restored instanceof WebViewFragment) {
            webViewFragment = (WebViewFragment) restored;
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.webContent, webViewFragment).commitAllowingStateLoss();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here also picks up comments posted on other screens, such as the comment
        // detail page.
        getCommentSizeTaskNew();
    }
    private void getCommentSizeTaskNew(){
        // The article id is the value of the docid parameter in the loaded URL.
        String id = UtilsTools.decodeUrlInfo(currentUrl, "docid=");
        CommentApi.getCommentSize(id, "comment", new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject jb = JSON.parseObject(data);
                if(jb!=null){
                    int code = jb.getInteger("code");
                    // The count is applied only when code is 0; any other code leaves the badge as
                    // it was.
                    if(code==0){
                        int num = jb.getJSONObject("data").getInteger("num");
                        updateCommentSize(num);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                // A failed request shows zero, which hides the badge.
                updateCommentSize(0);
                Log.e("TAG", String.valueOf(t.getMessage()));
                t.printStackTrace();
            }
        });
    }
    /**
     * videoType selects which URL parameter identifies the item after a post and is passed to the
     * comment detail screen and the count report. auditState "yes" makes a successful post show a
     * plain success toast, while "no" shows an under-review message.
     */
    private String videoType = "request";
    private String auditState = "yes";
    private void queryArticleConfig() {
        CommentApi.requestCommentConfig(new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "article config："+data);

                JSONObject jb = JSON.parseObject(data);
                if(jb!=null){
                    int code = jb.getInteger("code");
                    if(code==0){
                        String state = jb.getJSONObject("data").getJSONObject("comment").getString("state");
                        // A state of "1" maps to "no"; any other value, including null, maps to
                        // "yes".
                        auditState = "1".equals(state) ? "no" : "yes";
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", String.valueOf(t.getMessage()));
                t.printStackTrace();
            }
        });
    }

    private void preparedParamFromUrl() {
        // The raw title parameter is URL-decoded as UTF-8. A decoded "null" in any letter case,
        // such as "NULL", becomes an empty title. If decoding throws, the undecoded value is kept.
        title = UtilsTools.decodeUrlInfo(currentUrl, "title=");
        try {
            String strUTF8 = URLDecoder.decode(title, "UTF-8");
            if (strUTF8.toLowerCase().equals("null")) {
                title = "";
            } else {
                title = strUTF8;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        actionLayout = findViewById(R.id.actionLayout);
        rootLayout = findViewById(R.id.rootLayout);
        webContent = findViewById(R.id.webContent);
        commentContent = findViewById(R.id.commentContent);
        commentSend = findViewById(R.id.commentSend);
        commentPic = findViewById(R.id.commentPic);
        focusPic = findViewById(R.id.focusPic);
        sharePic = findViewById(R.id.sharePic);
        totalSize = findViewById(R.id.totalSize);
        bottom_layout = findViewById(R.id.bottom_layout);
        commentSend.setOnClickListener(this);
        commentPic.setOnClickListener(this);
        focusPic.setOnClickListener(this);
        sharePic.setOnClickListener(this);
    }

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }

    private void initTitle() {
        ImageView leftButton = findViewById(R.id.leftButton);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.febase_icon_back);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(R.id.title);
        title.setText("详情");
    }

    /**
     * A count of 0 hides the badge, 1 to 99 shows the number, and anything above 99 shows "...";
     * for example, 150 shows "...".
     */
    public void updateCommentSize(int commentSize) {
        this.commentSize = commentSize;
        Log.d("TAG", "comment size ;" + commentSize);
        currentCommentSize = commentSize;
        if (commentSize == 0) {
            totalSize.setVisibility(View.GONE);
        } else {
            totalSize.setVisibility(View.VISIBLE);
            if (commentSize > 99) {
                totalSize.setText("..." );
            } else {
                totalSize.setText("" + commentSize);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Text that is empty after trimming only shows a toast and sends no request.
        if (v == commentSend) {
            String content = commentContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show("评论内容为空！");
            } else {
                addComment(false);
            }
        } else if (v == commentPic) {
            // The detail screen receives the current auditState and videoType, so it reflects the
            // config reply only if that reply has already arrived.
            CommentDetailActivity.launch(this, currentUrl, title, auditState, videoType,false);
        } else if (v == focusPic) {

        } else if (v == sharePic) {
            doShare();
        }
    }
    private void doShare() {
         // Both listeners are attached before share is called, so the zoom action can reach the
         // web fragment's text zoom while the share panel is open.
         IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {

            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }
        });
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {

            }

            @Override
            public void zoom(int percent) {
                webViewFragment.setTextZoom(percent);
            }
        });
        ShareInfo shareInfo = new ShareInfo();
        // needMoreAction asks the share panel to offer extra actions, which come back through the
        // action listener above.
        shareInfo.needMoreAction = true;
        IService.getService(IShare.class).share(this, shareInfo);
    }


    private void addComment(boolean isBanned) {
        // The untrimmed text is sent, although the empty check used the trimmed text.
        CommentApi.addCommentTask(currentUrl,
                "content",
                auditState,
                null,title,
                commentContent.getText().toString(),
                isBanned,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String data) {
                        Log.e("TAG", "add comment: "+data);
                        JSONObject jb = JSON.parseObject(data);
                        if(jb!=null){
                            // The code is read as a string and compared with "0"; a non-zero code
                            // shows the server's message instead.
                            String code = jb.getString("code");
                            String errorMsg = jb.getString("message");
                            if(code.equals("0")){
                                if("yes".equals(auditState)){
                                    Toast.makeText(NewsDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(NewsDetailActivity.this, "评论成功,正在审核中...", Toast.LENGTH_SHORT).show();
                                }
                                // Hiding the keyboard and clearing the field lets the layout
                                // listener bring back the action icons.
                                KeyboardUtils.hideSoftKeyboard(NewsDetailActivity.this);
                                commentContent.setText("");
                                String videoId = "";
                                if ("live".equals(videoType)) {
                                    videoId = UtilsTools.decodeUrlInfo(currentUrl, "liveId=");
                                } else {
                                    videoId = UtilsTools.decodeUrlInfo(currentUrl, "docid=");
                                }
                                // The badge is raised locally, not refetched; the next onResume
                                // replaces it with the server count.
                                commentSize++;
                                updateCommentSize(commentSize);

                                // The count report's result and failure are both ignored, so the
                                // local badge stays raised either way.
                                CommentApi.addOneCommentCount(currentUrl, null,
                                        videoType, title, new DefaultHttpCallback() {
                                            @Override
                                            public void handleResponse(Object data) {

                                            }

                                            @Override
                                            public void onResponseError(Throwable t) {

                                            }
                                        });
                            }else{
                                Toast.makeText(NewsDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            // Reached when the reply body does not parse to a JSON object.
                            Toast.makeText(NewsDetailActivity.this,"评论失败, 请稍后重试",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponseError(Throwable t) {
                        Toast.makeText(NewsDetailActivity.this,"评论失败",Toast.LENGTH_SHORT).show();
                        Log.e("TAG", String.valueOf(t.getMessage()));
                        t.printStackTrace();
                    }
                });
    }
}
