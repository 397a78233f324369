/*
 * Builds a FrameLayout in code: a SwipeRefreshLayout around a vertical RecyclerView, a clickable
 * state text over it and a hidden "+1" label. Every load goes through load, which sets loading and
 * calls requestData; the swipe, a tap on the state text and startRefresh ask for page 1, and a
 * downward scroll that reaches the end asks for currentPage + 1 only while hasMore holds and
 * nothing is loading. The subclass's reply (requestComplete, requestEmpty, requestNetError or
 * hasMoreData) clears loading and the spinner through finish, so every requestData must end in one
 * of them or scroll loading stays blocked.
 */
package com.evterio.base.ui.recyclerextension;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Paged list page: pull to refresh loads page 1, scrolling to the end loads the next page while
 * the last one brought items. Subclasses load a page in requestData and report back with
 * requestComplete / requestEmpty / requestNetError and the item count of the page.
 */
public abstract class BaseRecyclerViewFragment extends Fragment {

    protected RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView stateView;
    private TextView likeView;
    /**
     * currentPage moves only to a page that brought items; hasMore is set back to true only by
     * hasMoreData.
     */
    private int currentPage = 1;
    private boolean hasMore = true;
    private boolean loading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs first, before getAdapter and the first request, so subclasses can read their
        // arguments into fields those calls use.
        getDataFromBundle();
        FrameLayout root = new FrameLayout(getContext());
        refreshLayout = new SwipeRefreshLayout(getContext());
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (isNeedItemDecoration()) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        }
        // getAdapter is asked once, here.
        recyclerView.setAdapter(getAdapter());
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(refreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        stateView = new TextView(getContext());
        stateView.setGravity(Gravity.CENTER);
        stateView.setTextColor(Color.parseColor("#999999"));
        stateView.setVisibility(View.GONE);
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh();
            }
        });
        root.addView(stateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        likeView = new TextView(getContext());
        likeView.setText("+1");
        likeView.setTextSize(30);
        likeView.setTextColor(Color.parseColor("#FF4A4A"));
        likeView.setVisibility(View.GONE);
        root.addView(likeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads page 1 without checking loading, unlike the scroll listener.
                load(1);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // dy > 0 keeps this to downward scrolls, canScrollVertically(1) false means the
                // list is at its end, and the loading check stops repeated scroll events asking
                // for the same page again.
                if (dy > 0 && hasMore && !loading && !view.canScrollVertically(1)) {
                    load(currentPage + 1);
                }
            }
        });
        // addAction runs once the views and listeners exist, just before the first refresh.
        addAction();
        startRefresh();
        return root;
    }

    private void load(int pageNo) {
        loading = true;
        requestData(pageNo);
    }

    public void getDataFromBundle() {
    }

    public abstract void requestData(int pageNo);

    public abstract RecyclerView.Adapter getAdapter();

    protected void addAction() {
    }

    public boolean isNeedItemDecoration() {
        return true;
    }

    /**
     * Shows the refresh spinner and loads page 1.
     */
    protected void startRefresh() {
        // Before onCreateView has built the views, this returns without loading.
        if (refreshLayout == null) {
            return;
        }
        stateView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(true);
        load(1);
    }

    protected void requestComplete() {
        finish();
        stateView.setVisibility(View.GONE);
    }

    protected void requestEmpty() {
        finish();
        // An empty reply ends scroll loading and shows a message over the list; tapping it
        // refreshes page 1.
        hasMore = false;
        showState("暂无数据");
    }

    protected void requestNetError() {
        finish();
        // A network error leaves hasMore and currentPage as they were; tapping the message retries
        // page 1.
        showState("网络异常，点击重试");
    }

    /**
     * A page that brought items becomes the current page; an empty page ends paging.
     */
    protected void hasMoreData(int count, int pageNo) {
        finish();
        // With currentPage 2, page 3 bringing 10 items makes page 3 current and keeps paging; page
        // 3 bringing 0 leaves currentPage at 2 and sets hasMore false.
        if (count > 0) {
            currentPage = pageNo;
        }
        hasMore = count > 0;
    }

    protected void parsePageDataHome(int count, int pageNo) {
        hasMoreData(count, pageNo);
    }

    /**
     * A short "+1" that rises and fades over the list.
     */
    protected void showLikeAnim() {
        if (likeView == null) {
            return;
        }
        // Cancelling and resetting alpha and offset first makes a repeated call restart the
        // animation from the start instead of carrying on from its middle.
        likeView.animate().cancel();
        likeView.setAlpha(1f);
        likeView.setTranslationY(0);
        likeView.setVisibility(View.VISIBLE);
        // The label rises 60dp over 800 ms (180 px at density 3.0) while fading to nothing, and is
        // then hidden.
        likeView.animate().alpha(0f).translationY(-likeView.getResources().getDisplayMetrics().density * 60)
                .setDuration(800).withEndAction(new Runnable() {
            @Override
            public void run() {
                likeView.setVisibility(View.GONE);
            }
        }).start();
    }

    private void finish() {
        // Clearing loading lets the scroll listener ask for the next page again.
        loading = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void showState(String text) {
        if (stateView != null) {
            stateView.setText(text);
            stateView.setVisibility(View.VISIBLE);
        }
    }
}
