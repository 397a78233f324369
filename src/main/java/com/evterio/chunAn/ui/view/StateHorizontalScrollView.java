/*
 * A horizontal scroll view that reports whether the user is dragging, the content is still moving,
 * or scrolling has stopped. onTouchEvent reports TOUCH_SCROLL on each move and cancels polling.
 * When the finger lifts, it posts scrollRunnable, which compares getScrollX with the last position
 * every 50 ms. It reports FLING while the position changes and IDLE once two readings match.
 * setHandler must be called before touches arrive, because the handler is used on every ACTION_UP
 * and ACTION_MOVE.
 */
package com.evterio.chunAn.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class StateHorizontalScrollView extends HorizontalScrollView {
    /**
     * Starts far below any real scroll offset, so the first poll sees a change.
     */
    private int currentX = -9999999;
    private ScrollViewListener scrollViewListener;
    private ScrollType scrollType = ScrollType.IDLE;
    private Handler mHandler;
    /**
     * Polling interval in milliseconds.
     */
    private int scrollDealy = 50;
    // 滚动停止检测：位置不再变化视为空闲，否则视为惯性滑动并继续检测
    private Runnable scrollRunnable = new Runnable() {

        @Override
        public void run() {
            // Example after a lift: readings of 300, then 340, then 340 report FLING, then FLING,
            // then IDLE.
            if (getScrollX() == StateHorizontalScrollView.this.currentX) {
                scrollType = ScrollType.IDLE;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(scrollType);
                }
                mHandler.removeCallbacks(this);
                return;
            } else {
                StateHorizontalScrollView.this.scrollType = ScrollType.FLING;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(scrollType);
                }
                StateHorizontalScrollView.this.currentX = getScrollX();
                mHandler.postDelayed(this, scrollDealy);
            }
        }
    };

    public StateHorizontalScrollView(Context context) {
        super(context);
    }

    public StateHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange();
    }


    @Override
    public int computeHorizontalScrollOffset() {
        return super.computeHorizontalScrollOffset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                //手指离开屏幕
                mHandler.post(scrollRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                //手指拖动屏幕
                scrollType = ScrollType.TOUCH_SCROLL;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(scrollType);
                }
                // Dragging again cancels any pending poll, so a stale FLING or IDLE is not
                // reported in the middle of a drag.
                mHandler.removeCallbacks(scrollRunnable);
                break;
        }
        // The event is always passed on, so normal scrolling still happens.
        return super.onTouchEvent(ev);
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void setOnScrollStateChangedListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    public interface ScrollViewListener {
        public void onScrollChanged(ScrollType currentScrollState);
    }

    public enum ScrollType {
        IDLE,
        TOUCH_SCROLL,
        FLING
    }
}
