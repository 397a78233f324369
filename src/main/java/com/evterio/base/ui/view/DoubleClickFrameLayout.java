/*
 * Sends every touch through a GestureDetector before normal dispatch. A double tap anywhere on the
 * frame calls the registered ClickDouble, while the children still get the same events.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Frame that reports a double tap on it (its children still get their own taps).
 */
public class DoubleClickFrameLayout extends FrameLayout {

    public interface ClickDouble {
        void onClickDouble();
    }

    private ClickDouble clickDouble;
    private final GestureDetector detector;

    public DoubleClickFrameLayout(Context context) {
        this(context, null);
    }

    public DoubleClickFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The listener is null until setClickDouble is called, so a double tap before then
                // is only consumed.
                if (clickDouble != null) {
                    clickDouble.onClickDouble();
                }
                return true;
            }
        });
    }

    public void setClickDouble(ClickDouble clickDouble) {
        this.clickDouble = clickDouble;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector must see each event before the children do, so that it can count both taps
        // of a double tap.
        detector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        // Returning true even when no child consumed ACTION_DOWN keeps the rest of the gesture
        // coming here, which the detector needs to see the second tap.
        return true;
    }
}
