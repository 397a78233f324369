package com.evterio.base.business;

import android.text.TextUtils;

/**
 * Address of an image at one of the list sizes (see news.utils.ImageSizeUtils for the levels). A
 * url that already has a query is left as it is.
 */
public class ImageSizeUtils {

    public static String getLoadedImageSize(String url, int type) {
        if (TextUtils.isEmpty(url) || url.contains("?")) {
            return url;
        }
        return url + com.evterio.news.utils.ImageSizeUtils.getLoadedImageSize(type);
    }
}
