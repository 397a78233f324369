/*
 * Rescales the display metrics so that the screen width equals 360 density units, keeping the
 * ratio of font scale to density. This runs once, in the constructor reached from the first
 * getDisplayMetrics_util call. The static activity field only carries the argument into the
 * constructor.
 */
package com.evterio.chunAn.utls;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 按屏幕宽度为360dp重新计算对应Activity的density与scaledDensity
 *
 */

public class Adaptive_DisplayMetrics_Util {
    private static Adaptive_DisplayMetrics_Util displayMetrics_util;
    private static Activity activity;

    public static Adaptive_DisplayMetrics_Util getDisplayMetrics_util(Activity activitys) {
        if (displayMetrics_util == null) {
            synchronized (Adaptive_DisplayMetrics_Util.class) {
                if (displayMetrics_util == null) {
                    activity = activitys;
                    displayMetrics_util = new Adaptive_DisplayMetrics_Util();
                    activity = null;
                }
            }
        }
        return displayMetrics_util;
    }

    private Adaptive_DisplayMetrics_Util() {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        float scaledDensity = displayMetrics.scaledDensity;
        float newscaledDensity = scaledDensity / density;
        // For a 1080 px wide screen, density becomes 3.0. With an old density of 2.75 and
        // scaledDensity of 3.3, the ratio is 1.2, which gives a new scaledDensity of 3.6.
        float newdensity = displayMetrics.widthPixels / (float) 360;
        float newscaledDensitys = newdensity * newscaledDensity;
        displayMetrics.density = newdensity;
        displayMetrics.scaledDensity = newscaledDensitys;
    }
}
