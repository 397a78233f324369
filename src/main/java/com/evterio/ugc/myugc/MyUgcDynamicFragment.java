/*
 * Shows one user's profile header and a paged list of that user's posts, with follow, private
 * message, like, share, report and delete actions. initViews finds the views and sets the
 * listeners. initData then reads the user from the fragment arguments and calls requestData, which
 * fetches the first page and, with it, the follow counts and the follow state. Requests go through
 * MyUgcDynamicPresenter, whose result calls update showModels, the list behind mAdapter, and the
 * header views. Likes bypass the presenter and go through the IInteract service, whose callback
 * marks the tapped model directly. checkFlag keeps the last known follow state and decides whether
 * a tap on focus follows or unfollows.
 */
package com.evterio.ugc.myugc;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.PrivateMsgDialog;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.dialog.ReportDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.ugc.R;
import com.evterio.ugc.createugc.UgcCreateActivity;
import com.evterio.ugc.model.UgcModel;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyUgcDynamicFragment extends BaseFragment<MyUgcDynamicPresenter> implements MyUgcDynamicConst.MyUgcDynamicView,View.OnClickListener{

    /**
     * Page size used to detect the last page: a non-empty page with fewer rows than this clears
     * isNextPage. For example, 7 rows means no next page, and 10 rows means there may be more.
     */
    protected int pageCount = 10;
    private ImageView ugcCreateImage;
    protected TextView focus,message,followNumTv,beFollowNumTv;
    protected List<UgcModel> showModels;

    /**
     * Last known follow state, set by checkFollowSuccess and by follow or unfollow success through
     * updateFocusBtn; true makes a tap on focus send an unfollow request.
     */
    protected boolean checkFlag = false;

    protected ImageView imageView;
    protected TextView name;
    protected MyUgcDynamicAdapter mAdapter;

    protected FrameLayout baseLikeAnimLayout;
    protected LottieAnimationView lottieView;
    /**
     * Filled from the fragment arguments in initData; userId is the profile whose posts, counts
     * and follow state are requested and the target of follow and message actions.
     */
    protected String userId,userName,thumbnail;
    /**
     * Index of the row whose child view was tapped last; -1 means none. Like and delete results
     * locate their row by its model, not by this index.
     */
    private int currentPosition = -1;
    /**
     * Post whose delete request is pending; the delete result removes this row.
     */
    private UgcModel recallModel;
    /**
     * True when userId equals the logged-in user's id; it hides the follow and message controls
     * and stops follow successes from changing the fan count.
     */
    protected boolean isSelf;
    /**
     * Counts from the last queryFollowNums reply; befollowNum is then changed locally by follow
     * and unfollow successes and never goes below zero.
     */
    protected int followNum,befollowNum;


    /**
     * Packs the user id, name and avatar into the arguments under the same keys initData reads
     * back, so the key strings must stay in step.
     */
    public static MyUgcDynamicFragment newInstance(String userId, String userName,
                                                   String thumbnail) {
        MyUgcDynamicFragment fragment = new MyUgcDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId",userId);
        bundle.putString("userName",userName);
        bundle.putString("thumbnail",thumbnail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MyUgcDynamicPresenter createPresenter() {
        return new MyUgcDynamicPresenter();
    }

    @Override
    protected void initData() {
        // With no arguments each field becomes an empty string; if arguments exist but lack a key,
        // getString returns null instead.
        userId = getArguments() != null ? getArguments().getString("userId") : "";
        userName = getArguments() != null ? getArguments().getString("userName") : "";
        thumbnail = getArguments() != null ? getArguments().getString("thumbnail") : "";
        // Starting at page 1 makes requestData also fetch counts and follow state, and makes the
        // list result replace rows instead of appending.
        pageNo = 1;
        requestData();
        // initData writes to name, imageView and focus, so it relies on initViews having found
        // those views first.
        name.setText(userName);
        ImageBinder.bindCircleImage(imageView,thumbnail, R.drawable.tx);
        // An empty userId never counts as self, so the follow and message buttons stay visible for
        // it.
        isSelf = !TextUtils.isEmpty(userId) && userId.equals(IService.getService(IUserData.class).getUserId());
        if (isSelf){
            focus.setEnabled(false);
            focus.setVisibility(View.INVISIBLE);
            focus.setTextColor(getActivity().getResources().getColor(R.color.main_text_color));
            message.setVisibility(View.INVISIBLE);
        }else {
            focus.setEnabled(true);
            focus.setTextColor(getActivity().getResources().getColor(R.color.white));
            message.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for the follow and fan counts of userId, sent as fansId with the token and current
     * time; the reply arrives in queryFollowNumsSuccess.
     */
    private void queryCount(){
        JSONObject obj = new JSONObject();
        obj.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        obj.put("timeStamp",System.currentTimeMillis());
        obj.put("fansId",userId);
        mPresenter.queryFollowNums(obj.toString());
    }

    @Override
    public void requestData() {
        // Counts and follow state are refreshed only together with the first page, not with each
        // later page.
        if (pageNo == 1){
            queryCount();
            if (!isSelf){
                JSONObject obj = new JSONObject();
                obj.put("beFollowedId", userId);
                obj.put("accessToken", OnAirConsts.ACCESS_TOKEN);
                obj.put("timeStamp",System.currentTimeMillis());
                mPresenter.checkFollow(obj.toString());
            }
        }

        // The reply arrives in queryUgcDynamicListSuccess, which reads pageNo at that moment to
        // choose between replacing and appending rows.
        mPresenter.queryMyUgcDynamic(pageNo,userId);
    }

    @Override
    protected void initViews(View view) {
        baseLikeAnimLayout = view.findViewById(R.id.baseLikeAnimLayout);
        lottieView = view.findViewById(R.id.lottieView);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = view.findViewById(R.id.list_root);
        message = (TextView) view.findViewById(R.id.message);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        followNumTv = (TextView) view.findViewById(R.id.followNum);
        beFollowNumTv = (TextView) view.findViewById(R.id.beFollowNum);
        ugcCreateImage = (ImageView) view.findViewById(R.id.ugcCreateImage);
        name = (TextView) view.findViewById(R.id.name);
        focus = (TextView) view.findViewById(R.id.focus);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        // The adapter is built on this list, and later code adds and removes rows in it in place
        // and then notifies mAdapter, so it is never swapped for a new list.
        showModels = new ArrayList<>();
        mAdapter = new MyUgcDynamicAdapter(R.layout.base_ugc_item_layout, showModels);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // All offsets are zero, so rows sit directly under each other with no gap.
                outRect.bottom = DPUtils.dp2px(0);
                outRect.right = 0;
                outRect.left = 0;
                outRect.top = 0;
            }
        });
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        focus.setOnClickListener(this);
        message.setOnClickListener(this);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<UgcModel> data = mAdapter.getData();
                // The guard skips the tap when the adapter holds no rows.
                if (data != null && data.size() > 0) {
                    UgcModel ugcModel = data.get(position);
                    Bundle bundle = new Bundle();
                    // The post is turned into JSON, given an extra type of "content" and passed as
                    // "info" to the detail screen; the tapped position is stored in ViewCountApi
                    // after the launch.
                    bundle.putString("info", ((JSONObject) JSON.toJSON(ugcModel)).fluentPut("type", "content").toJSONString());
                    bundle.putString("isCache", RippleApi.getInstance().getCommentType());
                    Router.launchPostDetailActivity(view.getContext(), bundle);
                    ViewCountApi.getInstance().setItemPosition(position);
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<UgcModel> data = mAdapter.getData();

                if (data != null && data.size() > 0) {
                    // Recorded before the branch, so like, share and report taps all update it.
                    currentPosition = position;
                    final UgcModel ugcModel = data.get(position);
                    int i = view.getId();
                    // The action follows the model's current isLiked flag: a post that is not
                    // liked gets addLike, and a liked one gets cancelLike. The flag itself changes
                    // only when the service reports success.
                    if (i == R.id.likeLayout) {
                        //喜欢的操作，向服务器发送请求。
                        if (!ugcModel.isLiked()) {
                            addLike(ugcModel);
                        } else {
                            cancelLike(ugcModel);
                        }
                    } else if (i == R.id.shareLayout) {
                        //分享操作。
                        doShare(view, ugcModel);
                    } else if (i == R.id.tv_ugc_report) {
                        // Report button: a logged-out user goes to login. The author of the post,
                        // matched by user id, gets a delete confirmation whose left button
                        // deletes. Anyone else gets a ReportDialog for the post's company id and
                        // doc id with the UGC report type.
                        if (!IService.getService(IUserData.class).isLogined()) {
                            Router.launchLoginActivity(view.getContext());
                        } else {
                            if (IService.getService(IUserData.class).getUserId().equals(ugcModel.getUgc_userId())) {
                                final CommonDialog commonDialog = new CommonDialog(view.getContext());
                                commonDialog.setMessage("确定删除吗？");
                                commonDialog.setLeftButtonText("确定");
                                commonDialog.setRightButtonText("取消");
                                commonDialog.setLeftButtonClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        commonDialog.dismiss();
                                        // The dialog is closed first, then the delete request is
                                        // sent for the model captured when the row was tapped.
                                        recallContent(ugcModel);
                                    }
                                });
                                commonDialog.setRightButtonClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        commonDialog.dismiss();
                                    }
                                });
                                commonDialog.show();
                            } else {
                                ReportDialog reportDialog = new ReportDialog(view.getContext());
                                reportDialog.setContentInfo(ugcModel.getCompanyid(), ugcModel.getDocid(), ReportInfo.REPORT_UGC);
                                reportDialog.show();
                            }
                        }
                    }
                }
            }
        });
        ugcCreateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IService.getService(IUserData.class).isLogined()) {
                    // Post creation opens only for a logged-in user; otherwise the login screen
                    // opens.
                    UgcCreateActivity.launch(v.getContext(), WordKeyTypeManger.getWordType("报料"));
                } else {
                    Router.launchLoginActivity(v.getContext());
                }
            }
        });
    }

    /**
     * Stores the model before sending the delete, so recallContentSuccess can find its row with
     * indexOf even if rows moved in the meantime.
     */
    private void recallContent(UgcModel model){
        JSONObject obj = new JSONObject();
        obj.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        obj.put("timeStamp",System.currentTimeMillis());
        obj.put("docid",model.getDocid());
        recallModel = model;
        mPresenter.recallContent(obj.toString());
    }

    /**
     * Builds a callback bound to the post that started the like or unlike request.
     */
    private SupportCallback supportCallbackFor(final UgcModel ugcModel) {
        // Each request gets its own callback bound to its model, so a result marks the post that
        // was tapped whatever row it now occupies. The count arguments are ignored, and failure
        // and status calls do nothing.
        return new SupportCallback() {
            @Override
            public void addSupportSuccess(int count) {
                ugcModel.setLiked(true);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void cancelSupportSuccess(int count) {
                ugcModel.setLiked(false);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(boolean isAdd) {
            }

            @Override
            public void supportStatus(boolean isSupport, int count) {
            }
        };
    }


    /**
     * The post's docid is used as id, name and sid, with type "content" and count type "support";
     * the result goes to the callback from supportCallbackFor.
     */
    private void addLike(UgcModel ugcModel) {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = ugcModel.getDocid();
        supportInfo.name = ugcModel.getDocid();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.sid = ugcModel.getDocid();
        IService.getService(IInteract.class).addSupport(supportInfo, supportCallbackFor(ugcModel));
    }

    /**
     * Uses the same fields as addLike except sid, which stays unset.
     */
    private void cancelLike(UgcModel ugcModel) {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = ugcModel.getDocid();
        supportInfo.name = ugcModel.getDocid();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        IService.getService(IInteract.class).cancelSupport(supportInfo, supportCallbackFor(ugcModel));
    }

    /**
     * Shares the post with the profile thumbnail as image, the post title as title and the app
     * name as description.
     */
    private void doShare(View view, UgcModel ugcModel) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = thumbnail;
        shareInfo.title = ugcModel.getTitle();
        shareInfo.description = RippleApi.getInstance().getContext().getResources().getString(com.evterio.base.R.string.app_name);
        // The link is the share base URL followed by the docid and two flags; a base B and docid
        // 42 give B42&isNew=yes&downloadTips=true.
        String url = CommonApi.getShareH5Url() + ugcModel.getDocid() + "&isNew=yes";
        shareInfo.pathUrl = url + "&downloadTips=true";

        IShare.IShareListener iShareListener = new IShare.IShareListener() {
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
        };
        // A new listener whose methods do nothing is added on every share.
        IService.getService(IShare.class).addShareListener(iShareListener);
        // The cast requires the tapped view's context to be an Activity.
        IService.getService(IShare.class).share((Activity) view.getContext(), shareInfo);


    }


    @Override
    protected int getLayoutId() {
        return R.layout.ugc_fragment_myugcdynamic_layout;
    }

    /**
     * A non-empty page sets isNextPage to size >= pageCount, clears the rows first on page 1,
     * appends, then ends loading and refresh. An empty or null page, which the presenter also
     * sends on failure, clears the list and shows notDataView on page 1; on a later page it only
     * ends loading and keeps the rows. For example, page 1 with 10 rows keeps paging on, and page
     * 2 with 3 rows turns it off.
     */
    @Override
    public void queryUgcDynamicListSuccess(List<UgcModel> list) {

        if (list != null && list.size() > 0){
            if (list.size() < pageCount){
                isNextPage = false;
            }else {
                isNextPage = true;
            }

            if (pageNo == 1){
                showModels.clear();
                mAdapter.notifyDataSetChanged();
            }
            showModels.addAll(list);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
            finishRefresh();
        }else{
            if (pageNo == 1){
                showFinish(false);
                showModels.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            }else{
                showFinish(true);
            }
        }
    }

    /**
     * Messages passed here are not shown to the user.
     */
    @Override
    public void showToast(String msg) {

    }

    @Override
    public void queryFollowNumsSuccess(int follow, int beFollow) {
       // The presenter has already raised negative counts to zero before this call.
       this.followNum = follow;
       this.befollowNum = beFollow;
       followNumTv.setText("关注 " + follow);
       beFollowNumTv.setText("粉丝 " + beFollow);
    }

    @Override
    public void checkFollowSuccess(boolean flag) {
        updateFocusBtn(flag);
    }

    /**
     * Marks the button as followed and adds one to the fan count locally instead of querying
     * again; 5 becomes 6.
     */
    @Override
    public void addFollowSuccess() {
        updateFocusBtn(true);
        if (!isSelf){
            befollowNum += 1;
            beFollowNumTv.setText("粉丝 " + befollowNum);
        }
    }

    /**
     * Marks the button as not followed and removes one fan locally, clamped at zero, so 0 becomes
     * -1 and then 0 again.
     */
    @Override
    public void cancelFollowSuccess() {
        updateFocusBtn(false);
        if (!isSelf){
            befollowNum -= 1;
            if (befollowNum <= 0){
                befollowNum = 0;
            }
            beFollowNumTv.setText("粉丝 " + befollowNum);
        }
    }

    @Override
    public void recallContentSuccess(boolean success) {

        // Removes the row whose delete was confirmed, only when the server reports success, then
        // clears it so a repeated result removes nothing.
        int index = showModels.indexOf(recallModel);
        if (success && index >= 0){
            showModels.remove(index);
            // Notifying just this position lets the adapter drop that single row.
            mAdapter.notifyItemRemoved(index);
            currentPosition = -1;
            recallModel = null;
            if (showModels != null || showModels.size() == 0){
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            }
        }

    }

    /**
     * Every change of follow state passes through here, keeping checkFlag and the button's text,
     * selected state and colour in step.
     */
    private void updateFocusBtn(boolean flag){
        this.checkFlag = flag;
        if (flag){
            focus.setText("已关注");
            focus.setSelected(true);
            focus.setTextColor(getActivity().getResources().getColor(R.color.main_text_color));
        }else{
            focus.setText("加关注");
            focus.setSelected(false);
            focus.setTextColor(getActivity().getResources().getColor(R.color.white));
        }
    }

    /**
     * Handles the focus and message buttons only. A tap on focus sends unfollow when checkFlag is
     * true and follow otherwise, and the button changes only when the server confirms.
     */
    @Override
    public void onClick(View view) {
        if (view == focus){
            if (checkFlag){
                cancelFollowByApp();
            }else{
                createFollowByApp();
            }
        }else if (view == message){
            showCommentDialog();
        }
    }

    /**
     * The dialog is kept in commentDialog so resultListener can close it when sending succeeds;
     * the listener is attached after show is called.
     */
    private void showCommentDialog(){
        commentDialog = PrivateMsgDialog.newInstance(buidlBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    private PrivateMsgDialog commentDialog;

    private PrivateMsgDialog.CommentResultListener resultListener = new PrivateMsgDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            commentDialog.dismiss();
        }
    };

    /**
     * Addresses a private message to the profile user, with userId as sid, beCommentedId and
     * pushId, and the sender's nickname as title.
     */
    private Bundle buidlBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("sid", userId);
        bundle.putString("beCommentedId", userId);
        bundle.putString("beCommentedName", userName);
        bundle.putBoolean("secondComment", true);
        bundle.putBoolean("showReplay", false);

        bundle.putString("stype", "people");//内容类型
        bundle.putString("title", IService.getService(IUserData.class).getNickName());//留言者
        bundle.putInt("sourceType", 0);

        bundle.putBoolean("oldInterface", true);
        bundle.putString("userType", "fans");
        bundle.putString("pushId", userId);
        bundle.putString("isCache", "yes");
        return bundle;
    }

    /**
     * Sends beFollowedId with type "fans"; a code 0 reply calls cancelFollowSuccess.
     */
    private void cancelFollowByApp(){
        JSONObject obj = new JSONObject();
        obj.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        obj.put("timeStamp",System.currentTimeMillis());
        obj.put("beFollowedId", userId);
        obj.put("beFollowedType","fans");
        mPresenter.cancelFollowByApp(obj.toString());
    }


    /**
     * Besides the followed user's id and name, it sends that user's avatar and the current user's
     * nickname and avatar, the latter pair both in "others" and in "fansMap"; a code 0 reply calls
     * addFollowSuccess.
     */
    private void createFollowByApp(){
        JSONObject obj = new JSONObject();
        obj.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        obj.put("timeStamp",System.currentTimeMillis());
        obj.put("beFollowedId", userId);
        obj.put("beFollowedName", userName);
        obj.put("beFollowedType","fans");
        JSONObject others = new JSONObject();
        others.put("thumbnail", thumbnail);
        others.put("fansthumbnail",IService.getService(IUserData.class).getUserHead());
        others.put("followedName",IService.getService(IUserData.class).getNickName());
        obj.put("others",others);
        JSONObject fansMap = new JSONObject();
        fansMap.put("name",IService.getService(IUserData.class).getNickName());
        fansMap.put("thumbnail",IService.getService(IUserData.class).getUserHead());
        obj.put("fansMap",fansMap);
        mPresenter.createFollowByApp(obj.toString());
    }


}
