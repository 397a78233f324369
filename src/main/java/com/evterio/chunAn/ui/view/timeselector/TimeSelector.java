/*
 * Parses both bounds once in the constructor; each show builds a new platform date picker limited
 * to them and turns the picked day back into text for the handler.
 */
package com.evterio.chunAn.ui.view.timeselector;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date between a first and a last one (both "yyyy-MM-dd HH:mm") and hands the choice to
 * the handler in the same form; in MODE.YMD the time is always 00:00.
 */
public class TimeSelector {

    public enum MODE {
        YMD
    }

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();

    public TimeSelector(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        // A bound that does not parse makes construction fail with an IllegalArgumentException
        // carrying both strings.
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
        try {
            start.setTime(format.parse(startDate));
            end.setTime(format.parse(endDate));
        } catch (ParseException e) {
            throw new IllegalArgumentException("dates must be " + FORMAT + ": " + startDate + ", " + endDate, e);
        }
    }

    public void setMode(MODE mode) {
    }

    /** Opens on the last date. */
    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker counts months from 0, hence the +1; month index 0 and day 5 come out
                // as 01 and 05.
                handler.handle(String.format(Locale.CHINA, "%04d-%02d-%02d 00:00", year, month + 1, day));
            }
        }, end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        // The bounds' times of day are kept in these millis, so the picker's limits follow the
        // exact parsed instants.
        dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        dialog.show();
    }
}
