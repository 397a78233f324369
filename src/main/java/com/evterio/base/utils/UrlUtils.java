package com.evterio.base.utils;

import android.text.TextUtils;

public class UrlUtils {

    /**
     * True when the url's path ends in .gif (any case); a query or fragment after it is ignored.
     */
    public static boolean isGif(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = url;
        int end = path.indexOf('?');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        end = path.indexOf('#');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        return path.toLowerCase().endsWith(".gif");
    }
}
