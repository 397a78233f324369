// Stand-in for SlideUp-Android (com.mancj.slideup.SlideUp), which Maven Central does not serve: slides the
// given view in (show) and out (hide, then GONE), telling the listeners the slide percent (0 shown, 100 hidden)
// and each visibility change; with gestures on, the view can be dragged away from its touchable area.
package com.mancj.slideup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

public class SlideUp {

    private static final String TAG = "SlideUp";

    public enum State {
        HIDDEN, SHOWED
    }

    public interface Listener {
        interface Events extends Listener {
            void onSlide(float percent);

            void onVisibilityChanged(int visibility);
        }
    }

    private final SlideUpBuilder settings;
    private final View view;
    /** 1 when the view hides below its place, -1 when above. */
    private final int direction;
    private ValueAnimator animator;
    private float downY;
    private boolean dragging;

    SlideUp(SlideUpBuilder builder) {
        settings = builder;
        view = builder.sliderView;
        direction = builder.startGravity == Gravity.TOP ? -1 : 1;
        view.setVisibility(builder.startState == State.HIDDEN ? View.GONE : View.VISIBLE);
        if (builder.gesturesEnabled) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onDrag(event);
                }
            });
        }
    }

    public boolean isVisible() {
        return view.getVisibility() == View.VISIBLE;
    }

    public void show() {
        if (!isVisible()) {
            view.setTranslationY(direction * distance());
            view.setVisibility(View.VISIBLE);
            notifyVisibility(View.VISIBLE);
        }
        log("show");
        animateTo(0, false);
    }

    public void hide() {
        if (!isVisible()) {
            return;
        }
        log("hide");
        animateTo(direction * distance(), true);
    }

    /** The way out: the view's own height, or the screen's before it has been laid out. */
    private float distance() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    private void animateTo(float target, final boolean hideAtEnd) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(view.getTranslationY(), target);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (hideAtEnd && !cancelled) {
                    view.setVisibility(View.GONE);
                    notifyVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    private void moveTo(float translation) {
        view.setTranslationY(translation);
        float percent = Math.abs(translation) * 100 / distance();
        for (Listener listener : settings.listeners) {
            if (listener instanceof Listener.Events) {
                ((Listener.Events) listener).onSlide(percent);
            }
        }
    }

    private void notifyVisibility(int visibility) {
        for (Listener listener : settings.listeners) {
            if (listener instanceof Listener.Events) {
                ((Listener.Events) listener).onVisibilityChanged(visibility);
            }
        }
    }

    /** Drags the view away from its place; let go past a third of the way it hides, else it comes back. */
    private boolean onDrag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float fromEdge = direction > 0 ? event.getY() : view.getHeight() - event.getY();
                dragging = fromEdge <= settings.touchableAreaPx;
                downY = event.getRawY();
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float dy = event.getRawY() - downY;
                    moveTo(direction > 0 ? Math.max(0, dy) : Math.min(0, dy));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (Math.abs(view.getTranslationY()) > distance() / 3) {
                    hide();
                } else {
                    show();
                }
                return true;
            default:
                return dragging;
        }
    }

    private void log(String message) {
        if (settings.loggingEnabled) {
            Log.d(TAG, message);
        }
    }
}
