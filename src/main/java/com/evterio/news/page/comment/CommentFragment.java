/*
 * Lists the comments of one content id, ten per request, in a RecyclerView hosted by
 * BaseRecyclerViewFragment. getDataFromBundle, requestData and getAdapter give the base list its
 * id, its pages and its adapter. Each page's JSON answer is merged into the comments list that the
 * adapter also reads. Tapping a row posts a BeComment on the default EventBus. A
 * CommentsUpdateEvent arriving on the main thread restarts the list. The fragment registers on the
 * bus when it reads its arguments and unregisters in onDestroy.
 */
package com.evterio.news.page.comment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.apiutils.QueryCommentsUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.model.BeComment;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.news.event.CommentsUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged comments of one content (a live room, an article): author, text and time. Tapping a
 * comment posts it as the BeComment to answer; a sent comment (CommentsUpdateEvent) reloads.
 */
public class CommentFragment extends BaseRecyclerViewFragment {

    /**
     * Argument key under which newInstance stores the content id and getDataFromBundle reads it
     * back.
     */
    private static final String ID = "ID";
    private String id;
    /**
     * Shared by the response handler and the adapter. Page 1 replaces its contents and later pages
     * append to it.
     */
    private final List<CommentInfo> comments = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row holds three TextViews by index: 0 the author's name, 1 the text, 2 the
            // relative time. onBindViewHolder finds them by these indexes, so their order must
            // stay.
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            // 12 dp in pixels, for example 36 px at density 3.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            for (int i = 0; i < 3; i++) {
                TextView text = new TextView(parent.getContext());
                // Only the middle view, the comment text, is the darker #333333.
                text.setTextColor(Color.parseColor(i == 1 ? "#333333" : "#999999"));
                row.addView(text);
            }
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final CommentInfo info = comments.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            ((TextView) row.getChildAt(0)).setText(info.getDoCommentName());
            ((TextView) row.getChildAt(1)).setText(info.getContent());
            ((TextView) row.getChildAt(2)).setText(RelativeDateFormat.format(info.getCtime()));
            // The listener is set again on every bind, so a recycled row answers its current
            // comment and not the one it showed before.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pid is the comment being answered, and the answered person is that comment's
                    // author.
                    BeComment beComment = new BeComment();
                    beComment.setPid(info.getCommentId());
                    beComment.setBeCommentedId(info.getDoCommentId());
                    beComment.setBeCommentedName(info.getDoCommentName());
                    EventBus.getDefault().post(beComment);
                }
            });
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }
    };

    public static CommentFragment newInstance(String id, String type, boolean self) {
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putString(ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        id = getArguments().getString(ID);
        // EventBus throws on a second register of the same subscriber, so the check keeps a
        // repeated call harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void requestData(final int pageNo) {
        // Page pageNo of the id's comments, 10 per page.
        QueryCommentsUtils.queryComments(id, pageNo, 10, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                // A missing body or a code other than 0 leaves data null, and the page is then
                // taken as empty. getIntValue gives 0 for an absent code.
                JSONArray data = result != null && result.getIntValue("code") == 0 ? result.getJSONArray("data") : null;
                List<CommentInfo> page = data != null ? data.toJavaList(CommentInfo.class) : new ArrayList<CommentInfo>();
                // Page 1 clears first, so a refresh replaces the list instead of appending to it.
                if (pageNo == 1) {
                    comments.clear();
                }
                comments.addAll(page);
                adapter.notifyDataSetChanged();
                // An empty first page shows the empty state. Otherwise the first page completes
                // the refresh, and every page reports its size and number to hasMoreData.
                if (pageNo == 1 && page.isEmpty()) {
                    requestEmpty();
                } else {
                    if (pageNo == 1) {
                        requestComplete();
                    }
                    hasMoreData(page.size(), pageNo);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // A failed first page shows the network error. A failed later page is reported as
                // a page of 0 items.
                if (pageNo == 1) {
                    requestNetError();
                } else {
                    hasMoreData(0, pageNo);
                }
            }
        });
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * MAIN thread mode lets startRefresh touch views whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentsUpdate(CommentsUpdateEvent event) {
        startRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in getDataFromBundle.
        EventBus.getDefault().unregister(this);
    }
}
