/*
 * Shows a paged list of live video rooms in a pull-to-refresh list, with an empty-state view, a
 * back-to-top button and a brief pop-up count after refreshes. initView wires the listeners and
 * starts the first load. Pulling the header, tapping the empty view or receiving an
 * "UPDATEHOMEDATA" event resets to page 1 and refreshes, and pulling the footer loads the next
 * page. Every response is merged into mNewsList, which the adapter shares, and initListView then
 * redraws. currentPage is shared state that is rolled back when a load-more fails or comes back
 * empty. The event-bus registration and the page-analytics start call in onCreateView are paired
 * with the unregister and end calls in onDestroyView.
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

import com.evterio.base.onair.OnAirConsts;
import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.event.UpdateFragmentUIEvent;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.chunAn.ui.fragment.adapter.PageViewLiveAdapter;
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

public class VideoLiveNewTabFragment extends SupportFragment implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		AbsListView.OnScrollListener,AdapterView.OnItemClickListener{

	private String TAG = "VideoLiveNewTabFragment";

	private RelativeLayout noDataLayout;
	private PullToRefreshView mPullToRefreshView;
	private ImageView mTop;
	private TextView updateNotice;
	private ListView mListView;
	private View mLoading;
	private PageViewLiveAdapter mAdapter;


	/**
	 * The same list instance is handed to the adapter, so it must be changed in place rather than
	 * reassigned for notifyDataSetChanged to show the new rows.
	 */
	private ArrayList<NewsInfo> mNewsList = new ArrayList<>();
	/**
	 * One-based page index. It is incremented before a load-more and decremented again on an empty
	 * or failed result, so the next footer pull retries that page: page 3 empty → back to 2 → the
	 * next pull asks for 3 again.
	 */
	private int currentPage = 1;
	private int pageSize = 10;
	/**
	 * The load type picks the cache mode, whether rows are appended or replaced, and which refresh
	 * indicator is completed.
	 */
	private int TYPE_INIT = 0,TYPE_REFRESH = 1,TYPE_LOADMORE = 2;

	public static VideoLiveNewTabFragment newInstance() {
		Bundle args = new Bundle();
		VideoLiveNewTabFragment fragment = new VideoLiveNewTabFragment();
		fragment.setArguments(args);
		return fragment;
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pageview_tab, container, false);
		initView(view);
		// Must stay paired with the unregister in onDestroyView, or a recreated view would
		// register this fragment twice.
		EventBus.getDefault().register(this);
		//页面计数
		UMengMobclickAgent.onPageStart(UMengMobclickAgent.LIVELISTPAGE);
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
		// The first request is sent only after every view is looked up, because the response
		// callbacks touch mLoading, mPullToRefreshView and noDataLayout.
		getNewsListFromTask(TYPE_INIT);
	}

	@Override
	public void onDestroyView() {
		UMengMobclickAgent.onPageEnd(UMengMobclickAgent.LIVELISTPAGE);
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
	 * Returns early once the fragment has no context, for example when a response arrives after it
	 * has been detached.
	 */
	private void initListView(int loadType) {
		if (getContext() == null) {
			return;
		}
		if (mNewsList.size() == 0) {
			noDataLayout.setVisibility(View.VISIBLE);
		} else {
			noDataLayout.setVisibility(View.GONE);
			// An existing adapter is only notified for refresh and load-more. An initial load
			// always builds a new adapter over mNewsList.
			if (mAdapter != null && (loadType != TYPE_INIT)) {
				mAdapter.notifyDataSetChanged();
				int lastPosition = mListView.getLastVisiblePosition();
				// When the user is already past row 3, the list scrolls one row beyond the last
				// visible one to reveal newly appended items: first visible 5, last visible 12 →
				// scrolls to 13.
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
	 * Builds a JSON body with the token, the current time in milliseconds, currentPage and
	 * pageSize (sent as "pageNum"), then sends it to the fixed live-room URL.
	 */
	private void getNewsListFromTask(int lodeType){
		String s = Consts.GETLIVELIST;
		String url = OnAirConsts.HOST + "chunan_interface/onair/ytl/5a1e6c55ee37871087945017/core/v1/appApi/queryVideoRoomList";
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
		Log.d(TAG, "地址" + url);
		// the request body carries the access token, so only the paging values are logged
		Log.d(TAG, "其他栏目参数 currentPage=" + currentPage + ", pageNum=" + pageSize);
		NetworkService request = new NetworkService();
		CacheMode cacheMode;
		// A refresh may fall back to cached data when the network fails. An initial load skips the
		// cache, and a load-more uses the network only.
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
				ArrayList<NewsInfo> mTempList = AnalyzeResultTools.analyzeNewLiveList(response.get().toString());
				// Load-more appends the new rows. An empty page undoes the page increment and
				// shows a "no more data" notice instead of completing the footer.
				if(lodeType == TYPE_LOADMORE){
					mNewsList.addAll(mTempList);
					if(mTempList.size() == 0){
						currentPage--;
						mPullToRefreshView.setLastUpdateNotice("已无更多数据");
					} else {
						mPullToRefreshView.onFooterRefreshComplete();
					}
				} else {
					// The old rows are cleared only when the new page has items, so an empty
					// refresh or initial response keeps what is already shown.
					if(mTempList.size() != 0){
						mNewsList.clear();
					}
					mNewsList.addAll(mTempList);
					// showUpdateNotice also completes the header refresh, so both branches end the
					// header animation.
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
				// A failed load-more rolls back the page increment so the same page is requested
				// again next time.
				if (lodeType == TYPE_LOADMORE) {
					currentPage--;
					mPullToRefreshView.onFooterRefreshComplete();
				} else {
					mPullToRefreshView.onHeaderRefreshComplete();
				}
				// The empty view appears only when nothing is loaded. Otherwise the existing rows
				// stay and a short "load failed" toast is shown.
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
		// Advances the page before the request. The response handlers undo this when there is
		// nothing to add.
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
		if(event.status.equals("UPDATEHOMEDATA")){
			currentPage = 1;
			getNewsListFromTask(TYPE_REFRESH);
		}
	}


	/**
	 * Shows how many items the refresh returned, ends the header refresh, pulses the text and
	 * hides it again 1000 ms later through a Handler.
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
		// Stretches the notice horizontally to 1.3 and back to 1.0 over 300 ms.
		ObjectAnimator animator = ObjectAnimator.ofFloat(updateNotice,"scaleX",1.0f , 1.3f , 1.0f);
		animator.setDuration(300);
		animator.start();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//停止滚动
		if (scrollState == SCROLL_STATE_IDLE){
			// The back-to-top button is shown only once the list has stopped with its first
			// visible row past index 3.
			if(mListView.getFirstVisiblePosition() > 3){
				mTop.setVisibility(View.VISIBLE);
			} else {
				mTop.setVisibility(View.GONE);
			}
			// Ends any pending footer refresh whenever the last visible position is below the item
			// count: 10 rows with last visible index 9 → completes.
			if(mListView.getLastVisiblePosition() < mNewsList.size()){
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
