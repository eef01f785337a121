/*
 * Static helpers for the app's shell. They keep a running app-use total in the "sp_go_user"
 * preferences and report it as seconds, and they fetch the advertising and Android ids. They open
 * store, web and Facebook links through intents with fallbacks, and answer small questions such as
 * the current process name, network state and whether a tap came too soon after the last one. Link
 * opening goes from openUrl to openMarketOrFallback, which either starts the Play Store app or
 * hands off to openInBrowser. The version values are fixed constants, and lastClickTime is the
 * only mutable state, shared by every caller of isDoubleClick.
 */
package com.zenritec.horoscope.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.activity.WebActivity;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.StatisticsUploader;

import java.io.IOException;
import java.util.List;

public class AppUtils2 {
    /**
     * Evaluated once when the class loads; true on API 21 and later.
     */
    public static final boolean IS_LOLLIPOP_OR_ABOVE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /**
     * 在SharePreference中累加应用的使用时间
     */
    public static void addUsingTime(long time) {
        // Reads, adds and writes back one key. uploadUsingTime divides by 1000 to get seconds, so
        // time is in milliseconds; for example, a stored 90000 plus 30000 becomes 120000.
        SharedPrefs sp = SharedPrefs.getInstance("sp_go_user");
        long userTime = sp.getLongOrDefault("key_app_using_time", 0L);
        sp.setLong("key_app_using_time", userTime + time);
    }

    public static void uploadUsingTime() {
        SharedPrefs sp = SharedPrefs.getInstance("sp_go_user");
        long userTime = sp.getLongOrDefault("key_app_using_time", 0L);

        // Nothing is sent while the total is zero. After a send the total is reset to 0, so each
        // upload covers only the time added since the previous one.
        if(userTime > 0) {
            // Integer division truncates, so 125400 ms is reported as "125".
            StatisticsUploader.getInstance().newBuilder("t000_app_time").setValue(String.valueOf(userTime / 1000)).upload();
            sp.setLong("key_app_using_time", 0L);
            Logger.debug("上传了APP使用时间");
        }
    }

    /**
     * 获取 Google Advertising Id。
     * @param context
     */
    public static String getAdvertisingId(Context context) {
        // getAdvertisingIdInfo blocks on Google Play services and throws IllegalStateException on
        // the main thread. That case is caught below, so a main-thread call gets the fallback
        // string rather than an id.
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IOException | GooglePlayServicesNotAvailableException | IllegalStateException | GooglePlayServicesRepairableException e) {
            // Unrecoverable error connecting to Google Play services.
            e.printStackTrace();
        }
        // adInfo stays null after any caught failure, so callers must accept the fixed marker in
        // place of a real id. Exceptions outside the caught list still propagate.
        return adInfo != null ? adInfo.getId() : "UNABLE-TO-RETRIEVE";
    }

    /**
     * 跳转到应用在Play Store上的页面。
     */
    public static void openPlayStoreForApp() {
        // Uses the application context, so no activity is needed. The https URL passes through
        // openUrl unchanged and serves as both the store and the browser target.
        Context context = HoroscopeApp.getAppContext();
        openUrl(context, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
    }

    /**
     * 优先用应用商店打开，没有的话才打开对应请求网页
     * @param context
     * @param url
     */
    public static void openUrl(Context context, String url) {
        if (url.contains("market://")) {
            url = url.replace("market://", "https://play.google.com/store/apps/");
        }

        openMarketOrFallback(context, url, url);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean result = false;
        if(context != null && packageName != null) {
            try {
                // getPackageInfo throws when the package is missing, and any exception here yields
                // false, as does a null context or package name.
                context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SHARED_LIBRARY_FILES);
                result = true;
            } catch (Exception e) {}
        }

        return result;
    }

    /**
     * 安装了Google Play时用Play Store打开链接，打开失败时提示；否则用浏览器打开
     * @param marketFallbackUrl 用Play Store打开的链接
     * @param browserFallbackUrl 无法使用Play Store时用浏览器打开的链接
     * @param context
     */
    private static void openMarketOrFallback(Context context, String marketFallbackUrl, String browserFallbackUrl) {
        // The store branch is taken only when SystemUtils reports Google Play present and the
        // store URL is non-empty; otherwise the browser URL is tried.
        if(SystemUtils.isGooglePlayInstalled(context) && !TextUtils.isEmpty(marketFallbackUrl)) {
            Uri uri = Uri.parse(marketFallbackUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            boolean ok;
            try {
                // Pinning the intent to the store package keeps browsers from claiming the https
                // link, and FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
                intent.setPackage("com.android.vending");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                ok = true;
            } catch (Exception e) {
                e.printStackTrace();
                ok = false;
            }

            // A failed store launch only shows a short toast; it does not fall back to the
            // browser.
            if(!ok) {
                Toast.makeText(context, R.string.d3, Toast.LENGTH_SHORT).show();
            }
        } else if(!TextUtils.isEmpty(browserFallbackUrl)) {
            openInBrowser(context, browserFallbackUrl);
        }
    }

    public static void openInBrowser(Context context, String url) {
        // A null URL does nothing, and a launch failure such as having no browser is only logged.
        if (url != null) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (Exception ainbe) {
                    ainbe.printStackTrace();
                }
            }
        }
    }

    /**
     * Version values are constants, not read from PackageManager, so they stay 64 and "1.5.0"
     * whatever the installed package reports.
     */
    public static String getVersionCodeText() {
        String versionCodeStr = String.valueOf(64);
        return versionCodeStr;
    }

    public static int getVersionCode() {
        return 64;
    }

    public static String getVersionName() {
        return "1.5.0";
    }

    //获取当前进程名
    public static String getCurrentProcessName(Context context) {
        try {
            // Finds the running process whose pid equals this one and returns its name. A null
            // list, no match or any exception gives an empty string.
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = mActivityManager.getRunningAppProcesses();

            if (runningAppProcessInfoList!=null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
                    if (appProcess.pid == pid) {
                        // 进程名称
                        return appProcess.processName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Null when the context is null.
        String androidId = null;
        if (context != null) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

    /**
     * Time of the last tap accepted by isDoubleClick, shared by all callers.
     */
    private static long lastClickTime = 0;
    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A tap within 500 ms of the last accepted one counts as a double click and does not move
        // lastClickTime. For example, taps at 1000, 1300 and 1600 ms give false, true, false, with
        // the third measured against 1000. A zero or negative gap, such as after the clock is set
        // back, is treated as a new tap.
        if ( 0 < timeD && timeD < 500 ) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

	public static boolean isNetworkConnected() {
        // True only when an active network exists and reports connected. A missing
        // ConnectivityManager or no active network gives false, and only NoSuchFieldError is
        // caught.
        try {
            Context context = HoroscopeApp.getAppContext();
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(connectivityManager!=null){
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if((activeNetworkInfo!=null) && activeNetworkInfo.isConnected()){
                    return true;
                }
            }
        }catch (NoSuchFieldError e){
            e.printStackTrace();
        }
        return false;
    }

    public static void openFacebookPage(Context context) {
        String pageUrl = "https://www.facebook.com/example.page/";
        if(isPackageInstalled(context, "com.facebook.katana")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + pageUrl));
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                WebActivity.open(context, pageUrl);
            }
        } else {
            WebActivity.open(context, pageUrl);
        }
    }
}
