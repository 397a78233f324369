/*
 * Shows a two-column grid of live and broadcast items fetched from the server in pages, with
 * pull-down refresh and pull-up load-more driven by PullToRefreshView. initView wires the
 * listeners and starts the first request. getNewsListFromTask posts a JSON body carrying
 * currentPage and pageSize. On a first load or refresh it replaces the shared mNewsList and starts
 * getBroadcastFromTask, whose items are inserted at the head of the same list. initListView then
 * chooses between the empty layout, notifying the existing adapter, or building the grid. Item
 * clicks post a StartBrotherEvent that opens either the broadcast room or the live detail page.
 */
package com.evterio.chunAn.ui.fragment.second;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.chunAn.ui.fragment.adapter.PageViewBroadcastAdapter;
import com.evterio.chunAn.ui.fragment.nativeHome.LiveDetailTabFragment;
import com.evterio.chunAn.ui.view.PullToRefreshView;
import com.evterio.chunAn.utls.AnalyzeResultTools;
import com.evterio.chunAn.utls.UtilsTools;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastTabFragment extends SupportFragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
        AbsListView.OnScrollListener,AdapterView.OnItemClickListener {
    private String TAG = BroadcastTabFragment.class.getSimpleName();
    private GridView mGridView;

    private PageViewBroadcastAdapter mAdapter;
    /**
     * The one list behind the adapter. Both request callbacks change it in place, and initGridView
     * hands this same instance to the adapter, so notifyDataSetChanged is enough to show
     * additions.
     */
    private ArrayList<NewsInfo> mNewsList = new ArrayList<>();

    private PullToRefreshView mPullToRefreshView;
    private TextView updateNotice;
    /**
     * 1-based page sent as currentPage. Footer refresh increments it before requesting, a failed
     * load-more decrements it back, and header refresh and the no-data click reset it to 1.
     */
    private int currentPage = 1;
    private int pageSize = 10;

    /**
     * Load type captured by the request callbacks. It picks the cache mode, decides whether
     * results append or replace, and tells initListView whether to rebuild the grid.
     */
    private int TYPE_INIT = 0;
    private int TYPE_REFRESH = 1;
    private int TYPE_LOADMORE = 2;
    private RelativeLayout noDataLayout;
    private ImageView mTop;
    private View mLoading;

    public static BroadcastTabFragment newInstance() {
        
        Bundle args = new Bundle();
        
        BroadcastTabFragment fragment = new BroadcastTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_broadcast, container, false);
        initView(view);
        return view;
    }

    /**
     * The first request starts here, after every view field is bound, because its callbacks touch
     * mLoading, mPullToRefreshView and noDataLayout.
     */
    private void initView(View view) {
        mLoading = view.findViewById(R.id.loading);
        mGridView = (GridView) view.findViewById(R.id.horizontal_grid);
        noDataLayout = view.findViewById(R.id.nodata_layout);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
        updateNotice = (TextView) view.findViewById(R.id.update_notice);
        mTop = (ImageView) view.findViewById(R.id.to_top);
        mGridView.setOnItemClickListener(this);
        mGridView.setOnScrollListener(this);
        mTop.setOnClickListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        noDataLayout.setOnClickListener(this);
        getNewsListFromTask(TYPE_INIT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && mNewsList == null) {
            getNewsListFromTask(TYPE_INIT);
        }
    }

    /**
     * Returns early when the fragment has no context, since network callbacks can arrive after it
     * is detached. An empty list shows the no-data layout. Otherwise a refresh or load-more with
     * an existing adapter only notifies it, and a first load, or any load before an adapter
     * exists, builds the grid.
     */
    private void initListView(int loadType) {
        if(getContext() == null) {
            return;
        }
        if (mNewsList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
       	    noDataLayout.setVisibility(View.GONE);
            if (mAdapter != null && loadType != TYPE_INIT) {
                mAdapter.notifyDataSetChanged();
                int lastPosition = mGridView.getLastVisiblePosition();
                // Once the user is past the fourth item, the grid scrolls one position beyond the
                // last visible one so the newly added items come into view.
                if (mGridView.getFirstVisiblePosition() > 3) {
                    mGridView.smoothScrollToPosition(lastPosition + 1);
                }
            } else {
                initGridView();
            }
        }
    }
    /**
     * Splits the screen width into two columns with three gaps (left, middle, right). For example,
     * 1080 px wide with 10 dp = 30 px gives (1080 - 30 * 3) / 2 = 495 px per column. NO_STRETCH
     * keeps that width exact.
     */
    private void initGridView() {
       	mAdapter = new PageViewBroadcastAdapter(getContext(), mNewsList);
        mGridView.setAdapter(mAdapter);
        int spacing = UtilsTools.dip2px(getContext(), 10);
        int widthSize = UtilsTools.getwidth(getActivity());
        int column = 2;
        int width = (widthSize - spacing * (column + 1)) / column;
        mGridView.setColumnWidth(width);
        mGridView.setNumColumns(column);
        mGridView.setHorizontalSpacing(spacing);
        mGridView.setVerticalSpacing(spacing);
        mGridView.setStretchMode(GridView.NO_STRETCH);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the empty view retries from page 1 as a refresh.
            case R.id.nodata_layout:
                currentPage = 1;
                getNewsListFromTask(TYPE_REFRESH);
                break;
            case R.id.to_top:
                if (null != mGridView) {
                    mGridView.smoothScrollToPosition(0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A JSONException is only printed, so the body can go out missing fields. Each load type maps
     * to its own NoHttp cache mode, and only a refresh falls back to the cache when the network
     * request fails.
     */
    private void getNewsListFromTask(final int lodeType) {
        String url = Consts.queryLiveList();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("currentPage", currentPage);
            jsonObject.put("pageNum", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        NetworkService networkService = new NetworkService();
        CacheMode cacheMode;
        if (lodeType == TYPE_REFRESH) {
            cacheMode = CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE;
        } else if (lodeType == TYPE_INIT) {
            cacheMode = CacheMode.NONE_CACHE_REQUEST_NETWORK;
        } else {
            cacheMode = CacheMode.ONLY_REQUEST_NETWORK;
        }

        networkService.setRequestBodyForJson(0, param, url, cacheMode, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d(TAG, "直播 : " + response.get().toString());
                mLoading.setVisibility(View.GONE);
                ArrayList<NewsInfo> mTempList =  AnalyzeResultTools.analyzeNewLiveList(response.get().toString());
                // Load-more appends. An empty page shows the end-of-data notice instead of
                // completing the footer.
                if (lodeType == TYPE_LOADMORE) {//加载更多
                    mNewsList.addAll(mTempList);
                    if (mTempList.size() == 0) {
                        mPullToRefreshView.setLastUpdateNotice("已无更多数据");
                    } else {
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                } else {//下拉刷新
                    // On a first load, an empty result keeps the old items, while a refresh always
                    // clears. The broadcast request started next inserts its items at index 0 when
                    // its own response arrives, separately from this callback's addAll.
                    if (mTempList.size() != 0 || lodeType == TYPE_REFRESH)
                        mNewsList.clear();
                    getBroadcastFromTask();
                    mNewsList.addAll(mTempList);
                    mPullToRefreshView.onHeaderRefreshComplete();
                }
                initListView(lodeType);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mLoading.setVisibility(View.GONE);
                // Rolling back currentPage makes the next pull ask for the same page again.
                if (lodeType == TYPE_LOADMORE) {
                    currentPage--;
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    mPullToRefreshView.onHeaderRefreshComplete();
                }
                // With nothing loaded the retry layout appears; otherwise the existing items stay
                // and only a toast is shown.
                if (mNewsList.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(_mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Uses the same currentPage as the live request plus a userType of "fans", and always goes to
     * the network. On success it hides the no-data layout even when the result is empty, builds
     * the grid if none exists yet, and reports the total item count, live and broadcast together.
     */
    private void getBroadcastFromTask() {
        String url = Consts.queryBroadcastList();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("userType", "fans");
            jsonObject.put("currentPage", currentPage);
            jsonObject.put("pageNum", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        NetworkService networkService = new NetworkService();
        CacheMode cacheMode = CacheMode.ONLY_REQUEST_NETWORK;

        networkService.setRequestBodyForJson(0, param, url, cacheMode, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d(TAG, "广播 : " + response.get().toString());
                mLoading.setVisibility(View.GONE);
                ArrayList<NewsInfo> mTempList =  AnalyzeResultTools.analyzeBroadcastList(response.get().toString());
                // Inserting at index 0 keeps broadcast items ahead of live items in the grid.
                mNewsList.addAll(0, mTempList);
                noDataLayout.setVisibility(View.GONE);
                if(mAdapter == null ) {
                    initGridView();
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                showUpdateNotice(mNewsList.size());
            }


            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mLoading.setVisibility(View.GONE);
                if (mNewsList.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(_mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    
    /**
     * 底部滚动刷新
     *
     * @param view
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        currentPage++;
        getNewsListFromTask(TYPE_LOADMORE);
    }

    /**
     * 顶部下拉刷新
     *
     * @param view
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        currentPage = 1;
        getNewsListFromTask(TYPE_REFRESH);
    }

    /**
     * 显示并自动隐藏推荐提示语
     */
    private void showUpdateNotice(int number) {
        updateNotice.setText("成功为您推荐了" + number + "条内容");
        updateNotice.setVisibility(View.VISIBLE);
        mPullToRefreshView.onHeaderRefreshComplete();
        NoticeScaleAnimatior();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                updateNotice.setVisibility(View.GONE);
            }
        }, 1000);
    }

    private void NoticeScaleAnimatior() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(updateNotice, "scaleX", 1.0f, 1.3f, 1.0f);
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Decided only when scrolling stops. The back-to-top button appears once the first visible
        // position passes 3, and a pending footer refresh is completed while the last visible
        // position is inside the list.
        if (scrollState == SCROLL_STATE_IDLE) {
            if (mGridView.getFirstVisiblePosition() > 3) {
                mTop.setVisibility(View.VISIBLE);
            } else {
                mTop.setVisibility(View.GONE);
            }
            if (mGridView.getLastVisiblePosition() < mNewsList.size()) {
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items whose context type is "broadcast" open BroadcastRoomFragment and all others open
        // LiveDetailTabFragment. Both are sent as a StartBrotherEvent on the default EventBus for
        // a subscriber to start.
        if (mNewsList.get(position).getContextType().equals("broadcast")) {//广播
            EventBus.getDefault().post(new StartBrotherEvent(BroadcastRoomFragment.newInstance(mNewsList.get(position))));
        } else {
            EventBus.getDefault().post(new StartBrotherEvent(LiveDetailTabFragment.newInstance(mNewsList.get(position))));
        }
    }
}
