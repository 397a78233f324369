/*
 * Lists circles for the current user as a paged, pull-to-refresh list and lets the user act on a
 * row through a child-view click. initViews builds the list and adapter over mCircles and must run
 * before initData. initData creates the blocking loading dialog that the click handler uses, shows
 * a loading view and requests page 1. A child click records the row position and sends a bind
 * request with the circle id and the user id. setManagerSuccess then removes that row, and
 * setManagerFailed only closes the dialog.
 */
package com.evterio.usercenter.mynotices;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.CircleModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyNoticesFragment extends BaseFragment<MyNoticesPresenterImpl> implements MyNoticesConstant.MyNoticesView {


    private MyNoticesAdapter mAdapter;
    /**
     * Backing list shared with the adapter; rows are appended, cleared and removed in place.
     */
    private List<CircleModel> mCircles;

    private int pageCount = 10;
    /**
     * Index of the row whose bind request is pending, or -1 when there is none; setManagerSuccess
     * reads it.
     */
    private int currentManagerPosition = -1;
    private CommonLoadingDialog commonLoadingDialog;

    @Override
    protected MyNoticesPresenterImpl createPresenter() {
        return new MyNoticesPresenterImpl();
    }

    @Override
    protected void initData() {
        commonLoadingDialog = new CommonLoadingDialog(getActivity());
        commonLoadingDialog.setMessage("正在处理...");
        // The dialog is not cancelable, so it stays up until setManagerSuccess or setManagerFailed
        // dismisses it.
        commonLoadingDialog.setCancelable(false);

        mAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        pageNo = 1;
        requestData();
    }

    @Override
    protected void initViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);

        mCircles = new ArrayList<>();
        mAdapter = new MyNoticesAdapter(R.layout.uc_mynotice_itemview_layout, mCircles);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                commonLoadingDialog.show();
                currentManagerPosition = position;
                CircleModel circleModel = mCircles.get(position);
                bindMember2Circle(circleModel.getCircleId());
            }
        });
    }

    /**
     * Builds a JSON body of the circle id and the current user's id for the presenter's bind call.
     */
    private void bindMember2Circle(String circleId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("circleId", circleId);
        jsonObject.put("memberId", IService.getService(IUserData.class).getUserId());
        mPresenter.bindMember2Circle(jsonObject.toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    public void showToast(String str) {
        ToastUtils.show(str);
    }

    @Override
    public void requestData() {
        JSONObject jsonObject = new JSONObject();
        // currentPage is the page index and pageNum the page size; the user filter and a fixed
        // status of "0" go in a nested conditionParam object.
        jsonObject.put("currentPage", pageNo);
        jsonObject.put("pageNum", pageCount);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("memberId", IService.getService(IUserData.class).getUserId());
        conditionParam.put("status", "0");
        jsonObject.put("conditionParam", conditionParam);
        mPresenter.getCirclesByFansId(jsonObject.toString());
    }

    @Override
    public void showFinish(boolean success) {
        if (mSmartRefreshLayout == null) {
            return;
        }
        // Page 1 ends the refresh; a later page ends load-more, and a failure there rolls pageNo
        // back by one, e.g. from 2 to 1.
        if (pageNo == 1) {
            mSmartRefreshLayout.finishRefresh(success);
        } else {
            if (!success) {
                pageNo--;
            }
            mSmartRefreshLayout.finishLoadMore(success);
        }
    }

    @Override
    public void queryManagerCirclesSuccess(List<CircleModel> circleModels) {
        if (circleModels != null && circleModels.size() > 0) {
            // Fewer than 10 results marks the last page; exactly 10 allows another load-more.
            if (circleModels.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            if (pageNo == 1) {
                mCircles.clear();
            }
            mCircles.addAll(circleModels);
            mAdapter.notifyDataSetChanged();

            showFinish(true);
            finishRefresh();
        } else {
            // An empty or null page 1 clears the rows and shows the no-data view. On a later page,
            // null counts as a failure and rolls pageNo back, while an empty list ends load-more
            // as a success.
            if (pageNo == 1) {
                showFinish(false);
                mCircles.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(circleModels != null);
            }
        }
    }

    @Override
    public void setManagerSuccess() {
        commonLoadingDialog.dismiss();
        // A row is removed only when a position was recorded. Resetting the position to -1 stops a
        // second success callback from removing another row.
        if (currentManagerPosition > -1) {
            mCircles.remove(currentManagerPosition);
            currentManagerPosition = -1;
            mAdapter.notifyDataSetChanged();
            // When the last row is removed, the no-data view replaces the empty list.
            if (mCircles.size() == 0) {
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            }
        }
    }

    @Override
    public void setManagerFailed() {
        commonLoadingDialog.dismiss();
    }
}
