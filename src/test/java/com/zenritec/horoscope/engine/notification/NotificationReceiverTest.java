package com.zenritec.horoscope.engine.notification;

import android.app.Application;
import android.content.Intent;

import com.zenritec.horoscope.activity.home.forecast.ForecastListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Daily forecast notification taps. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @Test
    public void tapOnTomorrowPushOpensTomorrowForecast() { // job 34
        Application app = RuntimeEnvironment.getApplication();
        Intent tap = new Intent("com.daily.zodiac.signs.horoscope.palmistry.ACTION_NOTIFICATION_FORECAST_CLICKED")
                .setPackage(app.getPackageName())
                .putExtra("notification_intent_extra", "notification_intent_extra_jump_tomorrow_forecast")
                .putExtra("notification_intent_extra_statistics_mark", "1");
        app.sendBroadcast(tap);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ForecastListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(34, opened.getIntExtra("key_from", 0));
    }
}
