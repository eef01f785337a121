/*
 * Robolectric tests of ad gating for one reward ad position. openAdToQa marks the app debuggable
 * and stores that position's index, from AdConfig.toIndex, in the debug set of the "sp_go_ad"
 * prefs. Failures subscribes to the default EventBus and collects IndexHolder failure events. One
 * test requires a let-through load to end in exactly one no-fill event for the position; the other
 * requires that a premium user is refused by both AdController and AdManager, even with the
 * position opened.
 */
package com.zenritec.horoscope.engine.ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.cs.bd.ad.AdSdkApi;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.entity.AdConfig;
import com.zenritec.horoscope.entity.data.ad.IndexHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

    private static final int REWARD_AD = 4128;

    public static class Failures {
        final List<IndexHolder> events = new ArrayList<>();

        @Subscribe
        public void onFail(IndexHolder event) {
            events.add(event);
        }
    }

    @After
    public void reset() {
        SharedPrefs.getInstance("sp_go_user").edit().clear().commit();
    }

    private static Context openAdToQa() {
        Context app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        app.getSharedPreferences("sp_go_ad", Context.MODE_PRIVATE).edit().putStringSet("key_debug_ad_close_service_ctrl",
                Collections.singleton(String.valueOf(AdConfig.toIndex(REWARD_AD)))).commit();
        return app;
    }

    /** An ad that is let through loads nothing and ends in the no-fill failure event. */
    @Test
    public void allowedAdEndsInNoFill() {
        Context app = openAdToQa();
        Failures failures = new Failures();
        EventBus.getDefault().register(failures);
        try {
            // A true result means the load was started; the failure itself arrives only once the
            // main looper runs.
            assertTrue(AdManager.getInstance().loadAdIfEnabled(app, REWARD_AD));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Unregistering in finally keeps a failed step from leaving the subscriber on the
            // default bus shared with later tests.
            EventBus.getDefault().unregister(failures);
        }
        assertEquals(1, failures.events.size());
        assertEquals(REWARD_AD, failures.events.get(0).getCode());
        // The error code travels in the event's index field, while getCode gives back the ad
        // position.
        assertEquals(AdSdkApi.ERROR_NO_FILL, failures.events.get(0).index);
    }

    /** A premium user gets no ads, not even on a position QA opened. */
    @Test
    public void premiumUserGetsNoAds() {
        Context app = openAdToQa();
        SubscriptionManager.getInstance().setPremiumUser(true);
        assertFalse(AdController.getInstance().showAd(REWARD_AD));
        assertFalse(AdManager.getInstance().loadAdIfEnabled(app, REWARD_AD));
    }
}
