/*
 * Holds one TextView per text, with only the line at index current visible. The next Runnable
 * advances current circularly and reposts itself on a main-thread handler. It is started on attach
 * and by init, and removed on detach, by init and by removeAllMessage. Each start removes any
 * pending run first, so only one chain is queued.
 */
package com.evterio.base.ui.view.rotatingtext;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rotating notice lines: one line shows at a time and the next one fades in every interval
 * milliseconds while the view is attached.
 */
public class ADTextView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TextView> lines = new ArrayList<>();
    private int interval = 3000;
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With zero or one line nothing rotates, and the chain ends without reposting.
            if (lines.size() > 1) {
                // Example: with 3 lines and current 2, the next index is (2 + 1) % 3 = 0.
                show((current + 1) % lines.size());
                // The interval is read on each step, so setInterval takes effect from the next
                // repost.
                handler.postDelayed(this, interval);
            }
        }
    };

    public ADTextView(Context context) {
        this(context, null);
    }

    public ADTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void removeAllMessage() {
        handler.removeCallbacks(next);
    }

    /**
     * One line per text; the listener styles each line as it is made.
     */
    public void init(List<String> texts, OnAdChangeListener listener) {
        // The pending rotation is stopped before the lines are rebuilt, so it can't run against
        // the old list.
        removeAllMessage();
        removeAllViews();
        lines.clear();
        for (int i = 0; i < texts.size(); i++) {
            TextView line = new TextView(getContext());
            line.setText(texts.get(i));
            // Only the first line is visible at the start, matching current = 0.
            line.setVisibility(i == 0 ? VISIBLE : GONE);
            if (listener != null) {
                // The listener runs after the text is set, so its styling can change it.
                listener.DiyTextView(line, i);
            }
            lines.add(line);
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        current = 0;
        // When the view is not attached yet, onAttachedToWindow starts the rotation instead.
        if (isAttachedToWindow()) {
            handler.postDelayed(next, interval);
        }
    }

    private void show(int index) {
        // The old line is hidden before current moves, so only one line shows at a time.
        lines.get(current).setVisibility(GONE);
        current = index;
        View line = lines.get(current);
        line.setVisibility(VISIBLE);
        // The new line fades in from transparent over 300 ms.
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(300);
        line.startAnimation(fade);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeAllMessage();
        handler.postDelayed(next, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here keeps the handler from rotating lines of a view that is no longer in a
        // window.
        removeAllMessage();
        super.onDetachedFromWindow();
    }
}
