// Stand-in for Unity Ads (com.unity3d.ads:unity-ads, not on Maven Central; plain: no ad network). Initializing
// fails through the listener's onUnityAdsError on the main thread, and no placement is ever ready.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        INITIALIZE_FAILED
    }

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, final IUnityAdsListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED,
                "Unity Ads is not available"));
    }

    public static boolean isReady(String placementId) {
        return false;
    }
}
