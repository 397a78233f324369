package com.evterio.base.umeng.analytics;

import android.content.Context;

/**
 * Plain stand-in for the UMeng analytics SDK, which is not part of the build: initialising it and
 * reporting page starts and ends do nothing.
 */
public class UMengAnalyticsApi {
    public static final String USERPAGE = "USERPAGE";

    public static void initUmengSDK(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
