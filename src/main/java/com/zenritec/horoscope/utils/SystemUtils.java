/*
 * Static helpers that read device facts, namely the preferred CPU ABI, the default home app's
 * package, the default locale and whether com.android.vending is installed, and that compute the
 * start of the current day; no state is kept between calls.
 */
package com.zenritec.horoscope.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.Calendar;
import java.util.Locale;

/**
 * System facts for the basic statistics, and today's start for scheduling.
 */
public final class SystemUtils {

    @SuppressWarnings("deprecation")
    public static String getCpuAbi() {
        // From API 21 the first entry of SUPPORTED_ABIS is the preferred ABI; older releases, or
        // an empty array, fall back to the deprecated CPU_ABI field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_ABIS.length > 0) {
            return Build.SUPPORTED_ABIS[0];
        }
        return Build.CPU_ABI;
    }

    /**
     * Package of the home app that opens by default, or "" when there is none.
     */
    public static String getDefaultLauncherPackage(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null ? info.activityInfo.packageName : "";
    }

    public static String getLocaleString() {
        return Locale.getDefault().toString();
    }

    public static long getTodayMidnightMillis() {
        // Clears the time fields of the current moment in the default zone, e.g. 15:42:10.300
        // today becomes 00:00:00.000 today; HOUR_OF_DAY is used because HOUR would keep the
        // afternoon half.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isGooglePlayInstalled(Context context) {
        return AppUtils2.isPackageInstalled(context, "com.android.vending");
    }
}
