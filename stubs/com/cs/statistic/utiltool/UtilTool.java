// Stand-in for the maker's statistics SDK time tool (not served by any registry).
package com.cs.statistic.utiltool;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class UtilTool {

    /** The time in Beijing (UTC+8) as "yyyy-MM-dd HH:mm:ss". */
    public static String getBeiJinTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return format.format(millis);
    }
}
