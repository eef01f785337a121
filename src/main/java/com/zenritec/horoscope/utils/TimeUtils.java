package com.zenritec.horoscope.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeUtils {

    /**
     * Parses an HTTP Date header (RFC 1123, e.g. "Sun, 06 Nov 1994 08:49:37 GMT") to epoch
     * millis; 0 when it is missing or malformed.
     */
    public static long parseHttpDate(String date) {
        if (date == null) {
            return 0;
        }
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. Locale.US makes
        // day and month names parse in English on any device locale.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
