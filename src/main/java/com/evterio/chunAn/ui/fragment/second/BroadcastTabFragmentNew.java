/*
 * Shows the same two-column grid, but fills it from LiveListApi rooms instead of posting JSON
 * itself. onCreateView shows the loading view and calls queryHideTab. Only when HideTabConfig
 * returns a ChannelItem does initListApi create the LiveListApi, register its listener and request
 * the first page. Each successful page is converted by toNewsInfos into NewsInfo cards; page 1
 * replaces mNewsList, later pages append, and initListView then refreshes or builds the grid.
 * loadData re-runs the tab query while no api exists, so refresh, retry and load-more all depend
 * on that query having succeeded.
 */
package com.evterio.chunAn.ui.fragment.second;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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

import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.ui.fragment.adapter.PageViewBroadcastAdapter;
import com.evterio.chunAn.ui.fragment.nativeHome.NewLiveTabFragment;
import com.evterio.chunAn.ui.view.PullToRefreshView;
import com.evterio.chunAn.utls.UtilsTools;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.page.livelist.HideTabConfig;
import com.evterio.news.page.livelist.LiveListApi;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public class BroadcastTabFragmentNew extends SupportFragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
        AbsListView.OnScrollListener,AdapterView.OnItemClickListener {
    private String TAG = BroadcastTabFragment.class.getSimpleName();
    private GridView mGridView;

    /**
     * Built once by initGridView around mNewsList, so later pages only need notifyDataSetChanged.
     */
    private PageViewBroadcastAdapter mAdapter;
    private ArrayList<NewsInfo> mNewsList = new ArrayList<>();

    private PullToRefreshView mPullToRefreshView;
    private TextView updateNotice;
    private int pageSize = 10;

    private int TYPE_INIT = 0;
    private int TYPE_REFRESH = 1;
    private int TYPE_LOADMORE = 2;
    private RelativeLayout noDataLayout;
    private ImageView mTop;
    private View mLoading;
    /**
     * Null until the tab config succeeds; loadData tests it to decide whether to query the config
     * again.
     */
    private LiveListApi liveListApi;
    private HideTabConfig hideTabConfig;

    public static BroadcastTabFragmentNew newInstance() {
        
        Bundle args = new Bundle();
        
        BroadcastTabFragmentNew fragment = new BroadcastTabFragmentNew();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_broadcast, container, false);
        initView(view);
        // The loading view stays visible until the first page loads or a request fails. No list
        // request is made until the tab config succeeds.
        mLoading.setVisibility(View.VISIBLE);
        queryHideTab();
        return view;
    }

    /**
     * Creates a fresh HideTabConfig on each call. On error the no-data layout appears, and tapping
     * it calls loadData, which comes back here while liveListApi is still null.
     */
    private void queryHideTab() {
        hideTabConfig = new HideTabConfig();
        hideTabConfig.requestTabs(new HideTabConfig.TabListener() {
            @Override
            public void success(ChannelItem channelItem) {
                initListApi(channelItem);
            }

            @Override
            public void error() {
                mLoading.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        });
    }

    /**
     * 1-based page passed to requestData. Footer refresh increments it and header refresh and
     * retry reset it to 1.
     */
    private int currentPage = 1;
    /**
     * Holds the type of the most recent loadData call, because the success callback receives only
     * a page number. initListView is given whatever this holds when the response arrives.
     */
    private int currentLoadType = 0;
    /**
     * The argument is one of the TYPE_ constants. Every branch requests currentPage, so the type
     * matters only to initListView afterwards. Without an api, the page resets to 1 and the config
     * query runs, which loads page 1 as TYPE_INIT if it succeeds. A load-more made at that point
     * therefore reloads the first page.
     */
    private void loadData(int pageNo) {
        currentLoadType = pageNo;
        if (liveListApi == null) {
            currentPage = 1;
            queryHideTab();
            return;
        }
        if (pageNo == TYPE_INIT) {
            liveListApi.requestData(currentPage);
        } else if (pageNo == TYPE_REFRESH) {
            liveListApi.requestData(currentPage);
        } else {
            liveListApi.requestData(currentPage);
        }
    }

    /**
     * The listener is registered before loadData(TYPE_INIT), so the first page's callbacks are
     * never lost.
     */
    private void initListApi(ChannelItem channelItem) {
        liveListApi = new LiveListApi(channelItem);
        liveListApi.setListener(new LiveListApi.GetDataListener() {
            @Override
            public void loadFailed(int pNo) {
                // A failure after page 1 is shown as the end of the data. A failure on page 1
                // hides the loading view and ends the header refresh.
                if(pNo != 1){
                    mPullToRefreshView.setLastUpdateNotice("已无更多数据");
                } else {
                    mLoading.setVisibility(View.GONE);
                    mPullToRefreshView.onHeaderRefreshComplete();
                }
            }

            @Override
            public void loadSucceeded(int pageNo, List<LiveInfoModel> rooms) {
                ArrayList<NewsInfo> models = toNewsInfos(rooms);

                mLoading.setVisibility(View.GONE);
                // Page 1 always replaces the list, and an empty page 1 shows the no-data layout. A
                // later empty page only sets the end-of-data notice.
                if (pageNo == 1) {
                    mNewsList.clear();
                    if(models == null || models.size()==0){
                        noDataLayout.setVisibility(View.VISIBLE);
                    }else {
                        noDataLayout.setVisibility(View.GONE);
                    }
                } else {
                    if(models == null || models.size()==0){
                        mPullToRefreshView.setLastUpdateNotice("已无更多数据");
                    }
                }

                // models is null only when the api returned no room list, and then nothing is
                // appended.
                if (models != null) {
                    mNewsList.addAll(models);
                }

                Log.e("集合models", String.valueOf(models));

                // initListView decides, from the load type, whether to show the update notice and
                // whether to rebuild the grid.
                initListView(currentLoadType);
            }
        });
        loadData(TYPE_INIT);
    }

    /**
     * The grid's cards for LiveListApi's rooms. The time span gives the type ("panorama" before
     * the start, "active" after the end, else "live"); the room "千岛湖之声" is the radio room.
     */
    private static ArrayList<NewsInfo> toNewsInfos(List<LiveInfoModel> rooms) {
        if (rooms == null) {
            return null;
        }
        ArrayList<NewsInfo> models = new ArrayList<>();
        for (LiveInfoModel room : rooms) {
            NewsInfo info = new NewsInfo();
            info.setTitle(room.getRoomName());
            info.setContext(room.getDesc());
            // The current time is read again for every room.
            String now = com.evterio.base.utils.UtilsTools.getCurrentTime();
            String contextType = com.evterio.base.utils.UtilsTools.compareTwoTime(now, room.getStartTime()) ? "panorama"
                    : com.evterio.base.utils.UtilsTools.compareTwoTime(room.getEndTime(), now) ? "active" : "live";
            // Only "active" and "live" rooms get a state label; "panorama" rooms get none.
            info.setState("active".equals(contextType) ? "回看" : "live".equals(contextType) ? "直播" : null);
            // The radio room's "broadcast" type is what makes onItemClick open
            // BroadcastRoomFragment for it.
            info.setContextType("千岛湖之声".equals(room.getRoomName()) ? "broadcast" : contextType);
            info.setPicUrl(room.getListImg());
            info.setId(room.get_id());
            // the playback address, else the stream
            String url = "";
            // The first lives entry that yields a non-empty backUrl or stream wins. Without any,
            // url keeps the value from the last entry checked.
            if (room.getLives() != null) {
                for (LiveInfoModel.LivesBean bean : room.getLives()) {
                    url = TextUtils.isEmpty(bean.getBackUrl()) ? bean.getStream() : bean.getBackUrl();
                    if (!TextUtils.isEmpty(url)) {
                        break;
                    }
                }
            }
            info.setNewsUrl(url);
            info.setLookNum(room.getLookNum());
            // The look count is used for both the look and the hot number.
            info.setHotNum(room.getLookNum());
            models.add(info);
        }
        return models;
    }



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
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && mNewsList == null) {
            loadData(TYPE_INIT);
        }
    }



    /**
     * Same flow as the other grid, with one addition: a first load or refresh shows the update
     * notice. Because showUpdateNotice ends the header refresh, that is how a successful refresh
     * closes the header.
     */
    private void initListView(int loadType) {
        if(getContext() == null) {
            return;
        }
        if (mNewsList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
       	    noDataLayout.setVisibility(View.GONE);
            if (loadType == TYPE_INIT || loadType == TYPE_REFRESH)
                showUpdateNotice(mNewsList.size());

            if (mAdapter != null && loadType != TYPE_INIT) {
                mAdapter.notifyDataSetChanged();
                int lastPosition = mGridView.getLastVisiblePosition();
                if (mGridView.getFirstVisiblePosition() > 3) {
                    mGridView.smoothScrollToPosition(lastPosition + 1);
                }
            } else {
                initGridView();
            }
        }
    }
    private void initGridView() {
       	mAdapter = new PageViewBroadcastAdapter(getContext(), mNewsList);
        mGridView.setAdapter(mAdapter);
        int spacing = UtilsTools.dip2px(getContext(), 10);
        int widthSize = UtilsTools.getwidth(getActivity());
        int column = 2;
        // Three gaps across two columns. For example, 1080 px with 30 px spacing gives (1080 - 90)
        // / 2 = 495 px per column.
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
            // Retries from page 1; while liveListApi is null this goes back through queryHideTab.
            case R.id.nodata_layout:
                currentPage = 1;
                loadData(TYPE_REFRESH);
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
     * 底部滚动刷新
     *
     * @param view
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // currentPage stays advanced if this page fails; loadFailed then shows the end-of-data
        // notice for any page other than 1.
        currentPage++;
        loadData(TYPE_LOADMORE);
    }

    /**
     * 顶部下拉刷新
     *
     * @param view
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        currentPage = 1;
        loadData(TYPE_REFRESH);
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
        // When scrolling stops, the back-to-top button shows past the fourth item, and a pending
        // footer refresh completes while the last visible position is inside the list.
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
        // Non-broadcast items open NewLiveTabFragment with only the item's id and picture URL.
        if (mNewsList.get(position).getContextType().equals("broadcast")) {//广播
            EventBus.getDefault().post(new StartBrotherEvent(BroadcastRoomFragment.newInstance(mNewsList.get(position))));
        } else {
            EventBus.getDefault().post(new StartBrotherEvent(NewLiveTabFragment.newInstance(mNewsList.get(position).getId(), mNewsList.get(position).getPicUrl())));
        }
    }
}
