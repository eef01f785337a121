// Stand-in for the maker's commerce app helper (not served by any registry).
package com.cs.bd.commerce.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /** When the package was first installed (millis), or defaultValue when it is not installed. */
    public static long getAppInstallTime(Context context, String packageName, long defaultValue) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }
}
