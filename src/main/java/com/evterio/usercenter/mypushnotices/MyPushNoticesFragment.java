/*
 * Shows push notices as a paged, pull-to-refresh list and opens a detail screen for a tapped
 * notice. initViews sets up the list and adapter over noticeInfoList and must run before initData,
 * which shows a loading view and requests page 1. requestData passes string query parameters to
 * MyPushNoticesPresenterImpl. The presenter answers through queryJPushContentSuccess with a list
 * or null. That method merges the page and calls showFinish, which shares pageNo with requestData.
 */
package com.evterio.usercenter.mypushnotices;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.mypushnotices.pushnoticedetail.PushNoticeDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPushNoticesFragment extends BaseFragment<MyPushNoticesPresenterImpl> implements MyPushNoticesConstant.MyPushNoticesView {

    private MyPushNoticesAdapter mAdapter;
    private List<PushNoticeInfo> noticeInfoList;
    private int pageCount = 10;
    private int currentManagerPosition = -1;

    @Override
    protected MyPushNoticesPresenterImpl createPresenter() {
        return new MyPushNoticesPresenterImpl();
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

        noticeInfoList = new ArrayList<>();
        mAdapter = new MyPushNoticesAdapter(R.layout.uc_mypushnotice_itemview_layout, noticeInfoList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Only the tapped notice's content is passed to the detail screen; an empty
                // adapter list or a null item opens nothing.
                List<PushNoticeInfo> pushNoticeInfos = mAdapter.getData();
                if(pushNoticeInfos != null && pushNoticeInfos.size() > 0){
                    PushNoticeInfo pushNoticeInfo = pushNoticeInfos.get(position);
                    if(pushNoticeInfo != null){
                        PushNoticeDetailActivity.launch(view.getContext(), pushNoticeInfo.getContent());
                    }
                }
            }
        });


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
        Map<String,String> params = new HashMap<>();
        // Values are sent as strings: currentPage is the page index and pageNum the page size,
        // e.g. "2" and "10" for the second page.
        params.put("currentPage", "" + pageNo);
        params.put("pageNum", "" + pageCount);
        mPresenter.queryJPushContent(params);
    }

    @Override
    public void showFinish(boolean success) {
        if (mSmartRefreshLayout == null) {
            return;
        }
        // Page 1 ends the refresh; a later page ends load-more, and a failure there rolls pageNo
        // back by one, e.g. from 3 to 2.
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
    public void queryJPushContentSuccess(List<PushNoticeInfo> pushNoticeInfoList) {
        if (pushNoticeInfoList != null && pushNoticeInfoList.size() > 0) {
            // A reply with fewer than 10 notices marks the last page.
            if (pushNoticeInfoList.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            if (pageNo == 1) {
                noticeInfoList.clear();
            }
            noticeInfoList.addAll(pushNoticeInfoList);
            mAdapter.notifyDataSetChanged();

            showFinish(true);
            finishRefresh();
        } else {
            // The presenter sends null on any failure, so on page 1 a failure and an empty result
            // both show the no-data view. On a later page, null rolls pageNo back, while an empty
            // list ends load-more as a success.
            if (pageNo == 1) {
                showFinish(false);
                noticeInfoList.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(pushNoticeInfoList != null);
            }
        }
    }

}
