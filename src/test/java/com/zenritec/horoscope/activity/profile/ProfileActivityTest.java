/*
 * Robolectric tests cover profile editing with native graphics, so bitmaps are really encoded and
 * decoded. Each test first saves a known profile through ProfileManager, then builds
 * ProfileActivity, clicks rows of the jh list and answers the dialogs it finds by tag. The name
 * and gender test reads the result from ProfileManager and from the key_profile JSON in
 * SharedPrefs. The avatar test follows the album pick and the clip through activity results, then
 * polls until the stored avatar is an https address and a fresh ProfileActivity shows a drawable.
 */
package com.zenritec.horoscope.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.StartedServices;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.ProfileManager;
import com.zenritec.horoscope.entity.model.UserProfile;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile edit: name and gender are stored through ProfileManager; the avatar goes to the image store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileActivityTest {

    @BeforeClass
    public static void startServers() {
        StubServer.start();
    }

    @Test
    public void editedNameAndGenderAreStored() throws Exception {
        // Resets the profile to a known name and avatar so each test starts from the same state;
        // the false flag is passed as it stands.
        ProfileManager.getInstance().saveProfile(new UserProfile().setName("Ann").setAvatar("http://a"), false);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        idle();
        RecyclerView list = profile.findViewById(R.id.jh);

        // Row positions are fixed: 0 opens "Photo", 1 opens "InputName" and 2 opens
        // "SelectGender", as the tag lookups after each click require.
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
        // The stored JSON doubles as the failure message. The match is literal, so a change in
        // quoting or key spacing fails it.
        assertTrue(stored, stored.contains("\"Bea\"") && stored.contains("\"gender\":1"));
    }

    // a picture from the album, clipped and uploaded; the profile shows it from its CDN address
    @Test
    public void avatarFromTheAlbumIsClippedUploadedAndShownFromTheCdn() throws Exception {
        ProfileManager.getInstance().saveProfile(new UserProfile().setName("Ann").setAvatar("http://a"), false);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        idle();
        ((RecyclerView) profile.findViewById(R.id.jh)).getChildAt(0).performClick();
        idle();
        DialogFragment options = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("Photo");
        ((ViewGroup) options.getView()).getChildAt(0).performClick();
        // The album pick is started for a result, and its intent is kept so the result can be fed
        // back to it.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        File picture = new File(profile.getExternalCacheDir(), "album.jpg");
        // A 600 by 400 solid-colour bitmap written as JPEG at quality 90 gives the clip step a
        // real image to decode.
        Bitmap colours = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        colours.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            colours.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns the file URI as the album's answer, after which the profile is expected to start
        // the clip step.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent clip = shadowOf(profile).getNextStartedActivityForResult().intent;
        ClipPhotoActivity clipper = Robolectric.buildActivity(ClipPhotoActivity.class, clip).setup().get();
        idle();
        clipper.findViewById(R.id.gm).performClick();
        // The clipper's own result code and intent are handed back to the profile, as the
        // framework would deliver them when it finishes.
        shadowOf(profile).receiveResult(clip, shadowOf(clipper).getResultCode(), shadowOf(clipper).getResultIntent());
        // Each round runs StartedServices and then idles, for up to 50 rounds, until the avatar
        // moves from the old http value to an https one.
        for (int i = 0; i < 50 && !ProfileManager.getInstance().getProfile().getAvatar().startsWith("https://"); i++) {
            StartedServices.run();
            idle();
        }
        // The prefix pins both the CDN host and the avatar path.
        assertTrue(ProfileManager.getInstance().getProfile().getAvatar().startsWith("https://img.cdn.example/avatar/"));

        // A new ProfileActivity reads the saved profile, so this shows the avatar was persisted
        // and not just held by the old screen.
        RecyclerView rows = Robolectric.buildActivity(ProfileActivity.class).setup().get().findViewById(R.id.jh);
        ImageView avatar = null;
        // Image loading may finish later; the row is looked up again each round because the
        // RecyclerView can rebind it.
        for (int i = 0; i < 50 && (avatar == null || avatar.getDrawable() == null); i++) {
            idle();
            avatar = rows.getChildAt(0).findViewById(R.id.gj);
        }
        assertNotNull("the avatar loaded from the CDN", avatar.getDrawable());
    }

    /**
     * Unlike the other idle helpers, this one also advances the looper clock by 50 ms per round,
     * so delayed posts run too. Ten rounds cover 500 ms of clock and about 200 ms of real sleep.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
