/*
 * Shows a paged list of review entries for the id set through initViewByVirturlId, fetched from
 * the server ten rows at a time. onSupportVisible, the pull-down header and a tap on the
 * empty-state layout each reset currentPage to 1 before calling queryReviewList. The footer
 * advances currentPage first. The response callback merges the rows into mNewsList, ends the
 * pending refresh, and hands off to initListView, which either builds a new adapter over that same
 * list or refreshes the current one. Tapping a row makes it the only selected entry and posts its
 * URL in an UpdateMediaInfoEvent on the default EventBus.
 */
package com.evterio.chunAn.ui.fragment.nativeHome;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evterio.base.utils.AndroidBug5497Workaround;
import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.ReviewInfo;
import com.evterio.chunAn.event.UpdateMediaInfoEvent;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.chunAn.ui.fragment.adapter.PageViewReviewAdapter;
import com.evterio.chunAn.ui.view.PullToRefreshView;
import com.evterio.chunAn.utls.AnalyzeResultTools;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveReviewFragment extends SupportFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private String TAG = "LivePicCommentFragment";

    /**
     * Static, so one value is shared by every instance of this fragment and outlives any single
     * one; whatever id was set last is the one every instance queries.
     */
    private static String id;

    private View mLoading;
    private ListView mListView;
    private RelativeLayout noDataLayout;
    private PageViewReviewAdapter mAdapter;
    private PullToRefreshView mPullToRefreshView;
    private ArrayList<ReviewInfo> mNewsList = new ArrayList<>();
    /**
     * One-based page index sent as currentPage. Load-more raises it before the request, and a
     * failed load-more lowers it again.
     */
    private int currentPage = 1;
    /**
     * TYPE_INIT makes initListView build a fresh adapter; TYPE_REFRESH and TYPE_LOADMORE reuse the
     * existing adapter once it exists.
     */
    private int TYPE_INIT = 0;
    private int TYPE_REFRESH = 1;
    private int TYPE_LOADMORE = 2;


    /**
     * The arguments Bundle is empty, so the id must come through initViewByVirturlId; until then
     * onSupportVisible skips the request and nothing loads.
     */
    public static LiveReviewFragment newInstance() {
        Bundle args = new Bundle();
        LiveReviewFragment fragment = new LiveReviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pageview_tab, container, false);

        initView(root);


        return root;
    }


    /**
     * Reloads each time the page becomes visible, but only once an id has been set. currentPage is
     * reset here, so this asks for the first page.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        Log.e(TAG, "---------onSupportVisible----------" + id);

        if (!TextUtils.isEmpty(id)) {
            currentPage = 1;
            queryReviewList(TYPE_INIT);

        }

    }

    /**
     * The fragment itself listens for row taps, header and footer pulls, and taps on the no-data
     * layout, so all of these end up in this class.
     */
    private void initView(View root) {

        mLoading = root.findViewById(R.id.loading);
        mListView = (ListView) root.findViewById(R.id.mListView);
        noDataLayout = (RelativeLayout) root.findViewById(R.id.nodata_layout);
        mPullToRefreshView = (PullToRefreshView) root.findViewById(R.id.main_pull_refresh_view);
        mListView.setOnItemClickListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        noDataLayout.setOnClickListener(this);

    }

    /**
     * Only stores the id and starts no request; the list loads on the next onSupportVisible.
     */
    public void initViewByVirturlId(String id1) {
        id = id1;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getActivity() is available from this callback on, so the hosting activity is handed to
        // AndroidBug5497Workaround.assistActivity here.
        AndroidBug5497Workaround.assistActivity(getActivity());
    }

    private void initListView(int lodeType) {

        // The response can arrive after the fragment is detached; without a context no adapter can
        // be built, so the update is dropped.
        if (getContext() == null) return;

        // The list can be empty only if no request has returned rows yet, because a refresh clears
        // old rows only when new ones arrive.
        if (mNewsList.size() == 0) {

            noDataLayout.setVisibility(View.VISIBLE);
        } else {

            noDataLayout.setVisibility(View.GONE);
            // A TYPE_INIT load replaces the adapter even when one exists, so every return to this
            // page rebuilds the list from the top; other loads only notify.
            if (mAdapter == null || lodeType == TYPE_INIT) {
                mAdapter = new PageViewReviewAdapter(getContext(), mNewsList);
                mListView.setAdapter(mAdapter);
            } else {

                mAdapter.notifyDataSetChanged();

            }

        }
    }

    /**
     * The server pages by currentPage with a fixed pageSize of 10, so page 3 asks for rows 21 to
     * 30.
     */
    private void queryReviewList(final int lodeType) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("virtualId", id);
            jsonObject.put("currentPage", currentPage);
            jsonObject.put("pageSize", 10);

        } catch (JSONException e) {
            // A JSONException is only printed; the request still goes out with whatever fields
            // were put before it.
            e.printStackTrace();
        }

        String param = jsonObject.toString();

        NetworkService networkService = new NetworkService();
        networkService.setRequestBodyForJson(0, param, Consts.queryReviewById(), CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {

                Log.e(TAG, "精彩回顾" + response.get().toString());

                // The loading view and any pending header or footer refresh are finished here and
                // in onFailed.
                mLoading.setVisibility(View.GONE);

                ArrayList<ReviewInfo> mTempList = AnalyzeResultTools.analyzeReviewList(response.get().toString());

                // Load-more appends. An empty page shows the last-update notice but leaves
                // currentPage advanced, so the next pull asks for the page after it.
                if (lodeType == TYPE_LOADMORE) {

                    mNewsList.addAll(mTempList);

                    if (mTempList.size() == 0) {

                        mPullToRefreshView.setLastUpdateNotice("已无更多数据");

                    }

                    mPullToRefreshView.onFooterRefreshComplete();

                } else {

                    // On init or refresh, an empty response keeps the rows already shown instead
                    // of clearing them.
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
                if (lodeType == TYPE_LOADMORE) {
                    // Steps the page back so a retry asks for the same page again; for example, a
                    // failed move from page 2 to 3 leaves currentPage at 2.
                    currentPage--;
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    mPullToRefreshView.onHeaderRefreshComplete();
                }

            }
        });


    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:

                pop();
                break;

            case R.id.nodata_layout:
                currentPage = 1;
                queryReviewList(TYPE_REFRESH);
                break;
            default:
                break;

        }
    }

    private void EnableTabViewAfter2S(final View v) {
        v.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                v.setEnabled(true);
            }
        }, 2000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 标记选中项并通知切换播放内容
        String path = mNewsList.get(position).getNewsUrl();
        // Clears the flag on every other entry so exactly one row is selected after the loop.
        for (int i = 0; i < mNewsList.size(); i++) {

            if (i == position) {

                mNewsList.get(i).setSelect(true);
            } else {

                mNewsList.get(i).setSelect(false);

            }

        }

        // Redraws the rows so the new selection shows.
        mAdapter.notifyDataSetChanged();

        EventBus.getDefault().post(new UpdateMediaInfoEvent(path));

    }

    @Override
    public void onFooterRefresh(PullToRefreshView pullToRefreshView) {

        // Raised before the request, and onFailed lowers it again if the load fails.
        currentPage++;

        queryReviewList(TYPE_LOADMORE);

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {

        currentPage = 1;
        queryReviewList(TYPE_REFRESH);

    }
}
