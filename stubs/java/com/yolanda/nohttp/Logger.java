// Stand-in for NoHttp's Logger: a small replacement written from this project's calls. Writes to
// android.util.Log under the set tag while debug is on.
package com.yolanda.nohttp;

import android.util.Log;

public class Logger {

    private static String sTag = "NoHttp";
    private static boolean sDebug = false;

    public static void setTag(String tag) {
        sTag = tag;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void i(String msg) {
        if (sDebug) Log.i(sTag, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (sDebug) Log.d(sTag, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (sDebug) Log.e(sTag, String.valueOf(msg));
    }
}
