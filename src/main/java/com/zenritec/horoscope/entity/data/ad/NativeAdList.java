/*
 * Associates a position with a list of Facebook Audience Network native ads, both mutable through
 * setters. The setter keeps the caller's list reference, so later changes to that list show
 * through getNativeAds; it is null until set.
 */
package com.zenritec.horoscope.entity.data.ad;

import com.facebook.ads.NativeAd;

import java.util.ArrayList;

public class NativeAdList {

    private int position;
    private ArrayList<NativeAd> nativeAds;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<NativeAd> getNativeAds() {
        return nativeAds;
    }

    public void setNativeAds(ArrayList<NativeAd> nativeAdList) {
        this.nativeAds = nativeAdList;
    }
}
