/*
 * Pairs a placement id string with the Unity Ads listener for it; both stay null until their
 * setters are called, and nothing here checks them.
 */
package com.zenritec.horoscope.entity;

import com.unity3d.ads.IUnityAdsListener;

public class AdSlot {
    private String placementId;
    private IUnityAdsListener listener;

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setListener(IUnityAdsListener listener) {
        this.listener = listener;
    }

    public IUnityAdsListener getListener() {
        return listener;
    }
}
