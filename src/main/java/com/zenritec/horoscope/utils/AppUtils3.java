/*
 * Reads build and device facts through static helpers. The manifest meta-data lookup backs the
 * channel, cid and app key getters, each with its own default. Country comes from a stored value,
 * then the SIM, then the locale. Debug checks read the debuggable flag, and ad restriction is left
 * to the ad SDK.
 */
package com.zenritec.horoscope.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cs.bd.ad.AdSdkApi;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.db.SharedPrefs;

import java.util.Locale;

/**
 * App, channel and device facts. Channel, cid and app key come from the manifest's meta-data
 * ("channel", "cid", "app_key").
 */
public final class AppUtils3 {

    public static String getChannel() {
        return getChannel(HoroscopeApp.getAppContext());
    }

    public static String getChannel(Context context) {
        // "200" is returned when the key is absent or the package can't be looked up.
        return getMetaData(context, "channel", "200");
    }

    public static String getCid(Context context) {
        return getMetaData(context, "cid", "0");
    }

    public static String getAppKey(Context context) {
        return getMetaData(context, "app_key", "");
    }

    /**
     * Upper-case country of the SIM card, else of the current locale.
     */
    public static String getCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a SIM the ISO code is empty, which sends the lookup on to the locale.
        String country = tm != null ? tm.getSimCountryIso() : null;
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Locale.US keeps the upper-casing independent of the device language, so letters such as
        // 'i' don't turn into locale-specific forms.
        return country.toUpperCase(Locale.US);
    }

    /**
     * The country found from the IP address when known, else {@link #getCountry(Context)}.
     */
    public static String getCountryCode(Context context) {
        // An empty or absent stored value falls through to the SIM or locale country.
        String country = SharedPrefs.getInstance("sp_go_user").getString("country");
        return TextUtils.isEmpty(country) ? getCountry(context) : country;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // Without READ_PHONE_STATE the method answers "" instead of letting getDeviceId throw.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm != null ? tm.getDeviceId() : null;
            return imei != null ? imei : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    public static boolean isDebugMode(Context context) {
        // FLAG_DEBUGGABLE is set only for builds marked debuggable, so release builds give false.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * In a debug build the "all functions" debug switch lets ads skip the no-ad check.
     */
    public static boolean isNoAdCheckSkipped(Context context) {
        // The && short-circuits, so a release build never reads the preference.
        return isDebugMode(context)
                && SharedPrefs.getInstance("sp_go_user").getBoolean("key_debug_all_func_switch");
    }

    /**
     * A restricted user is one the ad SDK marks as no-ad.
     */
    public static boolean isRestricted(Context context) {
        return AdSdkApi.isNoad(context, false);
    }

    /**
     * The meta-data value is taken as whatever object the bundle holds and turned into text; a
     * channel written in the manifest as the integer 200 comes back as the string "200".
     */
    private static String getMetaData(Context context, String key, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData != null ? metaData.get(key) : null;
            return value != null ? String.valueOf(value) : defaultValue;
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }
}
