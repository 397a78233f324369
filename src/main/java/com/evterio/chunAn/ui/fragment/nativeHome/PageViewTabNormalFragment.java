/*
 * Shows one news tab as a paged, pull-to-refresh list. Each load builds a JSON body with the tab
 * name, `currentPage`, `pageSize` and a newest-first sort on pushtime, then sends it through
 * `NetworkService`. The request's load type picks the cache mode. The callback merges the parsed
 * page into `mNewsList`, and `initListView` then either builds the adapter or notifies it.
 * `currentPage` is shared state: a header refresh, a tap on the no-data view and the
 * UPDATEHOMEDATA event reset it to 1; a footer pull increments it before the request, and a failed
 * load-more decrements it. The EventBus registration in `onCreateView` is paired with the
 * unregister in `onDestroyView`.
 */
package com.evterio.chunAn.ui.fragment.nativeHome;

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

import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.event.UpdateFragmentUIEvent;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.chunAn.ui.fragment.adapter.PageViewListAdapter;
import com.evterio.chunAn.ui.view.PullToRefreshView;
import com.evterio.chunAn.utls.AnalyzeResultTools;
import com.evterio.chunAn.utls.UMengMobclickAgent;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class PageViewTabNormalFragment extends SupportFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AbsListView.OnScrollListener {

    private String TAG = "PageViewTabFragment";

    private PullToRefreshView mPullToRefreshView;

    private ListView mListView;
    private PageViewListAdapter mAdapter;
    /**
     * The adapter is built on this same list instance, so in-place `clear`/`addAll` calls show up
     * after `notifyDataSetChanged`. It is created at field init, so `size()` calls on it are safe
     * from the start.
     */
    private ArrayList<NewsInfo> mNewsList = new ArrayList<>();

    private RelativeLayout noDataLayout;
    private View mLoading;

    private ImageView mTop;

    private TextView updateNotice;

    /**
     * 1-based page index sent as "currentPage". Callers set or change it before calling
     * `getNewsListFromTask`, which only reads it.
     */
    private int currentPage = 1;

    private int pageSize = 10;

    private String tabName;

    /**
     * Load types passed to `getNewsListFromTask`. They choose the cache mode, whether the result
     * replaces or appends to the list, which refresh indicator is completed, and whether
     * `initListView` rebuilds the adapter.
     */
    private int TYPE_INIT = 0;
    private int TYPE_REFRESH = 1;
    private int TYPE_LOADMORE =2;

    public PageViewTabNormalFragment() {
        // Required empty public constructor
    }

    /**
     * The title stored here is read back in `onCreateView` as `tabName`. It is used both as the
     * request's "cibiao" value and as the page name for `UMengMobclickAgent`.
     */
    public static PageViewTabNormalFragment newInstance(String title) {
        Bundle args = new Bundle();
        PageViewTabNormalFragment fragment = new PageViewTabNormalFragment();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pageview_tab, container, false);
        // Relies on creation through `newInstance`; otherwise `getArguments()` has no "title"
        // bundle to read.
        tabName = getArguments().getString("title");
        initView(view);

        // Registration lets `updateFrame` receive events. It must stay balanced with the
        // unregister in `onDestroyView`, since EventBus throws if the same subscriber registers
        // twice.
        EventBus.getDefault().register(this);
        UMengMobclickAgent.onPageStart(tabName);
        return view;
    }

    private void initView(View view){
        mLoading = view.findViewById(R.id.loading);
        mListView = (ListView) view.findViewById(R.id.mListView);
        noDataLayout = view.findViewById(R.id.nodata_layout);
        mPullToRefreshView = view.findViewById(R.id.main_pull_refresh_view);
        updateNotice = view.findViewById(R.id.update_notice);
        mTop = view.findViewById(R.id.to_top);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        mTop.setOnClickListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        noDataLayout.setOnClickListener(this);
        // The first load starts as soon as the views are bound. `mLoading` stays visible until
        // either network callback hides it.
        getNewsListFromTask(TYPE_INIT);
    }



    @Override
    public void onDestroyView() {
        UMengMobclickAgent.onPageEnd(tabName);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    /*
     * 设置显示区域
     * */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser&&mNewsList==null) {
            getNewsListFromTask(TYPE_INIT);
        }
    }


    /*
    * 显示或隐藏无数据界面 填充List内容
    * */
    private void initListView(int loadType) {
        if (getContext() != null) {
            // An empty list shows the clickable no-data layout, whose `onClick` retries from page
            // 1.
            if (mNewsList.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                noDataLayout.setVisibility(View.GONE);

                // Refresh and load-more reuse the existing adapter. Init, or any load before an
                // adapter exists, creates a new adapter over `mNewsList`.
                if(mAdapter!=null && loadType!=TYPE_INIT){
                    mAdapter.notifyDataSetChanged();
                    //刷新或加载更多时默认保持在当前位置 大于当前位置 显示新的,小于不变
                    int lastPosition = mListView.getLastVisiblePosition();
                    // Scrolls only when the user is past the fourth row. For example, with the
                    // first visible position at 5 and the last visible at 12, it scrolls to 13 to
                    // reveal the first new item; near the top the position is left unchanged.
                    if(mListView.getFirstVisiblePosition() > 3) {
                        mListView.smoothScrollToPosition(lastPosition+1);
                    }
                }else {
                    mAdapter = new PageViewListAdapter(getContext(), mNewsList);
                    mListView.setAdapter(mAdapter);
                }

            }
        }
    }

    /*
    * 点击事件
    * */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nodata_layout:
                currentPage=1;
                getNewsListFromTask(TYPE_REFRESH);
                break;
            case R.id.to_top:
                if(mListView!=null){
                    mListView.smoothScrollToPosition(0);
                }
                break;
            default:
                break;

        }
    }


    private void getNewsListFromTask(int lodeType){
        String url = Consts.GETNORMALNEWSLIST;
        JSONObject jsonObject = new JSONObject();
        // If a `put` fails, the exception is only printed, and the request is still sent with the
        // fields added so far.
        try {
            jsonObject.put("companyId", Consts.COMPANYID);
            jsonObject.put("cibiao", tabName);
            jsonObject.put("currentPage", currentPage);
            jsonObject.put("pageSize", pageSize);
            JSONObject j = new JSONObject();
            j.put("field", "pushtime");
            j.put("sortType", "desc");
            jsonObject.put("sortRule", j);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String param = jsonObject.toString();
        Log.d(TAG,"地址"+url);
        Log.d(TAG,"其他栏目参数"+param);
        final NetworkService service = new NetworkService();
        //根据加载类型选择缓存模式
        CacheMode model = lodeType==TYPE_REFRESH ?CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE:(lodeType==TYPE_INIT?CacheMode.NONE_CACHE_REQUEST_NETWORK:CacheMode.ONLY_REQUEST_NETWORK);
        service.setRequestBodyForJson(0, param, url, model,new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d(TAG, tabName + " : " + response.get().toString());
                mLoading.setVisibility(View.GONE);
                ArrayList<NewsInfo> mTempList = AnalyzeResultTools.analyzeNormalNewsList(response.get().toString());
                // Load-more appends. An empty page sets a no-more-data notice instead of
                // completing the footer refresh.
                if(lodeType == TYPE_LOADMORE){//加载更多
                    mNewsList.addAll(mTempList);
                    if(mTempList.size()==0){
                        mPullToRefreshView.setLastUpdateNotice("已无更多数据");
                    }else {
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                }else{//刷新和初始化
                    // Refresh and init replace the list only when the new page has items, so an
                    // empty response keeps the old content on screen.
                    if(mTempList.size()!=0) mNewsList.clear();
                    mNewsList.addAll(mTempList);
                    // For a refresh, `showUpdateNotice` completes the header refresh itself. Init
                    // completes it here directly.
                    if(lodeType == TYPE_REFRESH){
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
                if(lodeType == TYPE_LOADMORE){
                    // Rolls back the increment made in `onFooterRefresh`, so the next pull asks
                    // for the same page again. For example, page 2 goes to 3, the request fails,
                    // and it returns to 2.
                    currentPage --;
                    mPullToRefreshView.onFooterRefreshComplete();
                }else{
                    mPullToRefreshView.onHeaderRefreshComplete();
                }
                // With nothing loaded, the no-data view offers a retry. Otherwise the current list
                // stays and only a toast reports the failure.
                if(mNewsList.size()==0){
                    noDataLayout.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(_mActivity,"加载失败",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /*
    * 列表点击事件
    * */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /*
    * 加载更多
    * */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Incremented before the request because `getNewsListFromTask` reads `currentPage` when it
        // builds the body.
        currentPage ++;
        getNewsListFromTask(TYPE_LOADMORE);
    }


    /*
    * 刷新列表
    * */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        currentPage =1;
        getNewsListFromTask(TYPE_REFRESH);
    }


    @Subscribe
    public void updateFrame(UpdateFragmentUIEvent event){
         // Only this status string triggers a reload, which starts again from page 1 as a refresh.
         if(event.status.equals("UPDATEHOMEDATA")) {
             currentPage = 1;
             getNewsListFromTask(TYPE_REFRESH);
         }
    }

    /**
     * `number` is the size of the page just fetched, not the total list size.
     */
    private void showUpdateNotice(int number) {
        updateNotice.setText("成功为您推荐了"+number + "条内容");
        updateNotice.setVisibility(View.VISIBLE);
        mPullToRefreshView.onHeaderRefreshComplete();
        NoticeScaleAnimatior();

        // The Handler uses the calling thread's Looper and hides the notice 1000 ms after it is
        // shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateNotice.setVisibility(View.GONE);
            }
        }, 1000);
    }

    private void NoticeScaleAnimatior() {
        // Pulses the notice's width from 1.0 to 1.3 and back to 1.0 over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(updateNotice, "scaleX", new float[]{1.0f, 1.3F, 1.0f});
        animator.setDuration(300);

        animator.start();
    }



    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked only when scrolling stops. The to-top button appears once the first visible row
        // index is above 3, matching the threshold used in `initListView`.
        if(scrollState==SCROLL_STATE_IDLE){
            if(mListView.getFirstVisiblePosition() > 3) {
                mTop.setVisibility(View.VISIBLE);
            } else {
                mTop.setVisibility(View.GONE);
            }
            // Completes a footer refresh while the last visible position is still inside the list.
            if(mListView.getLastVisiblePosition() < mNewsList.size()){
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
