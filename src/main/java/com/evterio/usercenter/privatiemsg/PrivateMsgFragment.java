/*
 * Lists comments for the signed-in user page by page and opens a reply dialog for a tapped row.
 * requestData builds a JSON body from pageNo and pageCount and passes it to the presenter, which
 * calls back queryCommentsSuccess; that method fills or replaces commentInfos, the list the
 * adapter also displays, and showFinish ends the refresh or load-more animation and rolls back
 * pageNo on a failed later page. A tap stores the row in replyComment, which buidlBundle then
 * reads to fill the dialog arguments.
 */
package com.evterio.usercenter.privatiemsg;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.PrivateMsgDialog;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PrivateMsgFragment extends BaseFragment<PrivateMsgPresenterImpl> implements PrivateMsgConstant.MyNoticesView {

    private PrivateMsgAdapter mAdapter;
    private PrivateMsgDialog commentDialog;
    /**
     * Dismisses whichever dialog commentDialog holds when the callback fires, which is the one
     * most recently shown.
     */
    private PrivateMsgDialog.CommentResultListener resultListener = new PrivateMsgDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            commentDialog.dismiss();
        }
    };

    @Override
    protected PrivateMsgPresenterImpl createPresenter() {
        return new PrivateMsgPresenterImpl();
    }

    private List<CommentInfo> commentInfos;
    /**
     * Page size; sent as "pageNum" and compared against result sizes to decide whether another
     * page exists.
     */
    private int pageCount = 10;
    /**
     * Row most recently tapped; set before showCommentDialog, which reads it through buidlBundle.
     */
    private CommentInfo replyComment;

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    protected void initViews(View rootView) {

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSmartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        commentInfos = new ArrayList<>();
        mAdapter = new PrivateMsgAdapter(R.layout.uc_comment_item, commentInfos);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                List<CommentInfo> commentInfos = mAdapter.getData();
                // Guards against a tap while the list is empty; position indexes the adapter's
                // data directly.
                if  (commentInfos != null && commentInfos.size() > 0) {
                    replyComment = commentInfos.get(position);
                    if (replyComment != null) {
                        // 下一级回复
                        showCommentDialog();
                    }
                }
            }
        });
    }


    @Override
    protected void initData() {
        // The loading view shows until the first page returns; an empty first page swaps it for
        // notDataView.
        mAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        pageNo = 1;
        requestData();
    }


    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void requestData() {
        JSONObject content = new JSONObject();
        content.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        content.put("timeStamp", System.currentTimeMillis());
        // "pageNum" carries the page size (pageCount), while "currentPage" carries the page index
        // pageNo.
        content.put("pageNum", pageCount);
        content.put("sid", IService.getService(IUserData.class).getUserId());
        content.put("currentPage", pageNo);

        mPresenter.queryComments(content.toString());
    }

    @Override
    public void showFinish(boolean isSuccess) {
        // Returns quietly if the refresh layout was never set.
        if (mSmartRefreshLayout == null) {
            return;
        }
        // Page 1 ends a pull-to-refresh; any other page ends a load-more. Example: pageNo 3 fails,
        // so pageNo becomes 2 and the failed page is not counted as loaded.
        if (pageNo == 1) {
            mSmartRefreshLayout.finishRefresh(isSuccess);
        } else {
            if (!isSuccess) {
                pageNo -= 1;
            }
            mSmartRefreshLayout.finishLoadMore(isSuccess);
        }
    }

    @Override
    public void queryCommentsSuccess(ArrayList<CommentInfo> comments) {
        if (comments != null && comments.size() > 0) {
            // Example with pageCount 10: 7 items set isNextPage false; exactly 10 set it true, and
            // if no more exist the next load returns empty and ends as a success with nothing
            // added.
            if (comments.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // Page 1 replaces the list instead of appending, so a refresh does not duplicate rows.
            if (pageNo == 1) {
                commentInfos.clear();
            }
            commentInfos.addAll(comments);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
            finishRefresh();
        } else {
            // No data on page 1, including a failed request, counts as a failed refresh: the list
            // is emptied and the empty view shown. On a later page an empty result finishes as a
            // success with nothing added, and a failed request as a failure.
            if (pageNo == 1) {
                showFinish(false);
                commentInfos.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(comments != null);
            }
        }
    }

    private void showCommentDialog() {
        // The listener is attached after show; it is what dismisses the dialog once a reply
        // succeeds.
        commentDialog = PrivateMsgDialog.newInstance(buidlBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * From the click path replyComment is never null, so the else branch runs. Example: a row with
     * commentId "c3" and doCommentId "u7" gives commentId c3, beCommentedId u7, secondComment
     * true, and u7 as both sid and pushId. When replyComment is null, pid, sid and pushId are all
     * null and secondComment is false.
     */
    private Bundle buidlBundle() {
        Bundle bundle = new Bundle();
        String sid = replyComment == null ? null : replyComment.getDoCommentId();
        boolean secondComment;
        if (replyComment == null) {
            bundle.putString("pid", sid);
            secondComment = false;
        } else {
            bundle.putString("commentId", replyComment.getCommentId());
            bundle.putString("beCommentedId", replyComment.getDoCommentId());
            bundle.putString("beCommentedName", replyComment.getDoCommentName());
            secondComment = true;
        }

        bundle.putString("sid", sid);
        bundle.putBoolean("secondComment", secondComment);
        bundle.putBoolean("showReplay", false);
        bundle.putString("stype", "people");
        bundle.putString("title", IService.getService(IUserData.class).getNickName());
        bundle.putInt("sourceType", 0);
        bundle.putBoolean("oldInterface", true);
        bundle.putString("userType", "fans");
        bundle.putString("pushId", sid);
        bundle.putString("isCache", "yes");

        return bundle;
    }
}
