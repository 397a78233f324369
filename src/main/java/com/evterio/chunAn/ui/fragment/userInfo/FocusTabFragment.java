/*
 * Shows a paged, pull-to-refresh list of the user's follows or fans; the "type" argument chooses
 * which. When the type is "fansId", FansFocusUtil.queryFocusList is called and the focus parser is
 * used; any other value calls queryFollowByFansId and the fans parser. Header refresh and the
 * no-data view reset currentPage to 1, footer refresh advances it, and a failed load-more steps it
 * back. All results accumulate in mNewsList, which is handed to UserFocusAdapter by initListView.
 * Tapping a row posts a StartBrotherEvent that opens that user's channel.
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
import android.widget.Toast;

import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.ui.fragment.adapter.UserFocusAdapter;
import com.evterio.chunAn.ui.fragment.fourth.UserChannelFragment;
import com.evterio.chunAn.ui.view.PullToRefreshView;
import com.evterio.chunAn.utls.FansFocusUtil;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public class FocusTabFragment extends SupportFragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
    private final String TAG = "FocusTabFragment";
    private PullToRefreshView mPullToRefreshView;
    private RelativeLayout noDataLayout;
    private View back;
    private TextView mTitle;
    private ListView mListView;
    private UserFocusAdapter mAdapter;
    private View mLoading;
    /**
     * Backing list shared with the adapter; it is mutated in place so notifyDataSetChanged can
     * pick up changes.
     */
    private ArrayList<NewsInfo> mNewsList = new ArrayList<NewsInfo>();
    /**
     * One-based page index sent with each query; pageSize is not passed to the query calls.
     */
    private int currentPage = 1;
    private int pageSize = 10;

    /**
     * Load modes that decide how a response is merged into mNewsList and which pull-to-refresh end
     * is completed.
     */
    private int TYPE_INIT = 0;
    private int TYPE_REFRESH = 1;
    private int TYPE_LOADMORE = 2;
    /**
     * Set from the "type" argument in onCreateView; "fansId" means the follow list, anything else
     * the fans list.
     */
    String queryType = "fansId";//查询我的关注还是我的粉丝

    public static FocusTabFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        FocusTabFragment fragment = new FocusTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_home_info_detail, container, false);
        queryType = getArguments().getString("type");
        initView(view);
        // The query is asynchronous, so setting the title afterwards is still done before any
        // response arrives.
        queryFansList(TYPE_INIT);
        if (queryType.equals("fansId")) {//我的关注
            mTitle.setText("我的关注");
        } else {
            mTitle.setText("我的粉丝");
        }
        return view;
    }

    private void initView(View view) {
        mTitle = view.findViewById(R.id.title);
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
     * Hides the spinner, then shows the no-data view for an empty list. A new adapter is created
     * on the initial load or when none exists; otherwise the existing adapter is notified.
     */
    private void initListView(int loadType) {
        mLoading.setVisibility(View.GONE);
        // A null context means the fragment is no longer attached, so the views are left alone.
        if (getContext() == null) {
            return;
        }
        if (mNewsList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            if (mAdapter != null && loadType != TYPE_INIT) {
                mAdapter.notifyDataSetChanged();
                int lastPosition = mListView.getLastVisiblePosition();
                // After a load-more, if the list is scrolled past its fourth row, it scrolls one
                // row beyond the last visible one to reveal new items.
                if (mListView.getFirstVisiblePosition() > 3) {
                    mListView.smoothScrollToPosition(lastPosition + 1);
                }
            } else {
                mAdapter = new UserFocusAdapter(getContext(), queryType, mNewsList);
                mListView.setAdapter(mAdapter);
            }
        }
    }

    /**
     * Both branches share the same merge logic and differ only in the FansFocusUtil request they
     * issue.
     */
    private void queryFansList(final int lodeType) {
        if(queryType.equals("fansId")){
            FansFocusUtil.queryFocusList(queryType, currentPage, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    Log.e(TAG, "" + response.get().toString());
                    mLoading.setVisibility(View.GONE);
                    ArrayList<NewsInfo> mTempList;
                    // queryType was already checked above, so this branch always takes the focus
                    // parser; the else branch below always takes the fans parser.
                    if (queryType.equals("fansId")) {//我的关注
                        mTempList = FansFocusUtil.getFocusList(response.get().toString());
                    } else {
                        mTempList = FansFocusUtil.getFansList(response.get().toString());
                    }
                    // Load-more appends. An empty page shows the no-more-data notice and leaves
                    // currentPage advanced.
                    if (lodeType == TYPE_LOADMORE) {
                        mNewsList.addAll(mTempList);
                        if (mTempList.size() == 0) {
                            mPullToRefreshView.setLastUpdateNotice("已无更多数据");
                            mPullToRefreshView.onFooterRefreshComplete();
                        } else {
                            mPullToRefreshView.onFooterRefreshComplete();
                        }
                    } else {
                        // A refresh that returns nothing keeps the old rows instead of clearing
                        // them, so a temporarily empty response does not blank the list.
                        if (mTempList.size() != 0) {
                            mNewsList.clear();
                        }
                        mNewsList.addAll(mTempList);
                        mPullToRefreshView.onHeaderRefreshComplete();
                    }
                    initListView(lodeType);
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    // With nothing loaded, the clickable no-data view is shown as a retry target;
                    // otherwise a toast reports the failure.
                    mLoading.setVisibility(View.GONE);
                    if (mNewsList.size() == 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(_mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                    if (lodeType == TYPE_LOADMORE) {
                        // Undoes the increment from onFooterRefresh, so the next pull requests the
                        // same page again.
                        currentPage--;
                        mPullToRefreshView.onFooterRefreshComplete();
                    } else {
                        mPullToRefreshView.onHeaderRefreshComplete();
                    }
                }
            });
        }
        else {
            FansFocusUtil.queryFollowByFansId(queryType, currentPage, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    Log.e(TAG, "" + response.get().toString());
                    mLoading.setVisibility(View.GONE);
                    ArrayList<NewsInfo> mTempList;
                    if (queryType.equals("fansId")) {//我的关注
                        mTempList = FansFocusUtil.getFocusList(response.get().toString());
                    } else {
                        mTempList = FansFocusUtil.getFansList(response.get().toString());
                    }
                    if (lodeType == TYPE_LOADMORE) {
                        mNewsList.addAll(mTempList);
                        if (mTempList.size() == 0) {
                            mPullToRefreshView.setLastUpdateNotice("已无更多数据");
                            mPullToRefreshView.onFooterRefreshComplete();
                        } else {
                            mPullToRefreshView.onFooterRefreshComplete();
                        }
                    } else {
                        if (mTempList.size() != 0) {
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
                    if (mNewsList.size() == 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(_mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                    if (lodeType == TYPE_LOADMORE) {
                        currentPage--;
                        mPullToRefreshView.onFooterRefreshComplete();
                    } else {
                        mPullToRefreshView.onHeaderRefreshComplete();
                    }
                }
            });
        }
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
                // Popping is immediate. The back view is also disabled for two seconds, so
                // repeated taps in that window do nothing.
                EnableTabViewAfter2S(v);
                break;
            case R.id.nodata_layout:
                currentPage = 1;
                queryFansList(TYPE_REFRESH);
                break;

        }
    }

    /**
     * Posts the re-enable on a Handler bound to the calling thread's looper, here the main thread.
     */
    private void EnableTabViewAfter2S(final View v) {
        v.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //控件恢复可编辑
                v.setEnabled(true);
            }
        }, 2000);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advances the page before querying; a failure rolls it back.
        currentPage++;
        queryFansList(TYPE_LOADMORE);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Always restarts from the first page; the merge then replaces the list only if the
        // response is non-empty.
        currentPage = 1;
        queryFansList(TYPE_REFRESH);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes mNewsList directly, so the adapter rows must stay in the same order
        // as the list.
        NewsInfo mInfo = mNewsList.get(i);
        EventBus.getDefault().post(new StartBrotherEvent(UserChannelFragment.newInstance(mInfo.getId(), mInfo.getTitle(), mInfo.getPicUrl())));
    }
}
