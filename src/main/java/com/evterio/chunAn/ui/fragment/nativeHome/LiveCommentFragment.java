/*
 * Shows the comments for one id in a list anchored at the bottom and keeps it current by polling.
 * onCreateView reads the id argument and calls initView, which resets the list, the seen-id map
 * and the page, then sends the first request. Every response, success or failure, queues a
 * LOOPCOMMENT message 4 seconds later, and its handler requests page 1 again as a refresh, so
 * polling runs as a chain of request then delay. Responses merge only unseen comment ids into
 * mNewsList, and initListView turns the merged count into adapter insert notifications.
 * onDestroyView removes the pending message and nulls the handler, which ends the chain.
 */
package com.evterio.chunAn.ui.fragment.nativeHome;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.evterio.base.utils.AndroidBug5497Workaround;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.CommentDetail;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.ui.fragment.adapter.LiveCommentAdapter;
import com.evterio.chunAn.ui.view.PullToRefreshView;
import com.evterio.chunAn.ui.view.RecycleViewDivider;
import com.evterio.chunAn.utls.FansCommentUtil;
import com.evterio.chunAn.utls.UMengMobclickAgent;
import com.evterio.chunAn.utls.UtilsTools;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import me.yokeyword.fragmentation.SupportFragment;

public class LiveCommentFragment extends SupportFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private String TAG = "CommentDetailFragment";
    private String id;
    private RecyclerView mRecyclerView;
    private RelativeLayout noDataLayout;
    private LiveCommentAdapter mAdapter;
    private ArrayList<CommentDetail> mNewsList = new ArrayList<>();
    /**
     * Holds every comment id already merged, so repeated polls add only unseen comments. Entries
     * are cleared only when the view is recreated.
     */
    private HashMap<String, CommentDetail> map = new HashMap<String, CommentDetail>();
    /**
     * Page for the next load-more request. Header refresh and the no-data tap reset it to 1, and
     * footer refresh advances it before requesting.
     */
    private int currentPage = 1;
    /**
     * What-code of the delayed poll message. At most one is queued because both scheduling sites
     * check hasMessages first.
     */
    private static final int LOOPCOMMENT = 0;
    /**
     * Load types passed to getCommentData and initListView: init builds the adapter, refresh puts
     * items ahead of the list, load-more appends.
     */
    private int TYPE_INIT = 0;
    private int TYPE_REFRESH = 1;
    private int TYPE_LOADMORE = 2;

    /**
     * Stores the id in the arguments bundle, and onCreateView reads it back under the same key.
     */
    public static LiveCommentFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        LiveCommentFragment fragment = new LiveCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_live_comment, container, false);
        id = getArguments().getString("id");
        initView(view);
        UMengMobclickAgent.onPageStart(UMengMobclickAgent.COMMENTPAGE);
        return view;
    }

    private void initView(View view) {

        noDataLayout = view.findViewById(R.id.nodata_layout);
        mRecyclerView = view.findViewById(R.id.mListView);
        noDataLayout.setOnClickListener(this);
        PullToRefreshView pullToRefreshView = view.findViewById(R.id.main_pull_refresh_view);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        // A reversed layout draws position 0 at the bottom. Refresh places the newest comments at
        // the front of mNewsList, so they appear at the bottom and older pages stack above.
        layout.setReverseLayout(true);
        mRecyclerView.setLayoutManager(layout);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.HORIZONTAL, UtilsTools.px2dip(getContext(), 1),
                getResources().getColor(R.color.topcolor)));
        // The fragment object can outlive its view, so a recreated view starts from an empty list
        // and map. A null mAdapter makes initListView build a fresh adapter.
        map.clear();
        mNewsList.clear();
        mAdapter = null;
        currentPage = 1;
        // onDestroyView nulls the handler, so a view created again needs a new one before the
        // first response tries to schedule the poll.
        if (mHandler == null) {
            mHandler = newLoopHandler();
        }
        getCommentData(TYPE_INIT);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(getActivity());
    }

    /**
     * Returns early while the list is empty. Any later non-init call treats the num entries at the
     * end the list grew on as newly inserted.
     */
    private void initListView(int loadType, int num) {
        if (getContext() == null || mNewsList.size() == 0) {
            return;
        }
        // Example: with 10 items after a load-more merged 3, positions 7 to 9 are announced; after
        // a refresh merged 2, positions 0 and 1 are announced. An init call, or any call made
        // while no adapter exists yet, builds the adapter instead.
        if (mAdapter != null && loadType != TYPE_INIT) {
            mAdapter.notifyItemRangeInserted(TYPE_LOADMORE == loadType ? mNewsList.size() - num : 0, num);
            final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                // If the bottom item was in view, scrolling to position 0 keeps the newly
                // prepended comments on screen.
                if (firstItemPosition == 0) {
                    mRecyclerView.scrollToPosition(0);
                }
            }
        } else {
            mAdapter = new LiveCommentAdapter(getContext(), mNewsList);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * The request page is taken from currentPage only for load-more. Init and refresh, including
     * polls, always request page 1.
     */
    private void getCommentData(final int loadType) {
        FansCommentUtil.getCommentDataOld(FansCommentUtil.TYPE_SUPPER, id, TYPE_LOADMORE == loadType ? currentPage : 1, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // The map check below drops ids that repeat within one batch or across batches.
                ArrayList<CommentDetail> mTempList = FansCommentUtil.getComments(response.get().toString());
                // Only init and refresh change the empty-state view. An empty load-more page
                // leaves it as it is.
                if (TYPE_INIT == loadType || TYPE_REFRESH == loadType) {
                    if (mTempList.size() > 0) {
                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
                int newDataNum = 0;
                for (CommentDetail bean : mTempList) {
                    if (!map.containsKey(bean.getCommentId())) {
                        map.put(bean.getCommentId(), bean);
                        if (TYPE_INIT == loadType || TYPE_LOADMORE == loadType) {
                            mNewsList.add(bean);
                        } else {
                            // New items go ahead of the list in batch order, so a batch [a, b]
                            // ends up as [a, b, ...].
                            mNewsList.add(newDataNum, bean);
                        }
                        newDataNum++;
                    }
                }
                // Nothing is notified when no new id arrived, which is what happens when a poll of
                // page 1 returns only comments already shown.
                if (newDataNum > 0) {
                    initListView(loadType, newDataNum);
                }
                // Scheduling after each response keeps at most one poll request in flight. The
                // null check stops the chain once the view is destroyed.
                if (mHandler != null && !mHandler.hasMessages(LOOPCOMMENT)) {
                    mHandler.sendEmptyMessageDelayed(LOOPCOMMENT, 4 * 1000);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // Failures also reschedule, so a network error only delays the next poll by 4
                // seconds.
                if (mHandler != null && !mHandler.hasMessages(LOOPCOMMENT)) {
                    mHandler.sendEmptyMessageDelayed(LOOPCOMMENT, 4 * 1000);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                pop();
                break;
            }
            case R.id.nodata_layout: {
                currentPage = 1;
                getCommentData(TYPE_REFRESH);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Disables the view for 2 seconds through a local Handler, leaving the field handler and its
     * poll message untouched.
     */
    private void EnableTabViewAfter2S(final View v) {
        v.setEnabled(false);
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 2000);
    }

    @Override
    public void onDestroyView() {
        // Removing the message before nulling the field drops a queued poll. A response already in
        // flight then sees null and does not reschedule.
        mHandler.removeMessages(LOOPCOMMENT);
        mHandler = null;
        UMengMobclickAgent.onPageEnd(UMengMobclickAgent.COMMENTPAGE);
        super.onDestroyView();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }


    /**
     * Created together with the fragment, so it exists before the first view. The no-argument
     * Handler binds to the Looper of the thread that constructs the fragment, and handleMessage
     * runs there.
     */
    Handler mHandler = newLoopHandler();

    private Handler newLoopHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case LOOPCOMMENT: {
                        getCommentData(TYPE_REFRESH);
                        break;
                    }
                }
            }
        };
    }

    /**
     * Moves the page forward for load-more; polls keep requesting page 1.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The request is asynchronous, so the footer indicator is marked complete without waiting
        // for the response.
        currentPage += 1;
        getCommentData(TYPE_LOADMORE);
        view.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting to 1 means a later footer refresh counts from page 2 again.
        currentPage = 1;
        getCommentData(TYPE_REFRESH);
        view.onHeaderRefreshComplete();
    }
}
