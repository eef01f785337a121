/*
 * Typed access to one named Android SharedPreferences file. getInstance looks the file up by name
 * in a static cache of soft references. It reopens the file from the app context when the entry is
 * missing or its reference has been cleared. Each call returns a new wrapper around the shared
 * preferences object. Setters ending in Sync commit and wait for the disk write, while the others
 * apply it in the background. Getters without a default return null, false or -1 for an absent
 * key.
 */
package com.zenritec.horoscope.db;

import android.content.SharedPreferences;

import com.zenritec.horoscope.HoroscopeApp;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SharedPrefs {
    // Soft references let unused preference files be reclaimed under memory pressure
    private static Map<String, SoftReference<SharedPreferences>> cache = new HashMap<>();
    private SharedPreferences preferences;

    private SharedPrefs(SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
    }

    public static SharedPrefs getInstance(String prefName) {
        SharedPreferences preferences = null;
        // A missing cache entry and a cleared soft reference both leave preferences null, which
        // falls through to reopening and re-caching the file.
        if (cache.containsKey(prefName)) {
            preferences = cache.get(prefName).get();
        }
        if (preferences == null) {
            // Mode 0 is Context.MODE_PRIVATE.
            preferences = HoroscopeApp.getAppContext().getSharedPreferences(prefName, 0);
            cache.put(prefName, new SoftReference<>(preferences));
        }
        return new SharedPrefs(preferences);
    }

    public SharedPreferences.Editor edit() {
        return this.preferences.edit();
    }

    public void setBoolean(String key, boolean value) {
        edit().putBoolean(key, value).apply();
    }

    public void setBooleanSync(String key, boolean value) {
        // commit writes synchronously and returns whether the write succeeded, which this method
        // discards; apply only queues the write.
        edit().putBoolean(key, value).commit();
    }

    public void setInt(String key, int value) {
        edit().putInt(key, value).apply();
    }

    public void setIntSync(String key, int value) {
        edit().putInt(key, value).commit();
    }

    public void setLong(String key, long value) {
        edit().putLong(key, value).apply();
    }

    public void setLongSync(String key, long value) {
        edit().putLong(key, value).commit();
    }

    public void setString(String key, String value) {
        edit().putString(key, value).apply();
    }

    public void setStringSet(String key, Set<String> value) {
        edit().putStringSet(key, value).apply();
    }

    public void setStringSetSync(String key, Set<String> value) {
        edit().putStringSet(key, value).commit();
    }

    public void setStringSync(String key, String value) {
        edit().putString(key, value).commit();
    }

    /**
     * All removals go through one editor and one apply call; a null or empty key list does
     * nothing.
     */
    public void removeKeys(String... keys) {
        if (keys != null && keys.length > 0) {
            SharedPreferences.Editor editor = edit();
            for (String key : keys) {
                editor.remove(key);
            }
            editor.apply();
        }
    }

    public String getString(String key) {
        return this.preferences.getString(key, null);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return this.preferences.getString(key, defaultValue);
    }

    public Set<String> getStringSet(String key) {
        return this.preferences.getStringSet(key, null);
    }

    public boolean getBoolean(String key) {
        return this.preferences.getBoolean(key, false);
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return this.preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key) {
        // An absent key reads as -1, the same value as a stored -1; getIntOrDefault lets the
        // caller pick another default when that matters.
        return this.preferences.getInt(key, -1);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        return this.preferences.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        return this.preferences.getLong(key, -1L);
    }

    public long getLongOrDefault(String key, long defaultValue) {
        return this.preferences.getLong(key, defaultValue);
    }
}
