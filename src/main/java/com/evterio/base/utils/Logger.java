package com.evterio.base.utils;

import android.util.Log;

/**
 * The app's log calls.
 */
public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
