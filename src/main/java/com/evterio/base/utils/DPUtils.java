package com.evterio.base.utils;

import android.content.Context;

import com.evterio.base.RippleApi;

public class DPUtils {

    /**
     * In pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * In pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * dp in pixels of the screen, rounded.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * dp in pixels, with the app's context.
     */
    public static int dp2px(float dp) {
        return dp2px(RippleApi.getInstance().getContext(), dp);
    }
}
