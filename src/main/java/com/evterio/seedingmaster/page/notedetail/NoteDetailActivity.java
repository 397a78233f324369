/*
 * Shows one post's detail screen: the post arrives as a JSON-encoded PostModel in the launch
 * intent, a NoteDetailFragment renders its body, and the activity adds a toolbar share button and
 * a bottom comment bar. If the post has a parent label, a background request may replace the
 * isCache flag, which later goes into the share URL and the comment dialog bundle. A comment
 * dialog opens either from a tap on the bar or from a BeComment event on EventBus. A BeComment set
 * by the event turns the dialog into a reply, and dismissing the dialog clears it. Video players
 * are released on pause and may consume the back press.
 */
package com.evterio.seedingmaster.page.notedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.LabelDetailResult;
import com.evterio.seedingmaster.network.Api;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoteDetailActivity extends BaseActivity {

    private PostModel postModel;
    private EditText commentContent;
    private View bottomLayout;
    private BeComment beComment;
    private CommentDialog commentDialog;
    /**
     * Read from the "type" extra in handleIntent, so the -1 start value is always overwritten;
     * when the extra is absent Bundle.getInt yields 0. The value 3 hides the comment bar.
     */
    private int type = -1;
    /**
     * Replaced by the "isCache" intent extra, then possibly by the label lookup result; used in
     * the share URL and the comment bundle.
     */
    private String isCache="no";
    /**
     * A successful post closes the dialog. Any dismissal clears beComment, so the next tap on the
     * bar opens a top-level comment instead of a reply.
     */
    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            commentDialog.dismiss();
        }

        @Override
        public void onDismiss() {
            beComment = null;
        }
    };

    /**
     * Only the "info" extra is set here; handleIntent also reads "type" and "isCache", which this
     * method leaves unset.
     */
    public static void launch(Context context,String postModel){
        Intent intent = new Intent(context,NoteDetailActivity.class);
        intent.putExtra("info",postModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.sm_activity_note_detail_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));

        // handleIntent must run first: initViews checks type, and the fragment below is built from
        // postModel and type.
        handleIntent();
        initTitle();
        initViews();
        // The speak-status check runs only for logged-in users. It enables the input with a normal
        // hint, or disables it with the cannot_speak text.
        if(IService.getService(IUserData.class).isLogined()){
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean isSpeak) {
                    if(isSpeak){
                        commentContent.setEnabled(true);
                        commentContent.setHint("写评论...");
                    }else{
                        commentContent.setEnabled(false);
                        commentContent.setHint(getResources().getString(R.string.cannot_speak));
                    }
                }
            });
        }

        // On recreation the fragment manager restores the existing fragment, so adding another
        // would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.detailContent, NoteDetailFragment.newInstance(postModel, type)).commitAllowingStateLoss();
        }

    }

    private void handleIntent() {
        // The extras bundle and the "info" JSON are assumed present; a missing bundle throws here.
        postModel = JSON.parseObject(getIntent().getExtras().getString("info"),PostModel.class);
        type = getIntent().getExtras().getInt("type");
        isCache=getIntent().getExtras().getString("isCache");
        String labelId="";
        // The label id is the first parent. A null or empty list skips the lookup, and isCache
        // keeps its intent value.
        if(postModel.getParents()!=null&&postModel.getParents().size()>0){
            labelId=postModel.getParents().get(0);
        }
        if(!TextUtils.isEmpty(labelId)){
            String url=Api.queryAppLabelInfo();
            Map<String,String> params = new HashMap<>();
            params.put("id",labelId);
            // The string response is parsed on the io scheduler and applied on the main thread. A
            // share or comment opened before it arrives uses the earlier isCache.
            DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
                @Override
                public void handleResponse(String data) {
                    if(!TextUtils.isEmpty(data)){
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> e) throws Exception {
                                e.onNext(data);
                            }
                        }).map(new Function<String, LabelDetailResult>() {
                            @Override
                            public LabelDetailResult apply(String s) throws Exception {
                                return JSON.parseObject(data,LabelDetailResult.class);
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LabelDetailResult>() {
                            @Override
                            public void accept(LabelDetailResult resultModel) throws Exception {
                                if (resultModel != null) {
                                    // Only a response code of 0 updates isCache; getData() is
                                    // dereferenced without a null check.
                                    if (resultModel.getCode() == 0) {
                                        isCache=resultModel.getData().getIsCache();
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.e("TAG",String.valueOf(throwable.getMessage()));
                            }
                        });

                    }else{
                        // An empty response body only shows a toast; isCache stays unchanged.
                        ToastUtils.show("查询详情异常");
                    }
                }

                @Override
                public void onResponseError(Throwable error) {
                    Log.e("TAG",String.valueOf(error.getMessage()));
                    error.printStackTrace();
                }
            });
        }
    }

    private void initTitle() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTv = findViewById(R.id.title);
        titleTv.setText("详情");

        ImageView rightButton = (ImageView)findViewById(R.id.rightButton);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    doShare();

            }
        });

            rightButton.setImageResource(R.drawable.new_threepoint);

    }
    private void doShare() {
        // Example: for postId "42", isCache "no" and type "1", the URL is the H5 base followed by
        // "42&downloadTips=true&isCache=no&stype=1".
        String shareUrl = CommonApi.getPostH5Url() + postModel.getPostId() + "&downloadTips=true&isCache="+isCache+"&stype="+postModel.getType();
        String imgUrl="";
        List<String> list = postModel.getImages();
        if (list != null && list.size() > 0) {
            imgUrl = list.get(0);
        }
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = imgUrl;
        // The app name is used only when the content is exactly ""; a null content passes through
        // as the title.
        shareInfo.title = "".equals(postModel.getContent())?getString(com.evterio.base.R.string.app_name):postModel.getContent();
        shareInfo.description = getResources().getString(R.string.app_name);
        shareInfo.pathUrl = shareUrl;
        // A new share listener is added on every share tap, and all of its callbacks are empty.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform plat) {
            }

            @Override
            public void onSuccess(IShare.Platform plat, ShareInfo shareInfo) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError() {
            }
        });
        // Turns on the copy action. The action listener below copies the same share URL to the
        // clipboard.
        shareInfo.copyShow=true;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                String key = shareUrl;
                CopyUtils.copy(NoteDetailActivity.this, key);
                ToastUtils.show("复制成功");
            }
        });
        IService.getService(IShare.class).share(this, shareInfo);

    }

    private void initViews() {
        bottomLayout = findViewById(R.id.bottomLayout);
        // A type of 3 hides the whole bar, so tapping it can no longer open a comment dialog.
        if (type == 3) {
            bottomLayout.setVisibility(View.GONE);
        }

        commentContent = (EditText) findViewById(R.id.commentContent);
        // The field acts as a button: a tap opens the dialog rather than accepting inline text.
        commentContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog();
            }
        });

    }

    /**
     * This is an EventBus subscriber. A non-null event stores the comment being replied to before
     * the dialog opens, so buildBundle produces reply arguments. A null event just clears the
     * reply target.
     */
    @Subscribe
    public void replayComment(BeComment beComment) {
        this.beComment = beComment;
        if (beComment != null) {
            showCommentDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed activity gets no more events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

        KeyboardUtils.hideSoftKeyboard(this);
        // Leaving the screen stops every playing video and hides any open keyboard.
        JZVideoPlayer.releaseAllVideos();
    }


    private void showCommentDialog() {
        // A fresh dialog is built on each call, so its arguments reflect the current beComment and
        // isCache. The listener is attached after show.
        commentDialog = CommentDialog.newInstance(buildBundle());
        commentDialog.show(getSupportFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * With no beComment, the bundle describes a top-level comment: pid is the post id, the target
     * id and name are empty, and secondComment is false. With a beComment, it describes a reply:
     * commentId is beComment's pid, the target comes from beComment, and no pid key is written.
     * Both cases add the post id as sid, the post type and content, isCache, and fixed values
     * "ugc", 0 and true.
     */
    private Bundle buildBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("sid", postModel.getPostId());
        String stype = postModel.getType();
        boolean secondComment;
        if (beComment == null) {
            secondComment = false;
            bundle.putString("pid", postModel.getPostId());
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");

        } else {
            secondComment = true;
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());

        }
        bundle.putBoolean("secondComment", secondComment);
        bundle.putString("stype", stype);
        bundle.putString("title", postModel.getContent());
        bundle.putString("commentLink", "");
        bundle.putBoolean("oldInterface", true);
        bundle.putString("isCache", isCache);
        bundle.putString("src", "ugc");
        bundle.putInt("sourceType", 0);
        return bundle;
    }
}
