/*
 * Drives saving a merged face from the face report screen, through the storage permission request,
 * to a file in DCIM/Camera. The report is opened for feature 11 through FaceScanFlowTest's helpers
 * and switched to the p3 face. Clicking ov starts PermissionsActivity, and its result is then
 * delivered with both storage permissions granted. Set-up and tear-down reset static state: the
 * PermissionHelper singleton before each test, and the Choreographer pause and feature 11 after
 * it.
 */
package com.zenritec.horoscope.engine.viewmodel;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.face.scan.FaceScanFlowTest;
import com.zenritec.horoscope.activity.face.scan.report.FaceReportActivity;
import com.zenritec.horoscope.engine.permissions.PermissionHelper;
import com.zenritec.horoscope.engine.permissions.PermissionsActivity;
import com.zenritec.horoscope.engine.rule.RewardUnlocks;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.lang.reflect.Field;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Saving the generated face image: asked for storage, granted, written to the phone's gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceMergeViewModelTest {

    @BeforeClass
    public static void startServers() {
        StubServer.start();
    }

    /**
     * The app keeps one PermissionHelper per process, holding the Application of its first use; each test here runs
     * in a new Application, so an earlier test's helper would ask through an Application that is gone.
     */
    @Before
    public void forgetEarlierPermissionHelper() throws Exception {
        // The field is private, so it is reached by reflection; set(null, null) works because the
        // field is static and needs no target object.
        Field instance = PermissionHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void lockFeature() {
        // The Choreographer pause is static state shared across tests, so it is turned off
        // whatever this test left it at.
        ShadowChoreographer.setPaused(false);
        RewardUnlocks.lockReward(11);
    }

    @Test
    public void savingTheOlderFaceWritesItToTheGallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The directory is created up front, so listFiles below returns its contents rather than
        // null when nothing else has made it.
        File gallery = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        gallery.mkdirs();
        FaceReportActivity report = FaceScanFlowTest.reportOf(11);
        FaceScanFlowTest.switchFace(report, R.id.p3);

        report.findViewById(R.id.ov).performClick();
        // Without granted storage permission, the save click opens PermissionsActivity instead of
        // writing.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The permissions are granted on the shadow application before the result is delivered, so
        // a permission check made while handling that result sees them as granted.
        shadowOf(app).grantPermissions(perms);
        activity.onRequestPermissionsResult(500, perms,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        File[] saved = gallery.listFiles();
        // Exactly one file must exist and it must decode as a bitmap, so a single real image was
        // written.
        assertEquals(1, saved.length);
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
    }
}
