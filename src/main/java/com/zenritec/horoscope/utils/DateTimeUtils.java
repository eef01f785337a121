/*
 * Formats and parses dates with SimpleDateFormat in the default time zone, and builds Calendars
 * from epoch milliseconds.
 */
package com.zenritec.horoscope.utils;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateTimeUtils {

    public static String getCurrentTimeText() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        Date today = calendar.getTime();
        // 24-hour clock, for example 14:05.
        SimpleDateFormat f = new SimpleDateFormat("HH:mm");

        return f.format(today);
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDateString(String birthday) {
        // Parses English month abbreviations through Locale.UK and rewrites the date, so Jan
        // 05,1990 becomes 1990/01/05. A ParseException leaves the empty string.
        DateFormat f1 = new SimpleDateFormat("MMM dd,yyyy", Locale.UK);
        DateFormat f2 = new SimpleDateFormat("yyyy/MM/dd");
        String date2 = "";
        try {
            date2 = f2.format(f1.parse(birthday));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date2;
    }

    public static Calendar calendarFromMillis(long timeMillis) {
        Calendar ret = Calendar.getInstance();
        // clear() resets all fields before setTime fills them from the milliseconds.
        ret.clear();
        ret.setTime(new Date(timeMillis));
        return ret;
    }
}
