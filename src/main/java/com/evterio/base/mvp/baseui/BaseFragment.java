/*
 * Builds a paged list screen on top of SmartRefreshLayout. onCreateView makes the presenter,
 * builds a grey empty-list text view and calls initViews so the subclass can bind its views. It
 * then hooks the pull gestures and calls initData last. The pull gestures move pageNo and call
 * requestData, and showFinish ends the gesture when the request returns. pageNo is the state the
 * listeners and the subclass share.
 */
package com.evterio.base.mvp.baseui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.base.mvp.persenter.BasePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * MVP list screen: inflates getLayoutId, makes the presenter, lets the subclass find its views
 * (mRecyclerView, mSmartRefreshLayout) and then start in initData. Pulling down loads page 1,
 * pulling up the next page while isNextPage; requestData loads page pageNo.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    protected P mPresenter;
    /**
     * Starts at 1. A pull down resets it to 1, a pull up adds 1 before requestData runs, and
     * showFinish takes a failed later page back off.
     */
    protected int pageNo = 1;
    /**
     * Read only by the load-more listener. While false, a pull up sends no request and leaves
     * pageNo as it is.
     */
    protected boolean isNextPage = true;
    protected RecyclerView mRecyclerView;
    protected SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Assigned before initViews runs, so a subclass can already use it there.
     */
    protected View notDataView;

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract void initViews(View rootView);

    protected abstract void initData();

    /**
     * Loads page pageNo; screens with data to load override it.
     */
    public void requestData() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // Made before initViews and initData so both can use it. A subclass may return null, and
        // the presenter is then simply not attached.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        TextView empty = new TextView(getContext());
        empty.setText("暂无数据");
        empty.setGravity(Gravity.CENTER);
        empty.setTextColor(Color.parseColor("#999999"));
        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        notDataView = empty;
        // The listeners below are hooked only if initViews has assigned mSmartRefreshLayout by
        // this point. Assigning it later leaves the pull gestures unwired.
        initViews(rootView);
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    pageNo = 1;
                    requestData();
                }
            });
            mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    if (isNextPage) {
                        pageNo++;
                        requestData();
                    } else {
                        finishLoadMore();
                    }
                }
            });
        }
        // Runs after the listeners are set.
        initData();
        return rootView;
    }

    /**
     * Ends the refresh (page 1) or the load of a later page; a failed later page is asked for
     * again next time.
     */
    public void showFinish(boolean success) {
        if (mSmartRefreshLayout == null) {
            return;
        }
        // Page 1 always comes from a pull down or the first load, so it ends the refresh, not the
        // load-more.
        if (pageNo == 1) {
            mSmartRefreshLayout.finishRefresh(success);
        } else {
            if (!success) {
                // For example, a failed load of page 3 puts pageNo back to 2, so the next pull up
                // adds 1 and asks for page 3 again.
                pageNo--;
            }
            mSmartRefreshLayout.finishLoadMore(success);
        }
    }

    protected void finishRefresh() {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    protected void finishLoadMore() {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishLoadMore();
        }
    }
}
