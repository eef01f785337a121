// Stand-in for the maker's base SDK entry (not served by any registry). It keeps the debug switch
// and which server the maker clients address when their caller names no host: the application's
// manifest meta-data "com.base.core.SERVER", or "com.base.core.TEST_SERVER" after
// setTestServer(true).
package com.base.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class BaseSdk {

    private static Context context;
    private static boolean debug;
    private static boolean testServer;

    public static void init(Context ctx, String channelName) {
        context = ctx.getApplicationContext();
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void setTestServer(boolean enabled) {
        testServer = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    /** Base URL such as "https://host", or null before init or when the manifest names none. */
    public static String getServer() {
        return context == null ? null : getServer(context);
    }

    /** The same, read through the caller's context, before init too. */
    public static String getServer(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null
                    : metaData.getString(testServer ? "com.base.core.TEST_SERVER" : "com.base.core.SERVER");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
