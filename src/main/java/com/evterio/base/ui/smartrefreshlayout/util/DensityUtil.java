/*
 * Converts dp to pixels using the system display density, so no Context is needed.
 */
package com.evterio.base.ui.smartrefreshlayout.util;

import android.content.res.Resources;

/**
 * Density-independent pixels to screen pixels.
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        // Adding 0.5 before truncation rounds to nearest for positive values: 5dp at density 1.5
        // gives 7.5 + 0.5 = 8.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
