/*
 * Interpolator that rises fast, slows near the middle, then speeds up again: 0.125 maps to 0.25,
 * 0.5 to 0.5, and 0.875 to 0.75.
 */
package com.evterio.chunAn.ui.view.dialog;

import android.view.animation.Interpolator;

class HesitateInterpolator implements Interpolator {
    private static double POW = 0.5;

    @Override
    public float getInterpolation(float input) {
        if (input < 0.5) {
            // 传入的input值在[0.0, 0.5)区间时，输出从0.0上升并趋近0.5，先快后慢
            return 0.5f * (float)Math.pow(2 * input,POW);

        } else {
            // 传入的input值在[0.5, 1.0]区间时，输出从0.5上升到1.0，先慢后快
            return -0.5f * (float)Math.pow(2 * (1 - input),POW) + 1;
        }
    }
}
