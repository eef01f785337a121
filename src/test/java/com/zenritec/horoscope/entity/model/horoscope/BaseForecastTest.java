/*
 * Parses a minimal BaseForecast with Gson and checks the card type that buildDetail gives a fresh
 * ZodiacSign for category 1 and for categories 3 to 6.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BaseForecastTest {

    // For an unpaid user week/month/year cards come locked (type 5); today stays open (type 1).
    @Test
    public void longRangeForecastLockedForUnpaidUser() {
        // The parsed content category stays 4 for every call, so the differing types come from the
        // category argument alone.
        BaseForecast forecast = new Gson().fromJson("{\"lang\":\"en\",\"content\":{\"category\":4}}", BaseForecast.class);
        ZodiacSign sign = new ZodiacSign();
        assertEquals(1, forecast.buildDetail(forecast, sign, 1).getType());
        for (int category = 3; category <= 6; category++) {
            assertEquals(5, forecast.buildDetail(forecast, sign, category).getType());
        }
    }
}
