package com.evterio.base.utils;

import android.util.Log;

import com.evterio.base.RippleApi;

/**
 * Debug print: logs only while RippleApi is in debug mode.
 */
public class DP {

    public static void d(String tag, String msg) {
        if (RippleApi.getInstance().isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
