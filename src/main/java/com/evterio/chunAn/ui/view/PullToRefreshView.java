package com.evterio.chunAn.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps one scrolling view (list, grid or scroll view). Pulling it down while it is at its top
 * shows a header and, once pulled far enough and let go, asks for a refresh; pulling it up at its
 * end does the same with a footer for the next page. The owner closes either with
 * onHeaderRefreshComplete / onFooterRefreshComplete when its data has arrived.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private static final int NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

    private TextView mHeader;
    private TextView mFooter;
    private OnHeaderRefreshListener mHeaderListener;
    private OnFooterRefreshListener mFooterListener;
    private final int mTouchSlop;
    private final int mRefreshHeight;
    private float mDownY;
    private int mPull = NONE;
    private boolean mRefreshing;
    private String mNotice;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getChildAt(0);
        if (content != null) {
            // The list takes the height the header and footer leave.
            content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        mHeader = makeLabel();
        mFooter = makeLabel();
        addView(mHeader, 0);
        addView(mFooter);
    }

    private TextView makeLabel() {
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setTextColor(0xff757575);
        label.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return label;
    }

    /** The wrapped scrolling view: the first child that is neither header nor footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mHeaderListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mFooterListener = listener;
    }

    /** Text shown in the footer from now on, such as "no more data"; a header refresh clears it. */
    public void setLastUpdateNotice(String notice) {
        mNotice = notice;
        mFooter.setText(notice);
    }

    public void onHeaderRefreshComplete() {
        mNotice = null;
        finish(mHeader);
    }

    public void onHeaderRefreshFinish() {
        finish(mHeader);
    }

    public void onFooterRefreshComplete() {
        finish(mFooter);
    }

    private void finish(TextView label) {
        mRefreshing = false;
        mPull = NONE;
        setLabelHeight(label, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = NONE;
            return false;
        }
        return ev.getAction() == MotionEvent.ACTION_MOVE && startPull(ev);
    }

    /** A pull begins when the finger has moved down at the list's top, or up at its end. */
    private boolean startPull(MotionEvent ev) {
        View content = content();
        if (mRefreshing || content == null) {
            return false;
        }
        float dy = ev.getY() - mDownY;
        if (dy > mTouchSlop && mHeaderListener != null && !content.canScrollVertically(-1)) {
            mPull = PULL_DOWN;
        } else if (dy < -mTouchSlop && mFooterListener != null && !content.canScrollVertically(1)) {
            mPull = PULL_UP;
        }
        return mPull != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = NONE;
            return true;
        }
        if (mPull == NONE && (ev.getAction() != MotionEvent.ACTION_MOVE || !startPull(ev))) {
            return true;
        }
        int distance = (int) Math.abs(ev.getY() - mDownY) / 2;
        boolean far = distance >= mRefreshHeight;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mPull == PULL_DOWN) {
                    mHeader.setText(far ? "松开刷新" : "下拉刷新");
                    setLabelHeight(mHeader, distance);
                } else {
                    mFooter.setText(mNotice != null ? mNotice : far ? "松开加载" : "上拉加载更多");
                    setLabelHeight(mFooter, distance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                TextView label = mPull == PULL_DOWN ? mHeader : mFooter;
                if (!far || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    finish(label);
                    return true;
                }
                mRefreshing = true;
                setLabelHeight(label, mRefreshHeight);
                if (mPull == PULL_DOWN) {
                    mHeader.setText("正在刷新...");
                    mHeaderListener.onHeaderRefresh(this);
                } else {
                    mFooter.setText(mNotice != null ? mNotice : "正在加载...");
                    mFooterListener.onFooterRefresh(this);
                }
                return true;
        }
        return true;
    }

    private void setLabelHeight(TextView label, int height) {
        LayoutParams params = (LayoutParams) label.getLayoutParams();
        params.height = Math.min(height, mRefreshHeight * 2);
        label.setLayoutParams(params);
    }
}
