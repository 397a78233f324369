/*
 * A comment panel for one document: a paged list with a loading view, an empty view with retry, a
 * total count line and a close button. setDocId clears the list, then requests the count and page
 * 1. Later pages are requested by nextPageControl through requestNextPageData. Comments added
 * locally with addComment are put in front of the server's page 1 and added to the server count. A
 * long press or click on an item, as wired by the adapter, offers deletion. A successful delete
 * removes the row, refreshes the count and notifies onDeleteListener. Touch interception hands
 * downward drags to ancestors once the list is at its first item.
 */
package com.evterio.news.page.newsdetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.apiutils.QueryCommentsUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.CommentsCountCallback;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.model.CommentResult;
import com.evterio.news.page.comment.CommentDetailAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentsListLayout extends FrameLayout implements NextPageControl.Listener, View.OnClickListener, View.OnTouchListener {


    /**
     * A new dialog is created on each delete request. This field only keeps the current one, so
     * its buttons can dismiss it.
     */
    private CommonDialog commonDialog;

    private CommentDetailAdapter adapter;
    private LinearLayout empty_view;
    private RelativeLayout rip2_loading_layout;
    private RelativeLayout btn_retry;
    private RecyclerView recyclerView;
    private NextPageControl nextPageControl;
    private TextView commentsCount;
    private String docId;

    private HFRecyclerControl hfRecyclerControl;
    private ImageView close;
    private CloseListener closeListener;

    /**
     * Comments added locally with addComment. They are prepended to page 1 and added to the server
     * count until the layout is discarded or moved to another document.
     */
    private List<CommentInfo> newComments = new ArrayList<>();
    private OnDeleteListener onDeleteListener;

    public CommentsListLayout(@NonNull Context context) {

        this(context, null);
    }

    public CommentsListLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated into this view before initViews, because every findViewById
        // call there looks for its children.
        View.inflate(context, R.layout.new_comments_list_layout, this);
        initViews();
    }

    private void initViews() {

        empty_view = findViewById(R.id.empty_view);
        btn_retry = findViewById(R.id.btn_retry);
        recyclerView = findViewById(R.id.recyclerView);
        commentsCount = findViewById(R.id.commentsCount);
        close = findViewById(R.id.close);
        rip2_loading_layout = findViewById(com.evterio.base.R.id.rip2_loading_layout);

        adapter = new CommentDetailAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The recycler is given the adapter through hfRecyclerControl. nextPageControl is linked
        // to it, so paging reports requestNextPageData back to this class.
        hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, adapter);

        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.setListener(this);
        nextPageControl.linkHFRecycler(hfRecyclerControl);

        btn_retry.setOnClickListener(this);
        close.setOnClickListener(this);
        // The loading view starts out visible, so a new panel shows loading until the first
        // response arrives.
        rip2_loading_layout.setVisibility(View.VISIBLE);
        adapter.setListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter stores the row position in the view's tag. The position is saved on
                // the comment so that deleteComment can remove the same row later.
                int position = (int) view.getTag();
                if (position >= 0) {
                    CommentInfo commentInfo = adapter.getComments().get(position);
                    commentInfo.setPosition(position);
                    if (commentInfo != null) {
                        showDeleteDialog(commentInfo);
                    }
                }
            }
        });
    }

    /**
     * The left button confirms and deletes; the right button only dismisses the dialog.
     */
    private void showDeleteDialog(final CommentInfo commentInfo) {
        commonDialog = new CommonDialog(getContext());
        commonDialog.setMessage("确定要删除吗？");
        commonDialog.setLeftButtonText("确定");
        commonDialog.setRightButtonText("取消");
        commonDialog.setLeftButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                deleteComment(commentInfo);
            }
        });
        commonDialog.setRightButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });

        commonDialog.show();
    }

    /**
     * Sends the comment's sid and commentId as a JSON string to the comment service. On a failed
     * result, only a toast is shown and the list is left alone.
     */
    private void deleteComment(final CommentInfo commentInfo) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", commentInfo.getSid());
        jsonObject.put("commentId", commentInfo.getCommentId());
        IService.getService(IComment.class).deleteComment(jsonObject.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean result) {
                if (result) {
                    int position = commentInfo.getPosition();
                    if (position > -1) {
                        // The row is removed from the adapter and from the local list. Without the
                        // second removal, a deleted local comment would reappear at the next
                        // page-1 load and stay in the count.
                        adapter.getComments().remove(position);
                        newComments.remove(commentInfo);
                        adapter.notifyItemRemoved(position);
                        // The count is requested again using the comment's sid, and the listener
                        // is told only after the row is gone.
                        queryCommentsCount(commentInfo.getSid());
                        if (onDeleteListener != null) {
                            onDeleteListener.onDelete();
                        }
                    }
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }

    /**
     * Local comments are cleared only when switching to a different document. The first call, with
     * no document yet, and repeat calls for the same id keep them. needLoading controls only
     * whether the loading view is shown again; the list is always cleared and reloaded from page
     * 1.
     */
    public void setDocId(final String docId, boolean needLoading) {
        if (this.docId != null && !this.docId.equals(docId)) {
            newComments.clear();
        }
        this.docId = docId;
        if (needLoading){
            startLoading();
        }
        adapter.getComments().clear();
        adapter.notifyDataSetChanged();
        queryCommentsCount(docId);
        queryComments(1);
    }

    /**
     * The shown total is the server count plus the local comments. For example, a server count of
     * 12 with 2 local comments shows 14.
     */
    public void queryCommentsCount(final String docId) {

        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = docId;
        supportInfo.countType = "comment";
        IService.getService(IInteract.class).queryCommentsCount(supportInfo, new CommentsCountCallback() {
            @Override
            public void allCommentsCount(int count) {
                count = count + newComments.size();
                commentsCount.setText("共 " + count + " 条评论");
            }
        });
    }

    /**
     * The Y position of the last ACTION_DOWN, used to tell the direction of the drag that follows.
     */
    float downY = 0;

    /**
     * A downward move (offY > 0) while the list's first visible position is 0 is intercepted as a
     * new DOWN, and ancestors are allowed to intercept again. Any other move keeps ancestors from
     * intercepting, so the list scrolls. An empty list reports position -1 (NO_POSITION), so a
     * downward drag is not intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        float offY = ev.getY() - downY;
        if (offY > 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager.findFirstVisibleItemPosition() == 0) {
                ev.setAction(MotionEvent.ACTION_DOWN);
                requestDisallowInterceptTouchEvent(false);
                return true;
            } else {
                requestDisallowInterceptTouchEvent(true);
                return false;
            }
        }
        requestDisallowInterceptTouchEvent(true);
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Never consumes the event.
        return false;
    }

    /**
     * Requests 10 comments per page for the current docId. Page 1 replaces the list, and local
     * comments are put in front of the server's rows.
     */
    private void queryComments(final int pageNo) {
        int pageSize = 10;
        QueryCommentsUtils.queryComments(docId, pageNo, pageSize, new DefaultHttpCallback<String>() {


            @Override
            public void handleResponse(String s) {
                CommentResult commentResult = JSON.parseObject(s, CommentResult.class);
                Log.d("TAG", "data===" + s);
                if (commentResult != null && commentResult.getCode() == 0 && commentResult.getData() != null && commentResult.getData().size() > 0) {
                    if (pageNo == 1) {
                        requestComplete();
                        adapter.getComments().clear();
                        adapter.notifyDataSetChanged();
                    }

                    List<CommentInfo> data = commentResult.getData();
                    // Local comments count toward the page size given to nextPageControl. For
                    // example, 10 server rows plus 2 local ones report 12 for page 1.
                    if (pageNo == 1 && newComments.size() > 0) {
                        data.addAll(0, newComments);
                    }
                    empty_view.setVisibility(View.GONE);
                    hasMoreData(data != null ? data.size() : 0, pageNo);
                    adapter.setComments(data);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty or failed page 1 shows only the local comments, or the empty view
                    // if there are none. A later page reports zero results to nextPageControl.
                    if (pageNo == 1) {
                        adapter.getComments().clear();
                        adapter.getComments().addAll(newComments);
                        adapter.notifyDataSetChanged();
                        if (newComments.isEmpty()) {
                            requestEmpty();
                        } else {
                            requestComplete();
                            empty_view.setVisibility(View.GONE);
                            hasMoreData(newComments.size(), pageNo);
                        }
                    } else {
                        hasMoreData(0, pageNo);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // A failed page 1 shows the empty view, which offers retry. A failed later page is
                // reported as zero results.
                Log.e("TAG", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
                if (pageNo == 1) {
                    requestEmpty();
                } else {
                    hasMoreData(0, pageNo);
                }
            }
        });
    }

    private void requestComplete() {
        rip2_loading_layout.setVisibility(View.GONE);
    }

    /**
     * Hands the result count and page number to nextPageControl, which decides whether another
     * page is requested.
     */
    private void hasMoreData(int resultCount, int page) {
        nextPageControl.parsePageData(resultCount, page);
    }

    private void requestEmpty() {
        rip2_loading_layout.setVisibility(View.GONE);
        empty_view.setVisibility(View.VISIBLE);

    }

    /**
     * Called by nextPageControl for later pages and by the retry button for page 1.
     */
    @Override
    public void requestNextPageData(int nextPage) {
        queryComments(nextPage);
    }

    private void startLoading() {
        rip2_loading_layout.setVisibility(View.VISIBLE);
        empty_view.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Retry shows loading again and reloads page 1. That request clears the list only once a
        // response arrives.
        if (id == R.id.btn_retry) {
            startLoading();
            requestNextPageData(1);
        } else if (id == R.id.close) {
            if (closeListener != null) {
                closeListener.close();
            }
        }
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Only stores the comment at the front of the local list. It appears, and enters the count, at
     * the next page-1 load, such as a setDocId call.
     */
    public void addComment(CommentInfo commentInfo) {
        newComments.add(0, commentInfo);
    }

    /**
     * Passes the flag straight to the adapter.
     */
    public void setSelf(boolean self) {
        adapter.setSelf(self);
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Called only after a successful delete has removed the row and the count has been requested
     * again.
     */
    interface OnDeleteListener {
        void onDelete();
    }

    public interface CloseListener {
        void close();
    }
}
