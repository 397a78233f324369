/*
 * Builds its views in code: a header with back, title and close, a RecyclerView of comments and a
 * "写评论…" bar. load() fetches one page through QueryCommentsUtils.queryTreeComments for docId. The
 * page holds either the top-level comments, when thread is null, or the replies of the thread
 * comment. load() replaces or extends the list and updates the paging state, and scrolling to the
 * bottom asks for the next page. The back button, the reply counts, setFirstDocData and
 * startRefesh set thread before they reload page 1.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.evterio.base.utils.RelativeDateFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment panel of a content: "共N条评论" with a close button over the comments, paged. Tapping
 * a comment asks to answer it; tapping its reply count opens its thread (the replies to it), from
 * which "返回" goes back to all comments. startRefesh(1) reloads the comments, (2) the thread.
 * After the comments load, the callback hears how many comments (with their replies) they hold.
 */
public class CommentTreeListLayout extends LinearLayout {

    public interface CloseListener {
        void close();
    }

    public interface ResetBeComment {
        void resetBeComment();
    }

    /**
     * The host hears about three things: a row tap (secondCreateComment), entering a thread
     * (setLzCommentInfo) and top-level loads (updateCommentList, which gets the same number as
     * count and total and an empty commentId).
     */
    public interface CommentListCallBack {
        void secondCreateComment(CommentInfo data);

        void setLzCommentInfo(CommentInfo commentInfo);

        void updateCommentList(int count, int total, String commentId);
    }

    private final TextView titleView;
    private final TextView backView;
    private final TextView addCommentView;
    private final RecyclerView recyclerView;
    /**
     * Rows of the current mode in server order; each item's position field is its index in this
     * list.
     */
    private final List<CommentInfo> comments = new ArrayList<>();
    private CloseListener closeListener;
    private ResetBeComment resetBeComment;
    private CommentListCallBack callBack;
    private String docId;
    /**
     * The comment whose replies are shown, or null for the top-level list; each load captures it
     * to know which list a reply belongs to.
     */
    private CommentInfo thread;
    /**
     * The last page merged into comments. hasMore turns false once a page comes back empty, and
     * loading blocks a second request while one is out.
     */
    private int page = 1;
    private boolean hasMore;
    private boolean loading;

    public CommentTreeListLayout(Context context) {
        this(context, null);
    }

    public CommentTreeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = dp(12);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(padding, padding, padding, padding);
        backView = text(context, "返回", "#0094FF");
        backView.setVisibility(GONE);
        backView.setPadding(0, 0, padding, 0);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // thread is cleared before load(1) so the request is for top-level comments, and
                // the host is told to reset its answer target.
                thread = null;
                backView.setVisibility(GONE);
                if (resetBeComment != null) {
                    resetBeComment.resetBeComment();
                }
                load(1);
            }
        });
        header.addView(backView);
        titleView = text(context, "评论", "#333333");
        header.addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = text(context, "×", "#666666");
        close.setTextSize(20);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.close();
                }
            }
        });
        header.addView(close);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // A request for more needs a downward scroll that reaches the bottom, a non-empty
                // last page and no request already out.
                if (dy > 0 && hasMore && !loading && !view.canScrollVertically(1)) {
                    load(page + 1);
                }
            }
        });
        // A height of 0 with weight 1 lets the list fill whatever space the header and the bar
        // leave.
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        addCommentView = text(context, "写评论…", "#999999");
        addCommentView.setPadding(padding, padding, padding, padding);
        addView(addCommentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        // Converts dp to px with the screen density and truncates: 12dp at density 2.75 gives 33.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static TextView text(Context context, String text, String color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor(color));
        return view;
    }

    public void setAddCommentLayoutVisible(boolean visible) {
        addCommentView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Works only once the view has layout params, that is after it has been added to a parent;
     * before that the call does nothing.
     */
    public void setViewWH(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setResetBeComment(ResetBeComment resetBeComment) {
        this.resetBeComment = resetBeComment;
    }

    public void setCommentListCallBack(CommentListCallBack callBack) {
        this.callBack = callBack;
    }

    public void setCommentsTotal(int total) {
        // Sets only the title text; the list is not reloaded.
        titleView.setText("共 " + total + " 条评论");
    }

    /**
     * The content whose comments are shown; load true loads them now.
     */
    public void setFirstDocData(String docId, String mediaId, boolean load) {
        // docId must not be null. A different content drops any open thread so that thread's
        // replies are not loaded under the new content.
        if (!docId.equals(this.docId)) {
            thread = null;
            backView.setVisibility(GONE);
        }
        this.docId = docId;
        if (load) {
            load(1);
        }
    }

    public void startRefesh(int type) {
        if (type == 1) {
            thread = null;
            backView.setVisibility(GONE);
        }
        // Before setFirstDocData there is no docId and nothing loads. Type 2, or any value other
        // than 1, keeps the thread and reloads its first page.
        if (docId != null) {
            load(1);
        }
    }

    private void load(final int pageNo) {
        // Set before the request; both callbacks clear it.
        loading = true;
        // Captured so the reply can be matched against the mode it was requested for.
        final CommentInfo current = thread;
        String commentId = current == null ? null : current.getCommentId();
        // At top level both ids are null and the flag is true; in a thread the thread's comment id
        // goes in both id places and the flag is false.
        QueryCommentsUtils.queryTreeComments(docId, commentId, commentId, current == null, pageNo, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                loading = false;
                JSONObject result = JSON.parseObject(response);
                // Only code 0 with a data array is used. Any other reply is ignored, but loading
                // is already false, so a later scroll can try again.
                JSONArray results = result != null && result.getIntValue("code") == 0 ? result.getJSONArray("data") : null;
                // A reply for a mode that has since been left is compared by object identity and
                // dropped, so it cannot mix into the new list.
                if (results == null || current != thread) {
                    return;
                }
                List<CommentInfo> items = results.toJavaList(CommentInfo.class);
                if (pageNo == 1) {
                    // Page 1 replaces the list; later pages append to it.
                    comments.clear();
                }
                for (CommentInfo item : items) {
                    // scid is the comment's own id at top level and the thread's id for every
                    // reply.
                    item.setScid(current == null ? item.getCommentId() : current.getCommentId());
                    // Positions continue across pages: after 20 rows, the first item of page 2
                    // gets 20.
                    item.setPosition(comments.size());
                    comments.add(item);
                }
                page = pageNo;
                // Any page with items, even a short one, allows another request; only an empty
                // page stops paging.
                hasMore = !items.isEmpty();
                adapter.notifyDataSetChanged();
                if (current == null && callBack != null) {
                    int count = 0;
                    for (CommentInfo comment : comments) {
                        // Each top-level comment counts itself plus its replies, so comments with
                        // 3 and 0 replies give 4 + 1 = 5.
                        count += 1 + comment.getSubordinateNum();
                    }
                    callBack.updateCommentList(count, count, "");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                loading = false;
            }
        });
    }

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(VERTICAL);
            int padding = dp(12);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(text(parent.getContext(), "", "#999999"));
            row.addView(text(parent.getContext(), "", "#333333"));
            row.addView(text(parent.getContext(), "", "#0094FF"));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final CommentInfo info = comments.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            String name = info.getDoCommentName();
            // Inside a thread the name also shows who was answered, as "A 回复 B"; top-level rows
            // show only the commenter.
            if (thread != null && info.getBeCommentedName() != null && !info.getBeCommentedName().isEmpty()) {
                name = name + " 回复 " + info.getBeCommentedName();
            }
            ((TextView) row.getChildAt(0)).setText(name + "  " + RelativeDateFormat.format(info.getCtime()));
            ((TextView) row.getChildAt(1)).setText(info.getContent());
            TextView replies = (TextView) row.getChildAt(2);
            // Reply counts show only at top level and only when there are replies, so a thread
            // cannot open a nested one.
            replies.setVisibility(thread == null && info.getSubordinateNum() > 0 ? VISIBLE : GONE);
            replies.setText(info.getSubordinateNum() + "条回复");
            // Both listeners are set again on every bind because a row view is reused for other
            // comments.
            replies.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // thread is set before load(1), so both the request and the check on its reply
                    // use this comment.
                    thread = info;
                    backView.setVisibility(VISIBLE);
                    if (callBack != null) {
                        callBack.setLzCommentInfo(info);
                    }
                    load(1);
                }
            });
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.secondCreateComment(info);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }
    };
}
