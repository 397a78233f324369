/*
 * Measures elapsed wall-clock time between start and end on one shared instance and logs the
 * result in seconds. Because every caller gets the same object, overlapping measurements overwrite
 * each other's start time.
 */
package com.evterio.news.network;

import android.util.Log;

public class TimeCountManager {
    private long startTime;

    private TimeCountManager() {
    }

    /**
     * The holder class is loaded, and INSTANCE built, only on the first getInstance call.
     */
    private static class TimeCountManagerHolder {
        public static final TimeCountManager INSTANCE = new TimeCountManager();
    }

    public static TimeCountManager getInstance() {
        return TimeCountManagerHolder.INSTANCE;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void end() {
        long endTime = System.currentTimeMillis();
        // Milliseconds are divided by 1000f to get fractional seconds; for example, 1500 ms logs
        // 1.5.
        float time = (endTime - startTime) / 1000f;
        Log.e("yyyyyyyy", "消耗时间： ----- " + time);
    }

}
