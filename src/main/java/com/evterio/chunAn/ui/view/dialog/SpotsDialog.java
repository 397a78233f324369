/*
 * Builds the spots and one animator per spot in onCreate, starts them all in onStart and cancels
 * them in onStop, so they run only while the dialog is showing. Every spot follows the same path
 * and timing and differs only in its start delay, which makes them trail each other.
 */
package com.evterio.chunAn.ui.view.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Loading dialog: a row of spots that run across it one after another, each slowing in the middle
 * (HesitateInterpolator).
 */
public class SpotsDialog extends Dialog {

    private static final int SPOTS = 5;
    private static final int DURATION = 1500;
    private static final int DELAY = 150;

    private final ObjectAnimator[] animators = new ObjectAnimator[SPOTS];

    public SpotsDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getContext().getResources().getDisplayMetrics().density;
        int width = (int) (200 * density);
        int size = (int) (8 * density);
        FrameLayout track = new FrameLayout(getContext());
        track.setMinimumHeight(size * 4);
        for (int i = 0; i < SPOTS; i++) {
            View spot = new View(getContext());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.WHITE);
            spot.setBackground(dot);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
            // A top margin of one and a half spot sizes centres the spot in a track four sizes
            // tall: 1.5 + 1 + 1.5.
            lp.topMargin = size * 3 / 2;
            track.addView(spot, lp);
            // Each spot moves from one spot width left of the track's start to its right edge:
            // with 8dp spots and a 200dp track, from -8dp to 200dp.
            ObjectAnimator animator = ObjectAnimator.ofFloat(spot, "translationX", -size, width);
            animator.setDuration(DURATION);
            // Delays are 0, 150, 300, 450 and 600 ms; the delay only precedes the first run, and
            // since every run lasts 1500 ms the spacing holds across repeats.
            animator.setStartDelay(i * DELAY);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new HesitateInterpolator());
            animators[i] = animator;
        }
        setContentView(track, new FrameLayout.LayoutParams(width, size * 4));
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ObjectAnimator animator : animators) {
            animator.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here stops the endless repeats while the dialog is hidden; onStart starts
        // them again, each after its delay.
        for (ObjectAnimator animator : animators) {
            animator.cancel();
        }
    }
}
