package com.evterio.tvandradio.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Dates of the programme schedule, written as "yyyy-MM-dd HH:mm".
 */
public class DateUtil {
    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * True when date is a date written in pattern.
     */
    public static boolean isDate(String date, String pattern) {
        if (date == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            format.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Seconds from start to end; 0 when either is not a date.
     */
    public static long getQuSecond(String end, String start) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN);
        try {
            return (format.parse(end).getTime() - format.parse(start).getTime()) / 1000;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
