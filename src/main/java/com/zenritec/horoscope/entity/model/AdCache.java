/*
 * Cache record for native ads holding the ad list, the position it belongs to and a long
 * timestamp. All three are set through setters, and this class has no getters to read them back.
 */
package com.zenritec.horoscope.entity.model;

import com.facebook.ads.NativeAd;

import java.util.ArrayList;

/** 广告缓存 **/
public class AdCache {

    private int position;
    private ArrayList<NativeAd> nativeAds;
    private long timestamp;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setNativeAds(ArrayList<NativeAd> nativeAds) {
        this.nativeAds = nativeAds;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
