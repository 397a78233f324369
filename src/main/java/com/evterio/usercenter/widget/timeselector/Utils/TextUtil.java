/*
 * Reports a string as empty when it is null or has length zero; whitespace still counts as text.
 */
package com.evterio.usercenter.widget.timeselector.Utils;

public class TextUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
