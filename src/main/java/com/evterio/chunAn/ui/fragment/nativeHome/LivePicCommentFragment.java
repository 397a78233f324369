/*
 * Shows picture comments for one id in a list anchored at the bottom, polled every 4 seconds, with
 * paging driven by the scroll position. initView resets the list, the seen-id map and loadPage,
 * requests page 1, and installs a scroll listener. Settling at position 0 schedules a poll, and
 * settling at the last position cancels pending messages and requests the next page.
 * getCommentData merges unseen comment ids into mNewsList and hands the count to initListView. A
 * page-1 success or any failure queues the next LOOPCOMMENT message, whose handler requests page 1
 * as a refresh. onDestroyView removes the pending message and nulls the handler, ending the chain.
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
import com.evterio.chunAn.ui.fragment.adapter.LivePicCommentAdapter;
import com.evterio.chunAn.ui.view.PullToRefreshView;
import com.evterio.chunAn.ui.view.RecycleViewDivider;
import com.evterio.chunAn.utls.FansCommentUtil;
import com.evterio.chunAn.utls.UMengMobclickAgent;
import com.evterio.chunAn.utls.UtilsTools;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import me.yokeyword.fragmentation.SupportFragment;

public class LivePicCommentFragment extends SupportFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private String TAG = "LivePicCommentFragment";
    private String id;
    private RecyclerView mRecyclerView;
    private RelativeLayout noDataLayout;
    private LivePicCommentAdapter mAdapter;
    private ArrayList<CommentDetail> mNewsList = new ArrayList<>();
    /**
     * Comment ids already merged since the view was created. A repeated page-1 poll or a page
     * fetched again adds only ids not seen before.
     */
    private HashMap<String, CommentDetail> map = new HashMap<String, CommentDetail>();
    /**
     * Page of the most recent load-more request. The scroll listener and the no-data tap reset it
     * to 1.
     */
    private int loadPage = 1;
    /**
     * What-code of the poll message. The response handlers check hasMessages before queuing it,
     * but the scroll listener queues it without that check.
     */
    private static final int LOOPCOMMENT = 0;
    private int TYPE_INIT = 0;
    private int TYPE_REFRESH = 1;
    private int TYPE_LOADMORE = 2;

    public static LivePicCommentFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        LivePicCommentFragment fragment = new LivePicCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the same layout as the plain comment list; only the adapter and the divider height
        // differ.
        View view = inflater.inflate(R.layout.fragment_tab_live_comment, container, false);
        id = getArguments().getString("id");
        initView(view);
        UMengMobclickAgent.onPageStart(UMengMobclickAgent.COMMENTPAGE);
        return view;
    }

    private void initView(View view) {

        noDataLayout = view.findViewById(R.id.nodata_layout);
        mRecyclerView = view.findViewById(R.id.mListView);
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        // Position 0 is drawn at the bottom. The first visible position is therefore the bottom
        // edge, and the last position is the oldest item at the top.
        layout.setReverseLayout(true);
        mRecyclerView.setLayoutManager(layout);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.HORIZONTAL, UtilsTools.px2dip(getContext(), 5),
                getResources().getColor(R.color.topcolor)));
        // The fragment object and its fields survive view recreation, so the list, map, adapter
        // and page are reset here to give a new view a fresh start.
        map.clear();
        mNewsList.clear();
        mAdapter = null;
        loadPage = 1;
        if (mHandler == null) {
            mHandler = newLoopHandler();
        }
        // Init always requests page 1 explicitly, whatever loadPage holds.
        getCommentData(TYPE_INIT, 1);
        noDataLayout.setOnClickListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
                // Acting only when scrolling settles means one gesture triggers at most one poll
                // schedule and one page request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    // Settling at the bottom, the newest end, resets paging and asks for a poll in
                    // 4 seconds.
                    if (firstVisibleItem == 0) {
                        loadPage = 1;
                        // 上滑刷新
                        mHandler.sendEmptyMessageDelayed(LOOPCOMMENT, 4 * 1000);
                    }
                    // Settling at the top, the oldest end, pauses polling and fetches the next
                    // page. Example: with 3 items all visible, the first position is 0 and the
                    // last is 2, so the poll just queued is removed again and page 2 is requested.
                    if (lastVisibleItem == (totalItemCount - 1)) {
                        // 下滑加载更多
                        if (mHandler != null && mHandler.hasMessages(LOOPCOMMENT)) {
                            // Passing null removes every pending message and callback on this
                            // handler, not only LOOPCOMMENT.
                            mHandler.removeCallbacksAndMessages(null);
                        }

                        loadPage++;
                        getCommentData(TYPE_LOADMORE, loadPage);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(getActivity());
    }

    /**
     * Unlike the plain comment list, this does not return early on an empty list. A refresh that
     * merged items while no adapter exists builds one. With an adapter present, refresh and
     * load-more both re-bind the whole list through notifyDataSetChanged.
     */
    private void initListView(int loadType, int num) {
        if (getContext() == null) {
            return;
        }

        if (mAdapter != null && loadType != TYPE_INIT) {
            if (loadType == 0) {
                mAdapter.notifyItemRangeInserted(0, num);
                final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                    if (firstItemPosition == 0) {
                        mRecyclerView.scrollToPosition(0);
                    }
                }
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mAdapter = new LivePicCommentAdapter(getContext(), mNewsList);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Init and load-more append in server order, which places older pages at the top. Refresh
     * puts new items ahead of the list in batch order.
     */
    private void getCommentData(final int lodeType, final int currentPage) {
        FansCommentUtil.getPicCommentData(id, currentPage, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // Parsed with the picture-comment parser, not the one the plain list uses.
                ArrayList<CommentDetail> mTempList = FansCommentUtil.getPicComments(response.get().toString());
                if (TYPE_INIT == lodeType || TYPE_REFRESH == lodeType) {
                    if (mTempList.size() > 0) {
                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Load-more hides the empty-state view whatever the page held, so an empty later
                // page never shows it.
                if (TYPE_LOADMORE == lodeType) {
                    noDataLayout.setVisibility(View.GONE);
                }
                int newDataNum = 0;
                // The duplicate check, map insert and list add run as one step with respect to any
                // other code synchronized on mNewsList.
                synchronized (mNewsList) {
                    for (CommentDetail bean : mTempList) {
                        if (!map.containsKey(bean.getCommentId())) {
                            map.put(bean.getCommentId(), bean);
                            if (TYPE_INIT == lodeType || TYPE_LOADMORE == lodeType) {
                                mNewsList.add(bean);
                            } else {
                                // Inserting at index newDataNum keeps the batch order: a batch [x,
                                // y] lands at positions 0 and 1, ahead of older items, and the
                                // reversed layout shows them at the bottom.
                                mNewsList.add(newDataNum, bean);
                            }
                            newDataNum++;
                        }
                    }
                }
                if (newDataNum > 0) {
                    initListView(lodeType, newDataNum);
                }
                // Only page-1 responses continue polling. A load-more success leaves polling
                // paused until a failure, a page-1 request, or a scroll back to position 0.
                if (currentPage == 1 && mHandler != null && !mHandler.hasMessages(LOOPCOMMENT)) {
                    mHandler.sendEmptyMessageDelayed(LOOPCOMMENT, 4 * 1000);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                // Any failure, on page 1 or a later page, queues the next poll if none is pending.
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
                // Resetting paging means the next settle at the top requests page 2.
                loadPage = 1;

                getCommentData(TYPE_REFRESH, 1);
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
        // Removing the message before nulling the field drops a queued poll. A response that
        // arrives later sees null and does not reschedule, and the scroll listener's schedule also
        // needs the handler.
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
     * Handler binds to the Looper of the thread that constructs the fragment.
     */
    Handler mHandler = newLoopHandler();

    private Handler newLoopHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case LOOPCOMMENT: {
                        getCommentData(TYPE_REFRESH, 1);
                        break;
                    }
                }
            }
        };
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Requests loadPage as it stands, without advancing it, so this repeats the most recent
        // page. The map drops any comment already shown.
        getCommentData(TYPE_LOADMORE, loadPage);
    }

    /**
     * Leaves loadPage unchanged, so a later footer refresh still uses the last page reached by
     * scrolling.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        //数据刷新，从第一页加载
        getCommentData(TYPE_REFRESH, 1);
    }

}
