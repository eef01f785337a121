package com.zenritec.horoscope.utils;

import com.zenritec.horoscope.db.SharedPrefs;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Dates for the forecast API (yyyy-MM-dd, yyyy-MM, yyyy), cache-age checks and display text.
 * Display helpers give back their input when it does not parse.
 */
public final class DateUtils2 {

    private static final String API_DATE = "yyyy-MM-dd";

    public static String getToday() {
        // Locale.US keeps the digits ASCII for the API whatever the device locale. The date is in
        // the device's time zone.
        return new SimpleDateFormat(API_DATE, Locale.US).format(Calendar.getInstance().getTime());
    }

    public static String getTomorrow() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return new SimpleDateFormat(API_DATE, Locale.US).format(calendar.getTime());
    }

    public static String getYear() {
        return new SimpleDateFormat("yyyy", Locale.US).format(new Date());
    }

    public static String getYearMonth() {
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
    }

    public static boolean isOlderThanFourHours(long saveTime) {
        // abs makes a save time in the future, for example after the clock moved back, also stale
        // once it is more than 4 h away.
        return Math.abs(System.currentTimeMillis() - saveTime) > TimeUnit.HOURS.toMillis(4);
    }

    /**
     * True when more than three days lie between the subscription time and the server time last
     * read from an HTTP Date header (local time until one was read).
     */
    public static boolean isServerTimeExpired(long subscribeTime) {
        // 0 means no server time was ever stored.
        long now = SharedPrefs.getInstance("sp_go_user").getLongOrDefault("key_current_time", 0L);
        if (now == 0) {
            now = localToGmt(System.currentTimeMillis());
        }
        // Three days is 259,200,000 ms. Exactly three days apart still counts as not expired.
        return now - subscribeTime > TimeUnit.DAYS.toMillis(3);
    }

    public static long localToGmt(long localTime) {
        // At UTC+8 the result is 28,800,000 ms earlier. getOffset includes daylight saving at that
        // instant.
        return localTime - TimeZone.getDefault().getOffset(localTime);
    }

    public static String formatDisplayDate(String date) {
        Date parsed = parse(date);
        return parsed == null ? date : format("MMM dd, yyyy", parsed);
    }

    public static String formatDateRange(String startDate, String endDate) {
        Date start = parse(startDate);
        Date end = parse(endDate);
        if (start == null || end == null) {
            // If either date fails to parse, both raw strings are joined as they are, e.g. "x -
            // 2020-01-05".
            return startDate + " - " + endDate;
        }
        return format("MMM dd", start) + " - " + format("MMM dd", end);
    }

    /**
     * Month number 1..12 to its full name in the current locale.
     */
    public static String formatMonthTitle(String month) {
        try {
            int index = Integer.parseInt(month) - 1;
            String[] names = new DateFormatSymbols(Locale.getDefault()).getMonths();
            // getMonths returns 13 entries, the last of them empty, so the bound is 12 and not
            // names.length.
            return index >= 0 && index < 12 ? names[index] : month;
        } catch (NumberFormatException e) {
            return month;
        }
    }

    private static String format(String pattern, Date date) {
        // Uses the device locale, so month names follow the user's language.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static Date parse(String date) {
        if (date == null) {
            return null;
        }
        try {
            // A new formatter per call, because SimpleDateFormat isn't thread-safe. Parsing is
            // lenient and ignores trailing text, so "2020-13-01" rolls into the next year.
            return new SimpleDateFormat(API_DATE, Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
