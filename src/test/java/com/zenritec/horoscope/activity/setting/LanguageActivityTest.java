package com.zenritec.horoscope.activity.setting;

import android.content.Intent;
import android.os.Looper;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.StartActivity;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.LanguageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    /** Job 35: picking Spanish and confirming stores it, uses the Spanish raw files and restarts the app. */
    @Test
    public void confirmedLanguageIsStoredAndAppRestarts() {
        Locale before = Locale.getDefault();
        try {
            LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
            activity.findViewById(R.id.hn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            LogoutDialogFragment dialog = (LogoutDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ChangeLanguageDialog");
            dialog.getView().findViewById(R.id.pc).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("es", SharedPrefs.getInstance("sp_go_user").getString("setting_language"));
            assertEquals(1, LanguageManager.getCurrentLanguageIndex());
            Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
        } finally {
            Locale.setDefault(before);
        }
    }
}
