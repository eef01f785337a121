package com.zenritec.horoscope.activity.face.scan;

import android.Manifest;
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
import com.zenritec.horoscope.db.SharedPrefs;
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

    // job 19: face aging, FaceFlow(11)
    @Test
    public void agingPhotoGoesToScanWhichShowsNetworkError() throws Exception {
        scanUntilNetworkError(11, 1);
    }

    // job 22: ethnicity; the scan screen opens its own entrance for flag 9
    @Test
    public void ethnicityScanOpensItsOwnEntranceAndShowsNetworkError() throws Exception {
        FileUtils.saveBitmapAsJpeg(Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888), ScanFilePaths.getFaceImagePath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacePhotoScanActivity.class)
                .putExtra("intent_key_scan_info", new ScanInfo((byte) 9));
        FacePhotoScanActivity scan = Robolectric.buildActivity(FacePhotoScanActivity.class, intent).setup().get();
        assertFalse(scan.isFinishing());
        awaitNetworkError(scan);
    }

    // job 20: gender swap, FaceFlow(12)
    @Test
    public void genderSwapPhotoGoesToScanWhichShowsNetworkError() throws Exception {
        scanUntilNetworkError(12, 1);
    }

    // job 21: "foreigner" look, FaceFlow(14)
    @Test
    public void foreignerPhotoGoesToScanWhichShowsNetworkError() throws Exception {
        scanUntilNetworkError(14, 1);
    }

    // job 23: baby predictor, FaceFlow(6) with two photos; reward unlock of job 26 used up
    @Test
    public void babyPredictorTakesTwoPhotosAndUsesUpTheUnlock() throws Exception {
        RewardUnlocks.unlockReward(6);
        assertTrue(RuleSet.checkFallback(6));
        scanUntilNetworkError(6, 2);
        assertFalse(RuleSet.checkFallback(6));
    }

    // job 24: future teller, FaceFlow(7), up to the scan screen (its number animation never settles under Robolectric)
    @Test
    public void futureTellerPhotoGoesToScan() throws Exception {
        takePhotos(7, 1);
        nextStarted(FacePhotoScanActivity.class);
    }

    private static void scanUntilNetworkError(int feature, int photos) throws Exception {
        takePhotos(feature, photos);
        awaitNetworkError(Robolectric.buildActivity(FacePhotoScanActivity.class,
                nextStarted(FacePhotoScanActivity.class)).setup().get());
    }

    private static void takePhotos(int feature, int photos) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        RuleSet.dispatchDefault(feature);
        Robolectric.buildActivity(FaceTakeSamplePhotoActivity.class, nextStarted(FaceTakeSamplePhotoActivity.class))
                .setup().get().findViewById(R.id.u2).performClick();
        SharedPrefs.getInstance("sp_go_user").setBooleanSync("key_already_show_photo_sample" + feature, false);
        for (int i = 0; i < photos; i++) {
            Robolectric.buildActivity(FaceTakePhotoActivity.class, nextStarted(FaceTakePhotoActivity.class))
                    .setup().get().findViewById(R.id.jy).performClick();
            idle();
            Robolectric.buildActivity(FacePhotoAdjustActivity.class, nextStarted(FacePhotoAdjustActivity.class))
                    .setup().get().findViewById(R.id.gm).performClick();
            idle();
        }
    }

    private static void awaitNetworkError(FacePhotoScanActivity scan) throws Exception {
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
