/*
 * Keeps bitmaps in a process-wide map keyed by string, reached through a lazily created singleton.
 * Reads return null for a missing key, and removal recycles the bitmap it drops.
 */
package com.zenritec.horoscope.engine;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class BitmapCache {
    /**
     * The map is static, so every BitmapCache reference shares the same entries.
     */
    private static Map<String, Object> bitmapCache = new HashMap<>();

    private BitmapCache() {

    }

    private static class BitmapCacheHolder {
        private static BitmapCache instance = new BitmapCache();
    }

    public static BitmapCache getInstance() {
        return BitmapCacheHolder.instance;
    }

    public void putBitmap(String key, Bitmap bitmap) {
        bitmapCache.put(key, bitmap);
    }

    public Bitmap getBitmap(String key) {
        Object ret = bitmapCache.get(key);
        if (ret instanceof Bitmap) {
            return (Bitmap) ret;
        } else {
            return null;
        }
    }

    public void removeBitmap(String key) {
        if (bitmapCache.get(key) != null) {
            // The removed bitmap is recycled, so any caller still holding it must not draw it
            // afterwards.
            Object o = bitmapCache.remove(key);
            if (o instanceof Bitmap) {
                ((Bitmap) o).recycle();
            }
        }
    }
}
