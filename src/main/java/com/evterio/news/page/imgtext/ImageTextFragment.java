/*
 * Loads a paged list of image-text entries for the id passed in the arguments, and polls page 1
 * every 4 seconds while the list rests at its top. requestData sends the HTTP call, and its
 * callback either reschedules the poll through loop or hands the results to managerList.
 * managerList appends only entries whose picTextId is not yet in shownIds, updates hasMore from
 * the page size, and calls loop again. Each Handler message runs requestData(1), which closes the
 * polling cycle. Scrolling clears pending polls and sets canceled, settling at the top restarts
 * polling, and settling at the bottom with hasMore set loads the next page.
 */
package com.evterio.news.page.imgtext;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.baseui.EmptyDataView;
import com.evterio.news.R;
import com.evterio.news.model.ImageTextInfoModel;
import com.evterio.news.model.ImageTextModel;
import com.evterio.news.model.ImageTextResult;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageTextFragment extends Fragment {

    /**
     * Arguments key that newInstance writes and onCreateView reads into id.
     */
    private static final String ID = "ID";
    private RecyclerView recyclerView;
    private EmptyDataView emptyDataView;
    private ImageTextAdapter adapter;
    /**
     * Page most recently requested. requestData overwrites it before each call, so loop and the
     * empty-view check see the latest request, not the page of the response being handled.
     */
    private int currentPage = 1;
    /**
     * picTextId values already added to the adapter. A page-1 poll that returns items already
     * shown adds nothing, and only unseen ids are appended. It is recreated in onCreateView
     * together with the adapter.
     */
    private List<String> shownIds;
    /**
     * A non-empty page with fewer results than this ends paging. The request sends the literal 10,
     * which equals this value.
     */
    private static int pageSize = 10;

    /**
     * The only path that sets the ID argument. onCreateView reads it unconditionally, so a
     * fragment built any other way has null arguments and fails there.
     */
    public static ImageTextFragment newInstance(String id) {
        ImageTextFragment imageTextFragment = new ImageTextFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID, id);
        imageTextFragment.setArguments(bundle);
        return imageTextFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fehome_livedetail_imagetext_layout, container, false);
        Bundle arguments = getArguments();
        // Must be set before requestData(1), which sends it as pid.
        id = arguments.getString(ID);
        shownIds = new ArrayList<>();
        initViews(inflate);
        // Runs after initViews because the response callback touches emptyDataView and the adapter
        // created there.
        requestData(1);
        addListener();
        return inflate;
    }

    /**
     * True from any real scroll movement until the list settles. It stops errors from rescheduling
     * the poll.
     */
    private boolean canceled = false;
    private String id;
    /**
     * Set by managerList from the size of the last non-empty page, and checked before loading the
     * next page at the bottom.
     */
    private boolean hasMore = false;
    /**
     * Set in onDestroy so that responses arriving later are ignored.
     */
    private boolean destroyed = false;
    //定时重新请求第一页
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            requestData(1);

        }
    };


    private void addListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                /**
                 * 在这里做了判断是否滑动到了底部 如果到底就去请求数据
                 */
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once scrolling settles, responses are handled again. A page-1 response that
                    // arrives while this is true is dropped without rescheduling.
                    canceled = false;
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    //获取第一个可见view的位置
                    int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                    //获取最后一个可见view的位置
                    int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                    int itemCount = layoutManager.getItemCount();
                    // At the top, any pending poll is replaced with a single one due in 4000 ms
                    // and the page counter returns to 1. If the whole list fits on screen, the
                    // bottom check below can also fire. That request sets currentPage to 2, but
                    // the queued message still reloads page 1.
                    if (firstItemPosition == 0) {
                        if (mHandler != null && mHandler.hasMessages(0)) {
                            mHandler.removeCallbacksAndMessages(null);
                        }
                        currentPage = 1;
                        mHandler.sendEmptyMessageDelayed(0, 4000);
                    }
                    // The last adapter position is itemCount - 1. For example, with 20 items and
                    // position 19 visible while hasMore is true, page currentPage + 1 is
                    // requested.
                    if (lastItemPosition == itemCount - 1 && hasMore) {
                        ++currentPage;
                        requestData(currentPage);
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any movement stops polling until the list settles at the top again. A layout
                // pass also reports a scroll, of 0 by 0, which is no movement.
                if (dx == 0 && dy == 0) {
                    return;
                }
                mHandler.removeCallbacksAndMessages(null);
                canceled = true;
            }
        });
    }

    private void initViews(View inflate) {
        emptyDataView = (EmptyDataView) inflate.findViewById(R.id.imagetext_empty);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ImageTextAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }


    /**
     * Posts pid, page number and a page size of 10. Because currentPage is set here, two
     * overlapping requests leave the later page number in it.
     */
    public void requestData(final int pageNo) {
        currentPage = pageNo;
        String url = Api.queryPictextList();
        Map<String, String> map = new HashMap<>();
        map.put("token", "TOKEN");
        map.put("pid", id);
        map.put("currentPage", String.valueOf(pageNo));
        map.put("pageNum", String.valueOf(10));
        Log.d("TAG", "/queryPictextList" + pageNo);
        DefaultHttpManager.getInstance().callForStringData(1, url, map, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String result) {
                emptyDataView.setVisibility(View.GONE);
                Log.d("TAG", "/queryPictextList" + result);
                // Responses for pages after the first are applied even while canceled, and no
                // response is applied once destroyed.
                if (!destroyed && (!canceled || pageNo != 1)) {
                ImageTextResult imageTextResult = JSON.parseObject(result, ImageTextResult.class);
                    if (imageTextResult != null) {
                        // A non-zero code or no data counts as a failure and reschedules the
                        // poll. Every other result is rendered.
                        if (imageTextResult.getCode() != 0 || imageTextResult.getData() == null) {
                            loop();
                        } else {
                            ImageTextModel imageTextModel = imageTextResult.getData();
                            List<ImageTextInfoModel> results = imageTextModel.getResults();
                            managerList(results, pageNo);
                        }
                    } else {
                        // A body that parses to null is handled like an error code, so page 1
                        // keeps polling.
                        loop();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                Log.e("TAG", String.valueOf(error.getMessage()));
                error.printStackTrace();
                // Errors reschedule only outside a scroll and before destroy, and loop adds its
                // own page-1 condition.
                if (!canceled && !destroyed) {
                    loop();
                }
            }


        });
    }


    /**
     * Merges a page into the adapter's live list, locking that list while it updates hasMore and
     * appends entries. New entries go at the end, not the top. For example, if a page-1 poll
     * returns 10 items of which 2 are unseen, those 2 are appended and hasMore becomes true. The
     * list is only refreshed when it grew. Every outcome ends with loop.
     */
    private void managerList(List<ImageTextInfoModel> results, int pageNo) {
        List<ImageTextInfoModel> datas = adapter.getDatas();
        if (results != null && results.size() > 0) {
            int old = datas.size();
            synchronized (datas) {
                // With 7 results hasMore becomes false. With 10 results it becomes true.
                if (results.size() < pageSize) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                for (ImageTextInfoModel imageInfoModel : results) {
                    if (!shownIds.contains(imageInfoModel.getPicTextId())) {
                        shownIds.add(imageInfoModel.getPicTextId());
                        datas.add(imageInfoModel);
                    }
                }
            }
            if (datas.size() > old) {
                adapter.notifyDataSetChanged();
            }

        } else {
            // The empty view is shown only for an empty first page while nothing is displayed yet.
            // An empty later page leaves the list as it is.
            if (currentPage == 1 && datas.size() == 0) {
                emptyDataView.setVisibility(View.VISIBLE);
                emptyDataView.setTvContent("暂无图文直播相关数据");
            }
        }
        // Runs after every merge, so a successful page-1 response keeps the poll going.
        loop();
    }

    private void loop() {
        // Schedules a poll only while on page 1 and when none is queued, so repeated calls never
        // stack polls.
        if (currentPage == 1 && mHandler != null && !mHandler.hasMessages(0)) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(0, 4000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before removing the messages, so that any callback still in flight also stops the
        // cycle.
        destroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }
}
