package com.evterio.news.page.newsdetail;

import android.app.Activity;

/**
 * Object the app's web pages reach as window.android; it belongs to the page's activity.
 */
public class JavaScriptBridge {
    private final Activity activity;

    public JavaScriptBridge(Activity activity) {
        this.activity = activity;
    }
}
