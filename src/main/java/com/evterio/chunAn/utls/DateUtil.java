/*
 * Normalizes a yyyy-MM-dd HH:mm:ss string by parsing it and formatting it again with the same
 * pattern; if parsing fails, the input is returned unchanged.
 */
package com.evterio.chunAn.utls;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String format(String data) {
        SimpleDateFormat sd1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = sd1.parse(data);
            return sd1.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

}
