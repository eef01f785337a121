package com.zenritec.horoscope.activity.face.scan;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.face.scan.adjust_photo.FacePhotoAdjustActivity;
import com.zenritec.horoscope.activity.face.scan.scan_photo.FacePhotoScanActivity;
import com.zenritec.horoscope.activity.face.scan.take_photo.FaceTakePhotoActivity;
import com.zenritec.horoscope.activity.face.scan.take_photo.FaceTakeSamplePhotoActivity;
import com.zenritec.horoscope.engine.rule.RewardUnlocks;
import com.zenritec.horoscope.engine.rule.RuleSet;
import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;
import com.zenritec.horoscope.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Face features: sample, take photo, adjust, scan (jobs 19-24, reward unlock of job 26). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceScanFlowTest {

    @Test
    public void agingPhotoGoesToScanWhichShowsNetworkErrorAndUsesUpTheUnlock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        RewardUnlocks.unlockReward(11);
        assertTrue(RuleSet.checkFallback(11));

        Robolectric.buildActivity(AppCompatActivity.class).setup();
        RuleSet.dispatchDefault(11);
        Activity sample = Robolectric.buildActivity(FaceTakeSamplePhotoActivity.class,
                nextStarted(FaceTakeSamplePhotoActivity.class)).setup().get();
        sample.findViewById(R.id.u2).performClick();

        Activity camera = Robolectric.buildActivity(FaceTakePhotoActivity.class,
                nextStarted(FaceTakePhotoActivity.class)).setup().get();
        camera.findViewById(R.id.jy).performClick();
        idle();
        Activity adjust = Robolectric.buildActivity(FacePhotoAdjustActivity.class,
                nextStarted(FacePhotoAdjustActivity.class)).setup().get();
        assertFalse("the reward unlock is used up", RuleSet.checkFallback(11));
        adjust.findViewById(R.id.gm).performClick();
        idle();

        FacePhotoScanActivity scan = Robolectric.buildActivity(FacePhotoScanActivity.class,
                nextStarted(FacePhotoScanActivity.class)).setup().get();
        idle();
        runUploadService();
        Fragment dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            idle();
            dialog = scan.getSupportFragmentManager().findFragmentByTag("network_error");
        }
        assertNotNull(dialog);
    }

    @Test
    public void ethnicityScanOpensItsOwnEntranceAndShowsNetworkError() throws Exception {
        FileUtils.saveBitmapAsJpeg(Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888), ScanFilePaths.getFaceImagePath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacePhotoScanActivity.class)
                .putExtra("intent_key_scan_info", new ScanInfo((byte) 9));
        FacePhotoScanActivity scan = Robolectric.buildActivity(FacePhotoScanActivity.class, intent).setup().get();
        assertFalse(scan.isFinishing());
        idle();
        runUploadService();
        Fragment dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            idle();
            dialog = scan.getSupportFragmentManager().findFragmentByTag("network_error");
        }
        assertNotNull(dialog);
    }

    private static void runUploadService() throws Exception {
        Intent service;
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!TransferService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(TransferService.class, service).create().startCommand(0, 1);
    }

    private static Intent nextStarted(Class<?> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
