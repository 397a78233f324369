/*
 * Shows a paged list of the current user's follows or fans and lets the user open a profile or
 * cancel a follow. initData reads the page type, sets up the adapter and asks for page one.
 * requestData builds a JSON body, and the presenter replies through queryFocusListSuccess, which
 * fills the shared focusInfos list that backs the adapter. A cancel stores the tapped row in
 * cancelPosition, and cancelFollowSuccess removes that row once the server confirms.
 */
package com.evterio.usercenter.focus.mvp;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class NewMyFocusFragment extends BaseFragment<NewMyFocusPresenter>
        implements NewMyFocusConst.NewMyFocusView {

    public static final int MY_FOCUS = 1;
    public static final int MY_FANS = 2;

    private NewMyFocusAdapter mAdapter;
    private List<FocusInfo> focusInfos;

    public static NewMyFocusFragment newInstance(int pageType) {
        NewMyFocusFragment fragment = new NewMyFocusFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected NewMyFocusPresenter createPresenter() {
        return new NewMyFocusPresenter();
    }

    private int pageType;

    @Override
    protected void initData() {
        // Missing arguments default to MY_FOCUS. mAdapter is dereferenced next, so initViews must
        // already have run.
        pageType = getArguments() != null ? getArguments().getInt("pageType") : MY_FOCUS;
        mAdapter.setPageType(pageType == MY_FOCUS);
        pageNo = 1;
        requestData();
    }

    /**
     * Page size, sent as pageNum; a reply shorter than this marks the last page.
     */
    private int pageCount = 10;

    @Override
    public void requestData() {
        String url = Api.queryCollectionList();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        // This value is sent on both pages.
        jsonObject.put("beFollowedType", "fans");
        // The following page filters by the current user as fansId on queryCollectionList; the
        // fans page filters by the current user as beFollowedId on queryFollowByFansId.
        if (pageType == MY_FOCUS) {
            jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
            url = Api.queryCollectionList();
        } else {
            jsonObject.put("beFollowedId", IService.getService(IUserData.class).getUserId());
            url = Api.queryFollowByFansId();
        }
        // Example: pageNo 3 sends pageNum 10 and currentPage 3.
        jsonObject.put("pageNum", pageCount);
        jsonObject.put("currentPage", pageNo);
        mPresenter.queryCollectionList(url, jsonObject.toString());
    }

    @Override
    protected void initViews(View contentView) {
        mRecyclerView = contentView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = contentView.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        focusInfos = new ArrayList<>();
        mAdapter = new NewMyFocusAdapter(R.layout.uc_user_focus_item, focusInfos);

        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<FocusInfo> datas = mAdapter.getData();
                if (datas != null && datas.size() > 0) {
                    FocusInfo info = datas.get(position);
                    String uid, name, thumbnail;
                    // The profile opened is the other party of the relation: the followed user on
                    // the following page, the follower on the fans page.
                    if (pageType == MY_FOCUS) {
                        uid = info.getBeFollowedId();
                        name = info.getBeFollowedName();
                        thumbnail = info.getThumbnail();
                    } else {
                        uid = info.getUserId();
                        name = info.getFollowedName();
                        thumbnail = info.getFansthumbnail();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", uid);
                    bundle.putString("userName", name);
                    bundle.putString("thumbnail", thumbnail);
                    Router.launchMyUgcDyanamicActivity(getActivity(), bundle);
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<FocusInfo> datas = mAdapter.getData();
                if (datas != null && datas.size() > 0) {
                    // Stored before the request so that cancelFollowSuccess knows which row to
                    // remove.
                    cancelPosition = position;
                    FocusInfo info = datas.get(position);
                    if (view.getId() == R.id.focus) {
                        cancelFollowByApp(info);
                    }
                }
            }
        });

    }

    private int cancelPosition = -1;

    private void cancelFollowByApp(FocusInfo info) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        // The relation is identified by the followed user's id and type taken from the tapped row.
        jsonObject.put("beFollowedId", info.getBeFollowedId());
        jsonObject.put("beFollowedType", info.getBeFollowedType());
        mPresenter.cancelFollowByApp(jsonObject.toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.uc_fragment_newmyfocus_layout;
    }

    @Override
    public void queryFocusListSuccess(ArrayList<FocusInfo> list) {
        if (list != null && list.size() > 0) {
            // Example: 7 rows against a pageCount of 10 means no next page, while exactly 10
            // allows another load.
            if (list.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // Page one replaces the list as a refresh, and later pages append to it.
            if (pageNo == 1) {
                focusInfos.clear();
                mAdapter.notifyDataSetChanged();
            }
            focusInfos.addAll(list);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
            finishRefresh();
        } else {
            // An empty or failed first page clears the rows and shows the empty view. On later
            // pages, showFinish gets list != null, so an empty page and a failed request are
            // reported differently.
            if (pageNo == 1) {
                showFinish(false);
                focusInfos.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(list != null);
            }
        }
    }

    @Override
    public void cancelFollowSuccess() {
        // The row is removed only if the stored index still fits the list (a list of 5 accepts 0
        // to 4), and only that one removal is animated.
        if (focusInfos.size()-1 >= cancelPosition) {
            focusInfos.remove(cancelPosition);
            mAdapter.notifyItemRemoved(cancelPosition);
        }
    }

    @Override
    public void showToast(String content) {

    }
}
