/*
 * Turns a mostly vertical drag into a move of the whole pager by translationY instead of paging.
 * onInterceptTouchEvent records the down point and, once the vertical move passes the touch slop,
 * sets dragging unless the handler vetoes it. onTouchEvent then uses that shared down point for
 * each move. On release it either animates out by a full height and calls onFlingOutFinish, or
 * springs back and reports a zero offset.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Picture pager that can also be dragged up or down: the pages follow the finger and the
 * listener hears how far (offset 0..1 of the height); let go past a quarter of the height, the
 * pages fly out and onFlingOutFinish is called, else they move back. The handler can keep the
 * drag for the page (a zoomed picture).
 */
public class FloatViewPager extends ViewPager {

    public interface OnPositionChangeListener {
        void onPositionChange(int flingDirection, int offsetPixels, float offset);

        void onFlingOutFinish();
    }

    public interface DisallowInterruptHandler {
        boolean disallowInterrupt();
    }

    private OnPositionChangeListener positionListener;
    private DisallowInterruptHandler disallowInterruptHandler;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public FloatViewPager(Context context) {
        this(context, null);
    }

    public FloatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPositionListener(OnPositionChangeListener positionListener) {
        this.positionListener = positionListener;
    }

    public void setDisallowInterruptHandler(DisallowInterruptHandler handler) {
        this.disallowInterruptHandler = handler;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because translating the view shifts its local
                // coordinates under the finger, while raw ones stay fixed.
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                // Example: with slop 16, a move of dy 40 and dx 10 starts the drag, while dy 40
                // and dx 50 stays a horizontal page swipe.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getRawX() - downX)
                        && (disallowInterruptHandler == null || !disallowInterruptHandler.disallowInterrupt())) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        // Down events and moves that are not taken still reach ViewPager, so normal horizontal
        // paging keeps working.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a started vertical drag, events go to normal paging.
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getRawY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setTranslationY(dy);
                report(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Example: with height 800 the threshold is 200, so a release at dy 250 flies out
                // and dy 150 springs back.
                if (Math.abs(dy) > getHeight() / 4f) {
                    // The sign of dy picks the exit side: down moves a full height down, up a full
                    // height up.
                    animate().translationY(dy > 0 ? getHeight() : -getHeight()).setDuration(200).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (positionListener != null) {
                                positionListener.onFlingOutFinish();
                            }
                        }
                    }).start();
                } else {
                    animate().translationY(0).setDuration(200).start();
                    // The listener hears offset 0 right away, while the spring-back animation is
                    // still running.
                    report(0);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void report(float dy) {
        // The height check keeps the offset division from running before layout, when the height
        // is still 0.
        if (positionListener != null && getHeight() > 0) {
            // The offset is clamped to 1, so dy 1000 on a height of 800 reports 1 rather than
            // 1.25.
            positionListener.onPositionChange(dy > 0 ? 1 : -1, (int) dy, Math.min(1f, Math.abs(dy) / getHeight()));
        }
    }
}
