/*
 * Pages through circle dynamics in a list that refreshes on pull and loads further pages through
 * its base fragment. Whether a circleId argument is present picks both the endpoint and an extra
 * filter parameter. pageNo, the refresh layout and the next-page flag are base-class state that
 * requestData reads and sets. A host can register a RefreshHomeData callback to hear about
 * refreshes of a list that already has items.
 */
package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.medianumber.MediaNumberDetailAdapter;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.network.Api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The newest dynamics of the circles, ten a page: of all circles, or of one circle when made with
 * a circle id. Pulling to refresh also tells the host (RefreshHomeData).
 */
public class CircleHomeNewDynamicsFragment extends BaseFragment {
    /**
     * Sent as pageNum, and also used to judge whether another page may follow.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Implemented by a host that wants to reload its own data when this list is refreshed.
     */
    public interface RefreshHomeData {
        void refreshData();
    }

    private RefreshHomeData mRefreshHomeData;
    private MediaNumberDetailAdapter adapter;

    public static CircleHomeNewDynamicsFragment newInstance() {
        return new CircleHomeNewDynamicsFragment();
    }

    /**
     * The dynamics of one circle.
     */
    static CircleHomeNewDynamicsFragment newInstance(String circleId) {
        CircleHomeNewDynamicsFragment fragment = new CircleHomeNewDynamicsFragment();
        Bundle bundle = new Bundle();
        // Stored as an argument so that requestData finds it again after the fragment is
        // recreated.
        bundle.putString("circleId", circleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setmRefreshHomeData(RefreshHomeData refreshHomeData) {
        mRefreshHomeData = refreshHomeData;
    }

    /**
     * Back to the top and the first page.
     */
    public void clickTabRefreshData() {
        // Does nothing until initViews has set the list view.
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
            // Resetting to page 1 makes the response replace the list instead of extending it.
            pageNo = 1;
            requestData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sm_fragment_post_list_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews(View rootView) {
        mSmartRefreshLayout = rootView.findViewById(R.id.smartRefresh);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MediaNumberDetailAdapter(0);
        adapter.setPosition(1);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        pageNo = 1;
        requestData();
    }

    @Override
    public void requestData() {
        // The host is told only when page 1 reloads a list that already has items. The first load,
        // with an empty adapter, does not trigger it.
        if (pageNo == 1 && mRefreshHomeData != null && adapter.getItemCount() > 0) {
            mRefreshHomeData.refreshData();
        }
        String circleId = getArguments() != null ? getArguments().getString("circleId") : null;
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", String.valueOf(pageNo));
        params.put("pageNum", String.valueOf(PAGE_SIZE));
        String url = Api.getDynamicsByCompanyGroup();
        // With a circle id the query switches to the per-circle endpoint and carries the id.
        // Without one it uses the company-group endpoint.
        if (circleId != null) {
            params.put("circleId", circleId);
            url = Api.getDynamicsOfCircleByOrder();
        }
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject result = JSON.parseObject(s);
                // Failure codes and unparseable bodies end the refresh as failed and leave the
                // list untouched.
                if (result == null || result.getIntValue("code") != 0) {
                    showFinish(false);
                    return;
                }
                List<DynamicInfo> list = JSON.parseArray(result.getJSONObject("data").getString("results"), DynamicInfo.class);
                // On page 1 the adapter's data is cleared before the new page is set.
                if (pageNo == 1) {
                    adapter.setDatas(null);
                }
                adapter.setDatas(list);
                // A full page suggests more may follow. For example, 10 results allow page 2 to
                // load, while 7 mark the end.
                isNextPage = list.size() >= PAGE_SIZE;
                adapter.notifyDataSetChanged();
                showFinish(true);
            }

            @Override
            public void onResponseError(Throwable throwable) {
                showFinish(false);
            }
        });
    }

    /**
     * Messages that the base class would toast are dropped here.
     */
    @Override
    public void showToast(String text) {
    }
}
