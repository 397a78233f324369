package com.evterio.base.utils;

import android.text.Html;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UtilsTools {
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Reads one parameter from a link: decodeUrlInfo("a.html?x=1&docid=42", "docid=") gives "42".
     * The key must start the query or follow "&", "?", "#" or "/".
     *
     * @return the URL-decoded value, or "" when the link doesn't carry the key
     */
    public static String decodeUrlInfo(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return "";
        }
        int index = url.indexOf(key);
        while (index > 0 && "&?#/".indexOf(url.charAt(index - 1)) < 0) {
            index = url.indexOf(key, index + 1);
        }
        if (index < 0) {
            return "";
        }
        int start = index + key.length();
        int end = url.indexOf('&', start);
        String value = end < 0 ? url.substring(start) : url.substring(start, end);
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /**
     * @return now as "yyyy-MM-dd HH:mm:ss"
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).format(new Date());
    }

    /**
     * Both times as "yyyy-MM-dd HH:mm:ss".
     *
     * @return true when first is before second; false when it isn't or a time can't be read
     */
    public static boolean compareTwoTime(String first, String second) {
        SimpleDateFormat format = new SimpleDateFormat(TIME_PATTERN, Locale.CHINA);
        try {
            return format.parse(first).before(format.parse(second));
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    /**
     * 95 gives "01:35", 3725 gives "01:02:05".
     */
    public static String timeFormat(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * The text of an HTML fragment, without tags and with entities decoded.
     */
    public static String Html2Text(String html) {
        return TextUtils.isEmpty(html) ? "" : Html.fromHtml(html).toString().trim();
    }
}
