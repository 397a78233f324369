/*
 * Shows a paged list of live video rooms with pull-to-refresh, load-more, an empty-state view and
 * a back-to-top button. initView registers the click, scroll and refresh listeners and then issues
 * the first request. Header pulls, empty-view taps and an "UPDATEHOMEDATA" event restart from page
 * 1, and footer pulls fetch the next page. Each response updates mNewsList, the list the adapter
 * reads, and initListView then decides between the empty view, notifying the adapter and
 * installing a new adapter. The event bus is registered when the view is created and unregistered
 * when it is destroyed.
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
import com.evterio.chunAn.ui.fragment.adapter.PageViewLiveAdapter;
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

public class VideoLiveTabFragment extends SupportFragment implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		AbsListView.OnScrollListener,AdapterView.OnItemClickListener{

	private String TAG = "ShortVideoTabFragment";

	private RelativeLayout noDataLayout;
	private PullToRefreshView mPullToRefreshView;
	private ImageView mTop;
	private TextView updateNotice;
	private ListView mListView;
	private View mLoading;
	private PageViewLiveAdapter mAdapter;


	/**
	 * The adapter reads this exact list, so additions and clears made here appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<NewsInfo> mNewsList = new ArrayList<>();
	/**
	 * Page counter starting at 1. It is bumped before each load-more and decremented if that load
	 * fails or returns no items.
	 */
	private int currentPage = 1;
	private int pageSize = 10;
	/**
	 * The load type decides the cache mode, append versus replace, and which refresh indicator is
	 * finished.
	 */
	private int TYPE_INIT = 0,TYPE_REFRESH = 1,TYPE_LOADMORE = 2;

	public static VideoLiveTabFragment newInstance() {
		Bundle args = new Bundle();
		VideoLiveTabFragment fragment = new VideoLiveTabFragment();
		fragment.setArguments(args);
		return fragment;
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pageview_tab, container, false);
		initView(view);
		// Paired with the unregister in onDestroyView, so the fragment receives bus events only
		// while its view exists.
		EventBus.getDefault().register(this);
		return view;
	}

	private void initView(View view){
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
		// The load starts last, after every view field used by the response callbacks has been
		// assigned.
		getNewsListFromTask(TYPE_INIT);
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && mNewsList == null) {
			getNewsListFromTask(TYPE_INIT);
		}
	}

	/**
	 * Skips all work when the fragment is no longer attached to a context.
	 */
	private void initListView(int loadType) {
		if (getContext() == null) {
			return;
		}
		if (mNewsList.size() == 0) {
			noDataLayout.setVisibility(View.VISIBLE);
		} else {
			noDataLayout.setVisibility(View.GONE);
			// Refresh and load-more reuse the adapter and only notify it. An initial load, or a
			// first non-empty result, creates and sets a new adapter.
			if (mAdapter != null && (loadType != TYPE_INIT)) {
				mAdapter.notifyDataSetChanged();
				int lastPosition = mListView.getLastVisiblePosition();
				// When scrolled past row 3, the list moves one row past the last visible one so
				// new rows come into view: last visible 8 → scrolls to 9.
				if (mListView.getFirstVisiblePosition() > 3) {
					mListView.smoothScrollToPosition(lastPosition + 1);
				}
			} else {
				mAdapter = new PageViewLiveAdapter(getContext(), mNewsList);
				mListView.setAdapter(mAdapter);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.nodata_layout:
				currentPage = 1;
				getNewsListFromTask(TYPE_REFRESH);
				break;
			case R.id.to_top:
				if (mListView != null) {
					mListView.smoothScrollToPosition(0);
				}
				break;
			default:
				break;
		}
	}


	/**
	 * The request body holds productId, currentPage and pageSize, and is sent to
	 * Consts.GETLIVELIST.
	 */
	private void getNewsListFromTask(int lodeType){
		String url = Consts.GETLIVELIST;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("productId", Consts.PRODUCTID);
			jsonObject.put("currentPage", currentPage);
			jsonObject.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = jsonObject.toString();
		Log.d(TAG, "地址" + url);
		Log.d(TAG, "其他栏目参数" + param);
		NetworkService request = new NetworkService();
		CacheMode cacheMode;
		// A refresh may fall back to the cache on network failure. An initial load skips the
		// cache, and a load-more goes to the network only.
		if(lodeType == TYPE_REFRESH){
			cacheMode = CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE;
		} else if (lodeType == TYPE_INIT){
			cacheMode = CacheMode.NONE_CACHE_REQUEST_NETWORK;
		} else {
			cacheMode = CacheMode.ONLY_REQUEST_NETWORK;
		}
		request.setRequestBodyForJson(0, param, url, cacheMode, new HttpListener<String>() {
			@Override
			public void onSucceed(int what, Response<String> response) {
				Log.d(TAG, "直播 : " + response.get().toString());
				mLoading.setVisibility(View.GONE);
				ArrayList<NewsInfo> mTempList = AnalyzeResultTools.analyzeLiveList(response.get().toString());
				// Appended rows come after the existing ones. No new rows means the page counter
				// is restored and a "no more data" notice replaces the footer completion.
				if(lodeType == TYPE_LOADMORE){
					mNewsList.addAll(mTempList);
					if(mTempList.size() == 0){
						currentPage--;
						mPullToRefreshView.setLastUpdateNotice("已无更多数据");
					} else {
						mPullToRefreshView.onFooterRefreshComplete();
					}
				} else {
					// The list is replaced only if the response has items, so an empty result
					// leaves the current rows on screen.
					if(mTempList.size() != 0){
						mNewsList.clear();
					}
					mNewsList.addAll(mTempList);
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
				// Restores the page counter on a failed load-more so a retry asks for the same
				// page.
				if(lodeType == TYPE_LOADMORE){
					currentPage--;
					mPullToRefreshView.onFooterRefreshComplete();
				} else {
					mPullToRefreshView.onHeaderRefreshComplete();
				}
				// A failure with no rows loaded shows the empty view, which can be tapped to
				// retry. With rows loaded, a toast is shown instead.
				if(mNewsList.size() == 0){
					noDataLayout.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(_mActivity,"加载失败",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The increment happens before the request, and the response or failure handler reverses
		// it when needed.
		currentPage++;
		getNewsListFromTask(TYPE_LOADMORE);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		currentPage = 1;
		getNewsListFromTask(TYPE_REFRESH);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
	@Subscribe
	public void updateFrame(UpdateFragmentUIEvent event){
		// A reload from page 1 happens only for the "UPDATEHOMEDATA" status.
		if(event.status.equals("UPDATEHOMEDATA")){
			currentPage = 1;
			getNewsListFromTask(TYPE_REFRESH);
		}
	}


	/**
	 * Displays the refreshed item count, finishes the header refresh, pulses the label and hides
	 * it after one second.
	 */
	private void showUpdateNotice(int number){
		updateNotice.setText("成功为您推荐了" + number + "条内容");
		updateNotice.setVisibility(View.VISIBLE);
		mPullToRefreshView.onHeaderRefreshComplete();
		NoticeScaleAnimatior();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				updateNotice.setVisibility(View.GONE);
			}
		},1000);
	}

	private void NoticeScaleAnimatior(){
		// Horizontal scale pulse from 1.0 to 1.3 and back, lasting 300 ms.
		ObjectAnimator animator = ObjectAnimator.ofFloat(updateNotice,"scaleX",1.0f , 1.3f , 1.0f);
		animator.setDuration(300);
		animator.start();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//停止滚动
		if (scrollState == SCROLL_STATE_IDLE){
			// Shows the back-to-top button only after scrolling stops with more than three rows
			// above the first visible one.
			if(mListView.getFirstVisiblePosition() > 3){
				mTop.setVisibility(View.VISIBLE);
			} else {
				mTop.setVisibility(View.GONE);
			}
			// Any footer refresh still showing is completed when the last visible position is less
			// than the row count, for example index 4 with 5 rows.
			if(mListView.getLastVisiblePosition() < mNewsList.size()){
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
