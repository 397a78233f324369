/*
 * Shows the current user's followers as a paged, pull-to-refresh list. initViews builds the
 * RecyclerView, the refresh layout and the adapter over mFansList. It must run before initData,
 * which uses that adapter to show a loading view and then requests page 1. requestData sends the
 * page as JSON to the presenter. queryFollowByFansIdSuccess merges the returned page into
 * mFansList and calls showFinish, which ends the refresh or load-more state and shares the base
 * class's pageNo with requestData.
 */
package com.evterio.usercenter.myfans;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.MyFansInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyFansFragment extends BaseFragment<MyFansPresenterImpl> implements MyFansConstant.MyFansView {

    /**
     * Backing list handed to the adapter; pages are appended to it in place, and
     * notifyDataSetChanged then redraws the rows.
     */
    private List<MyFansInfo> mFansList;
    private MyFansAdapter mAdapter;
    /**
     * Page size sent as pageNum; a reply shorter than this marks the last page.
     */
    private int pageCount = 10;

    @Override
    protected MyFansPresenterImpl createPresenter() {
        return new MyFansPresenterImpl();
    }

    @Override
    protected void initData() {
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

        mFansList = new ArrayList<>();
        mAdapter = new MyFansAdapter(R.layout.uc_myfans_itemview_layout, mFansList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Row taps only show a fixed toast; neither the position nor the item is used.
                ToastUtils.show("个人主页");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    public void showToast(String str) {

    }

    @Override
    public void requestData() {
        JSONObject jsonObject = new JSONObject();
        // pageNum carries the page size and currentPage the page index, so the second page sends
        // pageNum 10 and currentPage 2.
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beFollowedType", "fans");
        jsonObject.put("beFollowedId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("pageNum", pageCount);
        jsonObject.put("currentPage", pageNo);
        mPresenter.queryFollowByFansId(jsonObject.toString());
    }

    @Override
    public void showFinish(boolean success) {
        if (mSmartRefreshLayout == null) {
            return;
        }
        // Page 1 is a pull-to-refresh and later pages are load-more. A failed load-more rolls
        // pageNo back by one, e.g. from 3 to 2, so the failed index is not kept.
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
    public void queryFollowByFansIdSuccess(ArrayList<MyFansInfo> myFansInfoArrayList) {
        if (myFansInfoArrayList != null && myFansInfoArrayList.size() > 0) {
            // A full page of 10 items leaves more to load; a short one, e.g. 7 items, marks the
            // end.
            if (myFansInfoArrayList.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // Page 1 replaces the list; later pages append to it.
            if (pageNo == 1) {
                mFansList.clear();
            }
            mFansList.addAll(myFansInfoArrayList);
            mAdapter.notifyDataSetChanged();

            showFinish(true);
            finishRefresh();
        } else {
            // An empty or null first page ends the refresh as failed, clears old rows and swaps in
            // the base class's no-data view. An empty or null later page ends load-more as
            // successful, so pageNo is kept.
            if (pageNo == 1) {
                showFinish(false);
                mFansList.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(true);
            }
        }
    }
}
