/*
 * Decides a consent-prompt flag from the install version code and a stored preference, and wipes
 * the app's user data. clearAppData first calls stopServices, then asks ActivityManager to clear
 * the data, and falls back to a "pm clear" shell command.
 */
package com.zenritec.horoscope.engine;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.daemon.DaemonClient;
import com.cs.bd.dyload.pl.chargelocker.ChargeLockerAPI;
import com.cs.bd.fwad.api.FwadApi;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.user.UserInstallTracker;

import java.io.IOException;

public class AppDataCleaner {

    /**
     * True when the version code recorded at install is under 11; isGdprAgreed depends on it.
     */
    public static boolean isBelowMinVersion() {
        return UserInstallTracker.getInstance().getInstallVersionCode() < 11;
    }

    /**
     * gdpr 弹框控制;
     * 首次进入记录版本号
     */
    public static boolean isGdprAgreed() {
        // Installs at version 11 or later get false without reading or writing preferences.
        if (!isBelowMinVersion()) {
            return false;
        }

        SharedPrefs sharedPrefs = SharedPrefs.getInstance("sp_go_user");
        int agreedVersion = sharedPrefs.getIntOrDefault("key_user_agree_gdpr_version", 0);

        // A stored 0 means nothing was saved yet, so the first call stores 64 and returns true.
        // Later calls return true only while the stored value is 64.
        if (agreedVersion == 0) {
            sharedPrefs.setInt("key_user_agree_gdpr_version", 64);
            return true;
        } else {
            return agreedVersion == 64;
        }
    }

    public static void clearAppData(Context context) {
        // be sure all services are stopped before clear data
        stopServices(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean cleared = false;

            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                cleared = am.clearApplicationUserData();
            }

            // A null ActivityManager or a false result both fall through to the shell command.
            if (!cleared) {
                clearPackageData(context);
            }
        } else {
            clearPackageData(context);
        }
    }

    public static void stopServices(Context context) {
        DaemonClient.getInstance().setDaemonEnabled(context, false);
        // When the app has not finished initializing, only the daemon is disabled.
        if (HoroscopeApp.initialized) {
            ChargeLockerAPI.stopChargeLockerService(context, 0);
            FwadApi.closeFloatWindow(context, true);
            AdSdkApi.configIntelligentPreload(context, false);
        }
    }

    private static void clearPackageData(Context context) {
        String command = "pm clear " + context.getPackageName();

        try {
            // The process is started but never waited on, and an IOException is only printed, so
            // the caller cannot tell whether the clear happened.
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
