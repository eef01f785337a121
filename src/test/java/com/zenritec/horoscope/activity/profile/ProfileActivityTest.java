package com.zenritec.horoscope.activity.profile;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.ProfileManager;
import com.zenritec.horoscope.entity.model.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile edit: name and gender are stored through ProfileManager. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Test
    public void editedNameAndGenderAreStored() throws Exception { // job 32
        ProfileManager.getInstance().saveProfile(new UserProfile().setName("Ann").setAvatar("http://a"), false);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        idle();
        RecyclerView list = profile.findViewById(R.id.jh);

        list.getChildAt(1).performClick();
        idle();
        DialogFragment name = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("InputName");
        ((EditText) name.getDialog().findViewById(R.id.q3)).setText("Bea");
        name.getDialog().findViewById(R.id.mz).performClick();
        idle();

        list.getChildAt(2).performClick();
        idle();
        DialogFragment gender = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("SelectGender");
        ((ViewGroup) gender.getView()).getChildAt(1).performClick();
        idle();

        assertEquals("Female", ProfileManager.getInstance().getProfile().getGenderName());
        String stored = SharedPrefs.getInstance("sp_go_user").getString("key_profile");
        assertTrue(stored, stored.contains("\"Bea\"") && stored.contains("\"gender\":1"));
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
