/*
 * Lists the content published under one broadcast id in a paged ListView with pull-to-refresh.
 * getUgcInfoList posts a JSON query for page currentPage. Its callback either appends the result
 * to mNewsList (load more) or replaces the list's contents (init or refresh), then initListView
 * builds or refreshes the HomeCircleAdapter. When the id matches the logged-in user, the adapter
 * reports delete-button taps to onClick. A confirmed delete calls deleteUgcInfo, which removes the
 * item on the server and locally, then sends a docid request through initDetailData. currentPage
 * is shared state: it is raised before a load-more request, lowered again if that request fails,
 * and reset to 1 on refresh.
 */
package com.evterio.chunAn.ui.fragment.fourth;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.utils.AndroidBug5497Workaround;
import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.chunAn.ui.fragment.adapter.HomeCircleAdapter;
import com.evterio.chunAn.ui.view.CustomiosDialog;
import com.evterio.chunAn.ui.view.PullToRefreshView;
import com.evterio.chunAn.utls.AnalyzeResultTools;
import com.evterio.chunAn.utls.Preferences;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AnchorChannelFragment extends SupportFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener
{
    private String TAG = "AnchorChannelFragment";
    /**
     * Bundle key that newInstance writes and onCreateView reads.
     */
    private static String USERID = "USERID";
    private String userId;

    /**
     * The adapter is constructed with this same list, so code mutates the list and then calls
     * notifyDataSetChanged rather than passing a new list.
     */
    private ArrayList<NewsInfo> mNewsList = new ArrayList<>();

    private View back;
    private TextView mTitle;
    private LinearLayout mTopLayout;
    private ListView mListView;
    private HomeCircleAdapter mAdapter;
    private PullToRefreshView mPullToRefreshView;

    /**
     * One-based page index sent as currentPage. pageSize is sent as pageNum.
     */
    private int currentPage = 1;
    private int pageSize = 10;

    /**
     * Load modes passed through getUgcInfoList to its callbacks and to initListView.
     */
    private int TYPE_INIT = 0;
    private int TYPE_REFRESH = 1;
    private int TYPE_LOADMORE = 2;

    private RelativeLayout noDataLayout;

    public static AnchorChannelFragment newInstance(String userId) {
        Bundle args = new Bundle();

        args.putString(USERID, userId);

        AnchorChannelFragment fragment = new AnchorChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anchor_channel, container, false);
        Bundle bundle = getArguments();
        // userId must not be null, because initListView calls userId.equals when it decides
        // whether the list belongs to the logged-in user.
        userId = bundle.getString(USERID);
        initView(view);
        return view;
    }

    private void initView(View view) {
        back = view.findViewById(R.id.back);
        mTitle = (TextView) view.findViewById(R.id.title);
        mTopLayout = (LinearLayout) view.findViewById(R.id.title_layout);
        mListView = (ListView) view.findViewById(R.id.mListView);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.nodata_layout);
        mListView.setOnItemClickListener(this);
        mTopLayout.setBackgroundColor(getResources().getColor(R.color.maincolor));
        mTitle.setVisibility(View.VISIBLE);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        noDataLayout.setOnClickListener(this);
        back.setOnClickListener(this);
        mTitle.setText("主播频道");
        // The first page is requested as soon as the views are bound.
        getUgcInfoList(TYPE_INIT);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called here rather than in onCreateView because it takes the host activity.
        AndroidBug5497Workaround.assistActivity(getActivity());
    }

    /**
     * The request body carries the token, the current time, the broadcast id, the paging values
     * and a sort object of pushTimeLong set to -1.
     */
    private void getUgcInfoList(final int lodeType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("broadcastId", userId);
            jsonObject.put("currentPage", currentPage);
            jsonObject.put("pageNum", pageSize);
            JSONObject sort = new JSONObject();
            sort.put("pushTimeLong", -1);
            jsonObject.put("sort", sort);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        NetworkService service = new NetworkService();
        // NoHttp's REQUEST_NETWORK_FAILED_READ_CACHE tries the network first and answers from the
        // cache when the network fails.
        service.setRequestBodyForJson(0, param, Consts.queryContentByBroadcastId(), CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE, new HttpListener<String>()
        {
            @Override
            public void onSucceed(int what, Response<String> response) {
                ArrayList<NewsInfo> mTempList = AnalyzeResultTools.analyzeUgcCibiaoList(response.get().toString());
                // A load-more result is appended. An empty page shows the "no more data" notice,
                // and the footer spinner is stopped either way.
                if (lodeType == TYPE_LOADMORE) {
                    mNewsList.addAll(mTempList);
                    if (mTempList.size() == 0) {
                        mPullToRefreshView.setLastUpdateNotice("已无更多数据");
                        mPullToRefreshView.onFooterRefreshComplete();
                    } else {
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                } else {
                    // Init and refresh clear the old items only when the new page is non-empty. So
                    // if 10 items are shown and a refresh returns 0, the 10 stay on screen.
                    if (mTempList.size() != 0) {
                        mNewsList.clear();
                    }
                    mNewsList.addAll(mTempList);
                    mPullToRefreshView.onHeaderRefreshComplete();
                }
                // Runs after the list has been updated, so initListView sees the merged data.
                initListView(lodeType);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // Undoes the increment from onFooterRefresh. If page 3 fails, currentPage returns
                // to 2, and the next pull asks for page 3 again.
                if (lodeType == TYPE_LOADMORE) {
                    currentPage--;
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    mPullToRefreshView.onHeaderRefreshComplete();
                }
                // An empty list shows the no-data layout, which can be tapped to retry. Otherwise
                // the current items stay and a toast is shown.
                if (mNewsList.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(_mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * position is the list index captured when the dialog was opened. The removal is wrapped in a
     * try, so an index that is out of range is ignored.
     */
    private void deleteUgcInfo(final String id, final int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, param, Consts.DELETEUGC, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e(TAG, "删除数据" + response.get().toString());
                // Sent before the local removal. It reuses the deleted item's id as docid.
                initDetailData(id);
                try {
                    mNewsList.remove(position);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    private void initDetailData(String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("docid", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        NetworkService service = new NetworkService();
        // No listener is passed, so the response to this request is never handled.
        service.setRequestBodyForJson(0, param, Consts.queryContentByDocId(), CacheMode.ONLY_REQUEST_NETWORK, null);
    }


    /**
     * An empty list always gets a fresh adapter with delete disabled, plus the no-data layout. A
     * non-empty list either refreshes the existing adapter (refresh and load more) or builds a new
     * one (init, or no adapter yet), with delete enabled only for the owner.
     */
    private void initListView(int loadType) {
        if (getContext() != null) {
            if (mNewsList.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                mAdapter = new HomeCircleAdapter(getContext(), mNewsList,false);
                mListView.setAdapter(mAdapter);
            } else {
                noDataLayout.setVisibility(View.GONE);
                if (mAdapter != null) {
                    if (loadType != TYPE_INIT) {
                        mAdapter.notifyDataSetChanged();
                        // When the user has scrolled past the fourth row, the list glides one row
                        // beyond the last visible one. For example, with rows 5 to 9 visible, it
                        // scrolls to row 10 to reveal newly loaded items.
                        int lastPosition = mListView.getLastVisiblePosition();
                        if (mListView.getFirstVisiblePosition() > 3) {
                            mListView.smoothScrollToPosition(lastPosition + 1);
                        }
                    } else {
                        boolean isSelf;
                        // isSelf compares the broadcast id with the stored user id. Only the
                        // owner's list passes this fragment as the adapter's click listener, which
                        // is what delivers shut_down taps.
                        if(userId.equals(Preferences.getUserId()))
                        {
                            isSelf =true;
                        }
                        else
                        {
                            isSelf =false;
                        }
                        mAdapter = new HomeCircleAdapter(getContext(), mNewsList,isSelf);
                        mListView.setAdapter(mAdapter);
                        if(isSelf){
                            mAdapter.setOnClickListener(this);
                        }
                    }
                } else {
                    boolean isSelf;
                    if(userId.equals(Preferences.getUserId()))
                    {
                        isSelf =true;
                    }
                    else
                    {
                        isSelf =false;
                    }
                    mAdapter = new HomeCircleAdapter(getContext(), mNewsList,isSelf);
                    mListView.setAdapter(mAdapter);
                    if(isSelf){
                        mAdapter.setOnClickListener(this);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                pop();
                // The back view is disabled for 2000 ms, so repeated taps during the pop do not
                // reach this handler again.
                EnableTabViewAfter2S(v);
                break;
            case R.id.shut_down:
                // The tapped view's tag is read as the item's index in mNewsList.
                final int position = (int) v.getTag();
                CustomiosDialog.Builder ibuilder = new CustomiosDialog.Builder(getActivity());
                ibuilder.setTitle("提示");
                ibuilder.setMessage("确定删除吗?");
                ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The same index is used both to read the id to delete and to remove the
                        // local entry after the server confirms.
                        deleteUgcInfo(mNewsList.get(position).getId(), position);
                        dialog.dismiss();
                    }
                });
                ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                CustomiosDialog dialog = ibuilder.create();
                dialog.show(getActivity());
                break;
            case R.id.nodata_layout:
                // Retrying from the no-data layout restarts at page 1 as a refresh.
                currentPage = 1;
                getUgcInfoList(TYPE_REFRESH);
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
    public boolean onBackPressedSupport() {
        // When the video player handles the back press, it is consumed here and the fragment is
        // not popped.
        if (JZVideoPlayer.backPress()) {
            return true;
        } else {
            return super.onBackPressedSupport();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position indexes mNewsList directly. The item is opened in CircleDetailFragment
        // with the type "ugc".
        EventBus.getDefault().post(new StartBrotherEvent(CircleDetailFragment.newInstance(mNewsList.get(position),"ugc")));
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page number is raised before the request. The failure callback lowers it again.
        currentPage++;
        getUgcInfoList(TYPE_LOADMORE);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull always reloads from the first page.
        currentPage = 1;
        getUgcInfoList(TYPE_REFRESH);
    }

}
