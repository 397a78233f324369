package com.evterio.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class HandlerUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void postDelay(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    /**
     * Drops the runnable if it is still waiting.
     */
    public static void clearRunnable(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }
}
