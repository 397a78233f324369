/*
 * Shows a paged list of items in a pull-to-refresh ListView and fetches them from one of two
 * endpoints, chosen by the tab title passed to newInstance. Every load goes through
 * getNewsListFromTask with a load type (init, refresh or load-more) and the shared currentPage
 * counter. The success callback merges the results into mNewsList, and initListView then shows the
 * empty layout, creates the adapter, or only notifies it. A header pull, a tap on the empty layout
 * and an UPDATEHOMEDATA event all reset currentPage to 1 before reloading. A footer pull
 * increments currentPage, and a failed load-more decrements it back.
 */
package com.evterio.chunAn.ui.fragment.third;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;

import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.event.UpdateFragmentUIEvent;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.chunAn.ui.fragment.adapter.PageViewListAdapter;
import com.evterio.chunAn.ui.view.PullToRefreshView;
import com.evterio.chunAn.utls.AnalyzeResultTools;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideoTabFragment extends SupportFragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
        private String TAG = "ShortVideoTabFragment";
        private ListView mListView;
        private RelativeLayout noDataLayout;
        private PageViewListAdapter mAdapter;
        private PullToRefreshView mPullToRefreshView;
        private TextView updateNotice;
        private View mLoading;
        /**
         * Passed to the adapter when the adapter is created. Later loads clear and refill this
         * same list in place and then only notify the adapter.
         */
        private ArrayList<NewsInfo> mNewsList = new ArrayList<>();
        /**
         * 1-based page number sent in the request body. For example, after a refresh followed by
         * two footer pulls it is 3.
         */
        private int currentPage = 1;
        private int pageSize = 10;
        /**
         * The load type decides how the results merge into the list and which refresh indicator is
         * completed. Init is the first load; refresh covers the header pull, the retry tap and the
         * event; load-more covers the footer pull.
         */
        private int TYPE_INIT = 0;
        private int TYPE_REFRESH = 1;
        private int TYPE_LOADMORE = 2;
        private ImageView mTop;
        /**
         * Overwritten in onCreateView by the "title" argument. The value "短视频" selects the
         * short-video endpoint and parser; any other title selects the normal news list filtered
         * by that title.
         */
        private String tabName = "短视频";

        public static ShortVideoTabFragment newInstance(String title) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            ShortVideoTabFragment shortVideoTabFragment = new ShortVideoTabFragment();
            shortVideoTabFragment.setArguments(bundle);
            return shortVideoTabFragment;

        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_pageview_tab, container, false);
            // Requires the "title" argument set by newInstance, because tabName is dereferenced
            // with equals on every request and response.
            tabName = getArguments().getString("title");
            initView(view);
            // Paired with the unregister in onDestroyView. EventBus throws if the same subscriber
            // is registered twice.
            EventBus.getDefault().register(this);
            return view;
        }

        private void initView(View view) {
            mLoading = view.findViewById(R.id.loading);
            mListView = (ListView) view.findViewById(R.id.mListView);
            noDataLayout = (RelativeLayout) view.findViewById(R.id.nodata_layout);
            mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
            updateNotice = (TextView) view.findViewById(R.id.update_notice);
            mTop = (ImageView) view.findViewById(R.id.to_top);
            mListView.setOnItemClickListener(this);
            mListView.setOnScrollListener(this);
            mTop.setOnClickListener(this);
            mPullToRefreshView.setOnHeaderRefreshListener(this);
            mPullToRefreshView.setOnFooterRefreshListener(this);
            noDataLayout.setOnClickListener(this);
            // The first load starts as soon as the views are bound. mLoading stays visible until
            // either callback hides it.
            getNewsListFromTask(TYPE_INIT);
        }

        @Override
        public boolean onBackPressedSupport() {
            // backPress returns true when the player consumed the press, for example by leaving
            // fullscreen, so the fragment stops there.
            if (JZVideoPlayer.backPress()) {
                return true;
            }
            return super.onBackPressedSupport();
        }

        @Override
        public void onDestroyView() {
            JZVideoPlayer.releaseAllVideos();
            EventBus.getDefault().unregister(this);
            super.onDestroyView();
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            //isVisibleToUser这个boolean值表示:该Fragment的UI 用户是否可见
            if (isVisibleToUser && mNewsList == null) {
                getNewsListFromTask(TYPE_INIT);
            }
        }

        private void initListView(int loadType) {
            if (getContext() != null) {
                // An empty list shows noDataLayout and leaves the adapter alone.
                if (mNewsList.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);

                    // The adapter is rebuilt on an init load or when none exists yet. Refresh and
                    // load-more only notify it, because mNewsList was changed in place.
                    if (mAdapter != null && loadType != TYPE_INIT) {
                        mAdapter.notifyDataSetChanged();
                        int lastPosition = mListView.getLastVisiblePosition();
                        int firstPosition = mListView.getFirstVisiblePosition();
                        // Scrolls only when more than three rows are scrolled past. For example,
                        // with first=5 and last=9 it scrolls to position 10, so the row after the
                        // old visible range comes into view.
                        if (firstPosition > 3) {
                            mListView.smoothScrollToPosition(lastPosition + 1);
                        }
                    } else {
                        mAdapter = new PageViewListAdapter(getContext(), mNewsList);
                        mListView.setAdapter(mAdapter);
                    }
                }
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.nodata_layout:
                    currentPage = 1;
                    getNewsListFromTask(TYPE_REFRESH);
                    break;
                case R.id.to_top:
                    if (mListView != null) {
                        mListView.smoothScrollToPosition(0);
                    }
                    break;
            }
        }

        private void getNewsListFromTask(final int lodeType) {

            // Default endpoint for the "短视频" tab. Any other title switches to GETNORMALNEWSLIST
            // below.
            String url = Consts.GETSHORTVIDEOLIST;

            //json方式
            JSONObject jsonObject = new JSONObject();
            try {
                // The body holds currentPage, pageSize, a sortRule of pushtime descending, and
                // then either cibiao plus companyId or productId alone.
                jsonObject.put("currentPage", currentPage);
                jsonObject.put("pageSize", pageSize);
                JSONObject j = new JSONObject();
                j.put("field","pushtime");
                j.put("sortType","desc");
                jsonObject.put("sortRule",j);
                if (!tabName.equals("短视频")) {
                    url = Consts.GETNORMALNEWSLIST;
                    jsonObject.put("cibiao",tabName);
                    jsonObject.put("companyId",Consts.COMPANYID);
                } else {
                    jsonObject.put("productId",Consts.PRODUCTID);
                }
            } catch (JSONException e) {
                // A JSONException leaves the body partly filled, but the request is still sent
                // with whatever was put.
                e.printStackTrace();
            }
            String param = jsonObject.toString();

            Log.d(TAG, "地址" + url);
            Log.d(TAG, "其他栏目参数" + param);
            NetworkService networkService = new NetworkService();
            // With this cache mode, NoHttp requests the network first and reads the cache if the
            // request fails.
            networkService.setRequestBodyForJson(0, param, url, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    mLoading.setVisibility(View.GONE);
                    ArrayList<NewsInfo> mTempList;
                    // The parser is chosen by the same tabName test as the endpoint, so each
                    // response is parsed by the parser that matches its source.
                    if (!tabName.equals("短视频")) {
                        mTempList = AnalyzeResultTools.analyzeOtherShortVideo(response.get().toString());
                    } else {
                        mTempList = AnalyzeResultTools.analyzeShortVideoList(response.get().toString());
                    }

                    if (lodeType == TYPE_LOADMORE) {
                        mNewsList.addAll(mTempList);
                        // An empty page sets the no-more-data notice instead of completing the
                        // footer refresh.
                        if (mTempList.size() == 0) {
                            mPullToRefreshView.setLastUpdateNotice("已无更多数据");
                        } else {
                            mPullToRefreshView.onFooterRefreshComplete();
                        }
                    } else {
                        // The old items are replaced only when the new page is non-empty, so an
                        // empty response keeps the previous items on screen.
                        if (mTempList.size() != 0) {
                            mNewsList.clear();
                        }
                        mNewsList.addAll(mTempList);
                        // For a refresh, showUpdateNotice completes the header. For an init load,
                        // it is completed here directly.
                        if (lodeType == TYPE_REFRESH) {
                            showUpdateNotice(mTempList.size());
                        } else {
                            mPullToRefreshView.onHeaderRefreshComplete();
                        }
                    }

                    initListView(lodeType);

                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    mLoading.setVisibility(View.GONE);
                    if (lodeType == TYPE_LOADMORE) {
                        // Rolls back the increment from onFooterRefresh, so the next pull asks for
                        // the same page again. For example, page 2 goes to 3, the load fails, and
                        // it returns to 2.
                        currentPage--;
                        mPullToRefreshView.onFooterRefreshComplete();
                    } else {
                        mPullToRefreshView.onHeaderRefreshComplete();
                    }
                    // With nothing loaded, the tappable empty layout is shown so the user can
                    // retry. Otherwise the loaded items stay and a toast reports the failure.
                    if (mNewsList.size() == 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(_mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        }

        @Override
        public void onFooterRefresh(PullToRefreshView view) {
            // Incremented before the request is sent. onFailed undoes this on failure.
            currentPage++;
            getNewsListFromTask(TYPE_LOADMORE);
        }

        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            currentPage = 1;
            getNewsListFromTask(TYPE_REFRESH);
        }

        @Subscribe
        public void updateFrame(UpdateFragmentUIEvent event) {
            String status = event.status;
            // event.status must be non-null, because equals is called on it.
            if (status.equals("UPDATEHOMEDATA")) {
                currentPage = 1;
                getNewsListFromTask(TYPE_REFRESH);
            }
        }

        private void showUpdateNotice(int number) {
            // Shows how many items the refresh returned. The text is hidden again 1000 ms later.
            updateNotice.setText("成功为您推荐了" + number + "条内容");
            updateNotice.setVisibility(View.VISIBLE);
            mPullToRefreshView.onHeaderRefreshComplete();
            NoticeScaleAnimatior();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateNotice.setVisibility(View.GONE);
                }
            }, 1000);
        }

        private void NoticeScaleAnimatior() {
            // Stretches the notice horizontally from 1 to 1.3 and back to 1 over 300 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(updateNotice, "scaleX", new float[]{1f, 1.3f, 1f});
            animator.setDuration(300);
            animator.start();
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Checked only when scrolling settles. The to-top button appears past the same
                // three-row threshold that initListView uses.
                if (mListView.getFirstVisiblePosition() > 3) {
                    mTop.setVisibility(View.VISIBLE);
                } else {
                    mTop.setVisibility(View.GONE);
                }

                // Completes the footer indicator when the last visible position is below the
                // number of loaded items.
                if (mListView.getLastVisiblePosition() < mNewsList.size()) {
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }
