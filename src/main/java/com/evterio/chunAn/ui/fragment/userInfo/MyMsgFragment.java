/*
 * Shows the user's notification messages as a paged list, with pull-down refresh and pull-up load
 * more. queryMyMsg fetches the page for currentPage and merges the result into mNewsList according
 * to the load type. initListView then shows the list or the empty placeholder. currentPage is
 * shared state: refresh resets it to 1, load more advances it before the request and steps it back
 * if the request fails. Tapping a message opens UserChannelFragment through a StartBrotherEvent.
 */
package com.evterio.chunAn.ui.fragment.userInfo;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.chunAn.ui.fragment.adapter.MessageAdapter;
import com.evterio.chunAn.ui.fragment.fourth.UserChannelFragment;
import com.evterio.chunAn.ui.view.PullToRefreshView;
import com.evterio.chunAn.utls.FansFocusUtil;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 通知消息页面
 */

public class MyMsgFragment extends SupportFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {
    //页面标题
    private TextView mTitle;
    //返回
    private View back;
    //加载圈
    private View mLoading;
    //适配器
    private MessageAdapter mAdapter;
    //列表
    private ListView mListView;
    private PullToRefreshView mPullToRefreshView;

    private final String TAG = "FocusTabFragment";
    private RelativeLayout noDataLayout;
    private ArrayList<NewsInfo> mNewsList = new ArrayList<>();
    /**
     * currentPage is 1-based and is the page index sent with each request.
     */
    private int currentPage = 1, pageSize = 10;
    /**
     * Load modes passed from queryMyMsg to initListView; INIT always builds a fresh adapter.
     */
    private int TYPE_INIT = 0, TYPE_REFRESH = 1, TYPE_LOADMORE = 2;

    public static MyMsgFragment newInstance() {
        Bundle args = new Bundle();
        MyMsgFragment fragment = new MyMsgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_msg_layout, container, false);
        initView(view);
        // The first load starts as soon as the view is inflated; the loading indicator stays up
        // until a response arrives.
        queryMyMsg(TYPE_INIT);
        return view;
    }

    private void initView(View view) {
        mTitle = (TextView) view.findViewById(R.id.title);
        back = view.findViewById(R.id.back);
        mLoading = view.findViewById(R.id.loading);
        mListView = view.findViewById(R.id.mListView);
        mPullToRefreshView = view.findViewById(R.id.main_pull_refresh_view);
        noDataLayout = view.findViewById(R.id.nodata_layout);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        noDataLayout.setOnClickListener(this);
        back.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Refreshes the list after a response; an empty mNewsList shows the no-data placeholder
     * instead.
     */
    private void initListView(int loadType) {
        mLoading.setVisibility(View.GONE);
        // A response can arrive after the fragment has lost its context; returning here avoids
        // building an adapter without one.
        if(getContext() == null)return;
        if(mNewsList.size() == 0){
            noDataLayout.setVisibility(View.VISIBLE);
        }else{
            noDataLayout.setVisibility(View.GONE);
            // For refresh and load more, the existing adapter is kept and notified, since it was
            // built on this same mNewsList.
            if(mAdapter != null && loadType != TYPE_INIT){
                mAdapter.notifyDataSetChanged();
                int lastPosition = mListView.getLastVisiblePosition();
                // After load more, if the user has scrolled down (for example, rows 5–12 visible),
                // it scrolls to row 13, one past the last visible row, to reveal the new items.
                if(mListView.getFirstVisiblePosition() > 3){
                    mListView.smoothScrollToPosition(lastPosition + 1);
                }
            }else{
                mAdapter = new MessageAdapter(getContext(),mNewsList);
                mListView.setAdapter(mAdapter);
            }
        }
    }

    private void queryMyMsg(final int lodeType) {
        Map<String, Object> jsonObject = new HashMap<>();
        // Asks for 10 items per page under "pageNum", along with the current page.
        jsonObject.put("pageNum",10);
        jsonObject.put("currentPage",currentPage);
        NetworkService service = new NetworkService();
        service.setRequestByGet(0, jsonObject, Consts.queryJPushContent(), CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e(TAG,""+response.get().toString());
                mLoading.setVisibility(View.GONE);
                ArrayList<NewsInfo> mTempList = FansFocusUtil.getMessageList(response.get().toString());
                // Load more appends. A response with no items shows "已无更多数据" and leaves
                // currentPage one past the last page that had data.
                if(lodeType == TYPE_LOADMORE){
                    mNewsList.addAll(mTempList);
                    if(mTempList.size() == 0){
                        mPullToRefreshView.setLastUpdateNotice("已无更多数据");
                        mPullToRefreshView.onFooterRefreshComplete();
                    }else{
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                }else{
                    // A refresh that returns nothing keeps the items already shown rather than
                    // clearing them.
                    if(mTempList.size() != 0){
                        mNewsList.clear();
                    }
                    mNewsList.addAll(mTempList);
                    mPullToRefreshView.onHeaderRefreshComplete();
                }
                initListView(lodeType);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mLoading.setVisibility(View.GONE);
                if(lodeType == TYPE_LOADMORE){
                    // Undoes the increment from onFooterRefresh. For example, if loading page 3
                    // fails, currentPage goes back to 2 and the next pull asks for page 3 again.
                    currentPage--;
                    mPullToRefreshView.onFooterRefreshComplete();
                }else{
                    mPullToRefreshView.onHeaderRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nodata_layout:
                // Tapping the placeholder reloads from page 1.
                currentPage = 1;
                queryMyMsg(TYPE_REFRESH);
                break;
            case R.id.back:
                pop();
                // Disables the back button for two seconds after popping so a fast second tap does
                // not pop again.
                EnableTabViewAfter2S(v);
                break;
            default:
                break;
        }
    }

    //禁用点击两秒，防止重复点击
    private void EnableTabViewAfter2S(final View v) {
        v.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 2000);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        currentPage++;
        queryMyMsg(TYPE_LOADMORE);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        currentPage = 1;
        queryMyMsg(TYPE_REFRESH);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes mNewsList directly, since no header views are added to the list here.
        NewsInfo mInfo = mNewsList.get(position);
        EventBus.getDefault().post(new StartBrotherEvent(UserChannelFragment.newInstance(mInfo.getId(),mInfo.getTitle(),mInfo.getPicUrl())));
    }
}
