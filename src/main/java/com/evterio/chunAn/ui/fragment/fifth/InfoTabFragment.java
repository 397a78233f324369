/*
 * Shows a paged list of NewsInfo items for the source string passed to newInstance, with pull-down
 * refresh, pull-up paging and tap-through to a detail screen. Each load goes through
 * UgcFragmentApi.initData with currentPage. The result comes back to onServiceDataListener, which
 * merges it into mNewsList and calls initListView to redraw. The fields currentPage and lodeType
 * are the state shared between the request and its asynchronous callback: the request methods set
 * them before calling the API, and the callback reads them to decide whether to append, replace or
 * roll back the page.
 */
package com.evterio.chunAn.ui.fragment.fifth;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.ui.fragment.adapter.HomeInfoAdapter;
import com.evterio.chunAn.ui.fragment.fourth.CircleDetailFragment;
import com.evterio.chunAn.ui.fragment.fourth.UgcFragmentApi;
import com.evterio.chunAn.ui.view.GrapeGridview;
import com.evterio.chunAn.ui.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public class InfoTabFragment extends SupportFragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
    private final String TAG = "InfoTabFragment";
    /**
     * Bundle key that newInstance writes the source under and onCreateView reads it back from.
     */
    private static String TYPE = "InfoTabFragment";
    private String source;
    private View back;
    private TextView mTitle;
    private LinearLayout mTopLayout;
    private EditText mSearchText;
    private ListView mListView;
    private GrapeGridview mHeaderView;
    private HomeInfoAdapter mAdapter;
    private PullToRefreshView mPullToRefreshView;
    private FloatingActionButton mSend;
    private View mLoading;
    private RelativeLayout noDataLayout;
    private ArrayList<NewsInfo> mNewsList = new ArrayList<>();
    private TextView updateNotice;


    /**
     * Page to request next, counted from 1. Header refresh and the no-data tap reset it to 1,
     * footer refresh adds one, and a failed or empty load-more takes that one back.
     */
    private int currentPage = 1;
    private int pageSize   = 10;
    /**
     * Load kinds kept in lodeType: TYPE_INIT and TYPE_REFRESH replace the list on a non-empty
     * result, and TYPE_LOADMORE appends to it.
     */
    private int TYPE_INIT = 0;
    private int TYPE_REFRESH = 1;
    private int TYPE_LOADMORE = 2;

    /**
     * Only the kind of the most recently started request is kept, so the callback reads any result
     * by that latest kind.
     */
    private int lodeType;
    private UgcFragmentApi ugcFragmentApi;




    /**
     * onCreateView calls getArguments() without a null check, so the fragment should be created
     * here with its source set.
     */
    public static InfoTabFragment newInstance(String source) {
        Bundle args = new Bundle();
        args.putString(TYPE, source);
        InfoTabFragment fragment = new InfoTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_home_info_detail,container,false);
        source = getArguments().getString(TYPE);
        initView(view);
        ugcFragmentApi = new UgcFragmentApi(source);
        // The listener is set before the first getUgcInfoList call so that the initial page's
        // result is delivered.
        ugcFragmentApi.setListener(onServiceDataListener);
        getUgcInfoList(TYPE_INIT);
        mTitle.setText(source);
        return view;
    }

    private void initView(View view) {
        mTitle = view.findViewById(R.id.title);
        back = view.findViewById(R.id.back);
        mTopLayout = view.findViewById(R.id.title_layout);
        mLoading = view.findViewById(R.id.loading);
        mListView = (ListView) view.findViewById(R.id.mListView);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
        noDataLayout = view.findViewById(R.id.nodata_layout);
        updateNotice = view.findViewById(R.id.update_notice);

        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        noDataLayout.setOnClickListener(this);
        back.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Hides the loading view even when the fragment is detached (getContext() is null), then
     * either shows the empty layout or binds the rows.
     */
    private void initListView(int loadType) {
        mLoading.setVisibility(View.GONE);
        if (getContext() == null) {
            return;
        }
        if (mNewsList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            // A new adapter is built on the first load or on any TYPE_INIT load. Later loads only
            // notify, because the adapter was given this same mNewsList object.
            if (mAdapter != null && loadType!= TYPE_INIT) {
                mAdapter.notifyDataSetChanged();
                int lastPosition = mListView.getLastVisiblePosition();
                // Only after scrolling past the fourth row does it nudge one row beyond the last
                // visible one, to reveal the rows just added.
                if (mListView.getFirstVisiblePosition()>3)
                    mListView.smoothScrollToPosition(lastPosition+1);
            } else {
                mAdapter = new HomeInfoAdapter(getContext(), mNewsList);
                mListView.setAdapter(mAdapter);
            }
        }

    }

    /**
     * The kind is stored before the request so that the asynchronous callback can read it;
     * initData itself receives only the page number.
     */
    private void getUgcInfoList(int lodeType) {
        this.lodeType = lodeType;
        ugcFragmentApi.initData(currentPage);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                pop();
                // The back view stays disabled for two seconds after pop, so repeated taps do not
                // pop again.
                EnableTabViewAfter2S(v);
                break;
            case R.id.nodata_layout:
                currentPage = 1;
                getUgcInfoList(TYPE_REFRESH);
                break;
        }
    }

    /**
     * Disables v and re-enables it 2000 ms later through a Handler on the calling thread's looper.
     */
    private void EnableTabViewAfter2S(final View v) {
        v.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 2000L);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // For example, at page 3 this requests page 4; an empty or failed reply steps currentPage
        // back to 3, so the next pull asks for page 4 again.
        currentPage++;
        getUgcInfoList(TYPE_LOADMORE);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        currentPage = 1;
        getUgcInfoList(TYPE_REFRESH);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        String type ="ugc";
        // Position i indexes mNewsList directly, which matches the adapter's rows because both use
        // the same list.
        EventBus.getDefault().post(new StartBrotherEvent(CircleDetailFragment.newInstance(mNewsList.get(i),type)));
    }

    private UgcFragmentApi.onServiceDataListener onServiceDataListener = new UgcFragmentApi.onServiceDataListener() {
        @Override
        public void onSuccess(int pageNo, List<NewsInfo> dataList) {
            mLoading.setVisibility(View.GONE);
            List<NewsInfo> mTempList = dataList;
            // An empty or null page means the end was reached: the page number is rolled back, the
            // notice text is set and the footer spinner is closed.
            if (lodeType == TYPE_LOADMORE){
                if (null == mTempList || mTempList.size() == 0) {
                    currentPage--;
                    mPullToRefreshView.setLastUpdateNotice("已无更多数据");
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    mNewsList.addAll(mTempList);
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            }else {
                // A non-empty result replaces the held rows. An empty one keeps them, so a refresh
                // that returns nothing leaves the old rows on screen.
                if (mTempList.size()!=0){
                    mNewsList.clear();
                }
                mNewsList.addAll(mTempList);
                mPullToRefreshView.onHeaderRefreshComplete();
            }
                 // Runs for both branches, so adapter binding and empty-layout visibility always
                 // follow the merged list.
                 initListView(lodeType);
        }

        @Override
        public void onFailed(int pageNo, String errMessage) {
            mLoading.setVisibility(View.GONE);
            // Only load-more advanced the page before the request, so only it is undone here; each
            // branch closes the spinner it opened.
            if (lodeType == TYPE_LOADMORE) {
                currentPage--;
                mPullToRefreshView.onFooterRefreshComplete();
            } else {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
            // If nothing is held, the no-data layout is shown, and tapping it retries page 1;
            // otherwise the rows stay and a short toast reports the failure.
            if(mNewsList.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(_mActivity, "加载失败", Toast.LENGTH_SHORT).show();
            }

        }
    };

}
