/*
 * Relays Unity Ads SDK callbacks to one replaceable listener through a single process-wide
 * instance. initAds registers an inner listener with the SDK. That listener records placement ids
 * reported ready, drops ids whose ad finished, and forwards each event to the current listener;
 * events that arrive while no listener is set are not forwarded.
 */
package com.zenritec.horoscope.engine.ad;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

public class ForegroundTracker {

    private IUnityAdsListener listener;
    /**
     * Placement ids reported ready and not yet finished, in arrival order; an id reported ready
     * twice appears twice.
     */
    private List<String> readyAdIds = new ArrayList<>();

    private ForegroundTracker() {
    }

    public static ForegroundTracker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setListener(IUnityAdsListener listener) {
        // Replays one ready event, for the first remembered id the SDK still reports ready, so a
        // listener attached after readiness still learns of it; the replay runs before the
        // listener is stored.
        for (String id : readyAdIds) {
            if (UnityAds.isReady(id)) {
                listener.onUnityAdsReady(id);
                break;
            }
        }
        this.listener = listener;
    }

    public void initAds(Activity activity) {
        String id = "YOUR_UNITY_GAME_ID";
        UnityAds.initialize(activity, id, new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {
                readyAdIds.add(s);
                if (listener != null) {
                    listener.onUnityAdsReady(s);
                }
            }

            @Override
            public void onUnityAdsStart(String s) {
                if (listener != null) {
                    listener.onUnityAdsStart(s);
                }
            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                readyAdIds.remove(s);
                if (listener != null) {
                    listener.onUnityAdsFinish(s, finishState);
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                if (listener != null) {
                    listener.onUnityAdsError(unityAdsError, s);
                }
            }
        });
    }

    private static final class SingletonHolder {
        private static final ForegroundTracker INSTANCE = new ForegroundTracker();
    }

}
