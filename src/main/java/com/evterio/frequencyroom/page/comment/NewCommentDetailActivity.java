/*
 * Shows the detail page for one comment. The comment arrives as a JSON string in the intent, is
 * parsed into CommentInfo and is handed to NewCommentDetailFragment, while the bottom text box
 * opens a CommentDialog. The box is first set from the status extra and may then be changed by the
 * asynchronous speak-permission check. Reply requests arrive as BeComment events on the EventBus.
 * The stored beComment decides in buildBundle whether the dialog replies to a user or comments on
 * the shown comment, and it is cleared when the dialog closes.
 */
package com.evterio.frequencyroom.page.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BeComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.frequencyroom.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewCommentDetailActivity extends BaseActivity implements View.OnClickListener {
    private String type;
    private CommentInfo commentInfo;
    private View rootView;
    private EditText commentContent;
    private CommentDialog commentDialog;
    /**
     * Target of a pending reply. replayComment sets it, and onDismiss or an attempt to reply to
     * oneself clears it; null means the dialog comments on the shown comment itself.
     */
    private BeComment beComment;
    /**
     * Status from the intent. 2 closes commenting, and -1 is used when the extra is missing, which
     * leaves the box enabled.
     */
    private int status;

    /**
     * Passes the comment as a JSON string, which handleIntent parses back into CommentInfo.
     */
    public static void launch(Context context, String data, String type, int status) {
        Intent intent = new Intent(context, NewCommentDetailActivity.class);
        intent.putExtra("info", data);
        intent.putExtra("type", type);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so reply events are received for the activity's whole life; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.fr_activity_posting_detail_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // Must run before initViews and the fragment creation, because both read status,
        // commentInfo or type.
        handleIntent();
        initTitle();
        initViews();
        // Only for logged-in users. When the callback arrives after initViews, a refusal replaces
        // the status-based state and hint; an allowed user keeps a closed (status 2) box closed.
        if (IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean isSpeak) {
                    if (isSpeak) {
                        if (status != 2) {
                            commentContent.setEnabled(true);
                            commentContent.setHint("写评论...");
                        }
                    } else {
                        commentContent.setEnabled(false);
                        commentContent.setHint(getResources().getString(R.string.cannot_speak));
                    }
                }
            });
        }
        // After recreation the fragment manager restores the existing fragment, so adding only on
        // a fresh start avoids a second copy in detailContent.
        if (savedInstanceState == null) {
            NewCommentDetailFragment fragment = NewCommentDetailFragment.newInstance(commentInfo, type);
            getSupportFragmentManager().beginTransaction().add(R.id.detailContent, fragment).commitAllowingStateLoss();
        }
    }

    private void handleIntent() {
        String data = getIntent().getStringExtra("info");
        type = getIntent().getStringExtra("type");
        status = getIntent().getIntExtra("status", -1);
        commentInfo = JSON.parseObject(data, CommentInfo.class);
    }

    private void initTitle() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        int mainColor = MainColorUtils.getMainColor(this);
        toolbar.setBackgroundColor(mainColor);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("详情");
    }

    private void initViews() {
        rootView = findViewById(R.id.rootView);
        commentContent = findViewById(R.id.commentContent);
        // status 2: the interaction has ended, commenting is closed
        if (status == 2) {
            commentContent.setEnabled(false);
            commentContent.setHint("互动已结束，不能评论啦(｡•ˇ‸ˇ•｡)");
        } else {
            commentContent.setEnabled(true);
            commentContent.setHint(R.string.comment_hint);
        }
        // A tap on the box opens the dialog through onClick with whatever beComment is stored at
        // that moment.
        commentContent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == commentContent) {
            showCommentDialog();
        }
    }

    @Subscribe
    public void replayComment(BeComment beComment) {
        String docCommentId = beComment.getBeCommentedId();
        String userId = IService.getService(IUserData.class).getUserId();
        if (userId.equals(docCommentId)) {
            ToastUtils.show("不能回复自己～");
            this.beComment = null;
        } else {
            this.beComment = beComment;
            showCommentDialog();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back press first; when it handles the press, the activity
        // stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every video whenever the page leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    private void showCommentDialog() {
        // A new dialog is built each time from the current beComment, so its target is fixed when
        // it opens.
        commentDialog = CommentDialog.newInstance(buildBundle());
        commentDialog.show(getSupportFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {

        @Override
        public void onSuccess() {
            commentDialog.dismiss();
            // Broadcasts a type 1 update after a successful post, and the dialog is dismissed
            // first.
            CommentsUpdateEvent commentsUpdateEvent = new CommentsUpdateEvent();
            commentsUpdateEvent.type = 1;
            EventBus.getDefault().post(commentsUpdateEvent);
        }

        @Override
        public void onDismiss() {
            // Clearing the target here makes the next tap on the text box a plain comment again.
            beComment = null;
        }
    };

    /**
     * Both modes send sid as the shown comment's id. Without a target, pid is that same id and the
     * target fields are empty strings. With a target, its pid goes under commentId along with its
     * id and name, and secondComment is true. For example, a tap on reply for comment c1 by user
     * u1 gives commentId c1, beCommentedId u1 and secondComment true.
     */
    private Bundle buildBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("sid", commentInfo.getCommentId());
        boolean isSecond = false;
        if (beComment == null) {
            bundle.putString("pid", commentInfo.getCommentId());
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
        } else {
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
            isSecond = true;
        }

        bundle.putBoolean("secondComment", isSecond);

        bundle.putString("stype", "comment");
        // The shown comment's text is sent as title; the remaining keys are fixed for every
        // dialog.
        bundle.putString("title", commentInfo.getContent());
        bundle.putBoolean("oldInterface", true);
        bundle.putInt("sourceType", 0);
        return bundle;
    }
}
