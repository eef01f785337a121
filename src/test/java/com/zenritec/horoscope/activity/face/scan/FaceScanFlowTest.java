package com.zenritec.horoscope.activity.face.scan;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.ServerData;
import com.zenritec.horoscope.StartedServices;
import com.zenritec.horoscope.activity.face.scan.adjust_photo.FacePhotoAdjustActivity;
import com.zenritec.horoscope.activity.face.scan.entrance.baby_predictor.BabyPredictorActivity;
import com.zenritec.horoscope.activity.face.scan.entrance.future_teller.FaceDecoderActivity;
import com.zenritec.horoscope.activity.face.scan.report.FaceReportActivity;
import com.zenritec.horoscope.activity.face.scan.scan_photo.FacePhotoScanActivity;
import com.zenritec.horoscope.activity.face.scan.take_photo.FaceTakePhotoActivity;
import com.zenritec.horoscope.activity.face.scan.take_photo.FaceTakeSamplePhotoActivity;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.rule.RewardUnlocks;
import com.zenritec.horoscope.engine.rule.RuleSet;
import com.zenritec.horoscope.engine.viewmodel.FaceMergeViewModel;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceEthnicityResult;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Face features: sample, take photo, adjust, scan (upload and detection), report. The user has unlocked
 * the feature the way the reward ad does, so the report is the full one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceScanFlowTest {

    /**
     * These are all the feature ids a test may unlock. Relocking them after each test keeps an
     * unlock from leaking into the next one.
     */
    private static final int[] FEATURES = {5, 6, 7, 11, 12, 14};

    @BeforeClass
    public static void startServers() {
        StubServer.start();
    }

    @After
    public void lockFeatures() {
        // scan() pauses the choreographer. Unpausing here also covers a test that failed midway,
        // so later tests still get frames.
        ShadowChoreographer.setPaused(false);
        for (int feature : FEATURES) {
            RewardUnlocks.lockReward(feature);
        }
    }

    // face aging, FaceFlow(11): the older face is the photo made grey
    @Test
    public void agingReportShowsTheOlderFace() throws Exception {
        Bitmap older = switchFace(reportOf(11), R.id.p3);
        // The pixel counts as grey when red and blue are within 8 of each other.
        assertEquals(Color.red(older.getPixel(50, 50)), Color.blue(older.getPixel(50, 50)), 8);
    }

    // a 3:4 photo from the gallery is cropped from what the adjust screen shows
    @Test
    @Config(shadows = GalleryImages.class)
    public void galleryPhotoGivesAFaceCrop() throws Exception {
        // This leaves the camera screen as the next started activity.
        showSample(11);
        FaceTakePhotoActivity camera = Robolectric.buildActivity(FaceTakePhotoActivity.class,
                nextStarted(FaceTakePhotoActivity.class)).setup().get();
        camera.findViewById(R.id.jw).performClick();
        // The picker is started for a result. Its intent is read back and answered directly with a
        // file uri.
        Intent picker = shadowOf(camera).getNextStartedActivityForResult().intent;
        File photo = new File(camera.getCacheDir(), "gallery.jpg");
        // The image is 480x640, which is 3:4. It is one flat colour, so any crop's centre keeps
        // red at 210.
        Bitmap portrait = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        portrait.eraseColor(Color.rgb(210, 160, 130));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            portrait.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(camera).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The old face file is removed, so the decode below can only read the crop this flow
        // writes.
        new File(ScanFilePaths.getFaceImagePath()).delete();
        Robolectric.buildActivity(FacePhotoAdjustActivity.class, nextStarted(FacePhotoAdjustActivity.class))
                .setup().get().findViewById(R.id.gm).performClick();
        Bitmap crop = BitmapFactory.decodeFile(ScanFilePaths.getFaceImagePath());
        int centre = crop.getPixel(crop.getWidth() / 2, crop.getHeight() / 2);
        // A tolerance of 12 allows for JPEG compression of the flat colour.
        assertEquals(210, Color.red(centre), 12);
    }

    // gender swap, FaceFlow(12): the photo tinted
    @Test
    public void genderSwapReportShowsTheSwappedFace() throws Exception {
        Bitmap swapped = switchFace(reportOf(12), R.id.p3);
        // The result counts as tinted when red and blue differ by more than 20 at the sample
        // pixel. This is the opposite of the grey aging check.
        assertTrue(Math.abs(Color.red(swapped.getPixel(50, 50)) - Color.blue(swapped.getPixel(50, 50))) > 20);
    }

    // "foreigner" look, FaceFlow(14)
    @Test
    public void foreignerReportShowsTheForeignFace() throws Exception {
        Bitmap foreign = switchFace(reportOf(14), R.id.p3);
        assertTrue(Math.abs(Color.red(foreign.getPixel(50, 50)) - Color.blue(foreign.getPixel(50, 50))) > 20);
    }

    // ethnicity, FaceFlow(5): the scores of the server's report, with the report's own buttons
    @Test
    public void ethnicityReportShowsTheScores() throws Exception {
        FaceReportActivity report = reportOf(5);
        // The report receives the parsed result through its intent. Its asian score must appear
        // verbatim in the served JSON.
        FaceInfo face = ((FaceEthnicityResult) report.getIntent().getParcelableExtra(FaceReportActivity.INTENT_KEY_RESULT))
                .getShapeResult().getFaceShape().getFaces().get(0);
        assertTrue(ServerData.read("report-face.json").contains("\"asian\": " + face.getAsian() + ","));
        assertNotNull(report.getWindow().getDecorView().findViewWithTag(1));
    }

    // baby predictor, FaceFlow(6) with two photos; race chosen, the baby made from both photos
    @Test
    public void babyPredictorShowsTheBabyOfBothPhotos() throws Exception {
        // Two photos are taken here, both used for the baby.
        BabyPredictorActivity predictor = Robolectric.buildActivity(BabyPredictorActivity.class,
                scanToNextScreen(6, 2, BabyPredictorActivity.class)).setup().get();
        predictor.findViewById(R.id.g6).performClick();
        idle();
        // The race dialog is found by its tag, and only after idling.
        Dialog races = ((DialogFragment) predictor.getSupportFragmentManager().findFragmentByTag("race_dialog")).getDialog();
        RecyclerView list = races.findViewById(R.id.nc);
        list.getChildAt(3).performClick();
        predictor.findViewById(R.id.gc).performClick();
        FaceReportActivity report = open(awaitScreen(predictor, FaceReportActivity.class));
        Bitmap baby = ((BitmapDrawable) ((ImageView) report.findViewById(R.id.lt)).getDrawable()).getBitmap();
        // This test uses a threshold of 10, lower than the 20 used for the other tinted faces.
        assertTrue(Math.abs(Color.red(baby.getPixel(50, 50)) - Color.blue(baby.getPixel(50, 50))) > 10);
    }

    // future teller, FaceFlow(7): birthday, then the server's reading
    @Test
    public void futureTellerReadsTheFaceAndBirthday() throws Exception {
        FaceDecoderActivity decoder = Robolectric.buildActivity(FaceDecoderActivity.class,
                scanToNextScreen(7, 1, FaceDecoderActivity.class)).setup().get();
        decoder.findViewById(R.id.gz).performClick();
        idle();
        ((DialogFragment) decoder.getSupportFragmentManager().findFragmentByTag("select_birthday_dialog_tag"))
                .getView().findViewById(R.id.mz).performClick();
        decoder.findViewById(R.id.gc).performClick();
        FaceReportActivity report = open(awaitScreen(decoder, FaceReportActivity.class));
        // Some text of the served report must appear somewhere in the window.
        assertTrue(ServerData.showsTextFrom(report.getWindow().getDecorView(), ServerData.read("report-face.json")));
    }

    // face aging without a server: the scan ends at the network error dialog, which offers another try
    @Test
    public void scanWithoutServerShowsNetworkError() throws Exception {
        // The server is stopped for this test only. The finally block restarts it, because the
        // class starts it just once.
        StubServer.stop();
        try {
            takePhotos(11, 1);
            FacePhotoScanActivity scan = scan();
            // Each round idles about 1 s and runs the started services. There are up to 30 rounds.
            for (int i = 0; i < 30 && scan.getSupportFragmentManager().findFragmentByTag("network_error") == null; i++) {
                idle();
                StartedServices.run();
            }
            assertNotNull(scan.getSupportFragmentManager().findFragmentByTag("network_error"));
        } finally {
            StubServer.start();
        }
    }

    /** From the feature's entry card to its report, as a user who has unlocked the feature. */
    public static FaceReportActivity reportOf(int feature) throws Exception {
        // A single photo is enough for every single-face feature.
        return open(scanToNextScreen(feature, 1, FaceReportActivity.class));
    }

    private static FaceReportActivity open(Intent report) throws Exception {
        FaceReportActivity activity = Robolectric.buildActivity(FaceReportActivity.class, report).setup().get();
        idle();
        return activity;
    }

    /** Switches the report to another face (the column's view) and waits for the image the server makes. */
    public static Bitmap switchFace(FaceReportActivity report, int column) throws Exception {
        report.findViewById(column).performClick();
        FaceMergeViewModel faces = ViewModelProviders.of(report).get(FaceMergeViewModel.class);
        // This polls up to 100 idle calls for the image at index 1. assertNotSame below proves it
        // is not the source bitmap at index 0.
        for (int i = 0; i < 100 && faces.getCachedBitmap(1) == null; i++) {
            idle();
        }
        assertNotNull("the server's image", faces.getCachedBitmap(1));
        assertNotSame(faces.getSourceBitmap(0), faces.getCachedBitmap(1));
        return faces.getCachedBitmap(1);
    }

    private static Intent scanToNextScreen(int feature, int photos, Class<?> next) throws Exception {
        takePhotos(feature, photos);
        // The unlock happens after the photos and before the scan, so the scan ends in the full
        // report.
        RewardUnlocks.unlockReward(feature);
        return awaitScreen(scan(), next);
    }

    /**
     * Opens the scan screen. Its face view draws itself frame after frame, and the report opens when the drawing is
     * done; from here on frames come only as time passes, as on a phone (Robolectric otherwise runs them back to back
     * without end).
     */
    private static FacePhotoScanActivity scan() {
        // The pause must come before the activity is built, so even the first frames wait for time
        // to pass. lockFeatures undoes it.
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(FacePhotoScanActivity.class, nextStarted(FacePhotoScanActivity.class)).setup().get();
    }

    /** Runs the main looper and the services the app starts, and shows the screen, until the app opens the next. */
    private static Intent awaitScreen(Activity shown, Class<?> type) throws Exception {
        View screen = shown.getWindow().getDecorView();
        Intent next = null;
        for (int i = 0; i < 30 && next == null; i++) {
            idle();
            StartedServices.run();
            // Drawing the decor view to an off-screen bitmap makes the face view draw, which moves
            // its animation along. Without drawing, the next screen is not started.
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Class names are compared, so a wrong screen fails showing both names. A null name means
        // nothing was started.
        assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    private static void takePhotos(int feature, int photos) throws Exception {
        showSample(feature);
        // Each photo goes through the camera screen and then the adjust screen. Each started
        // intent is consumed in order.
        for (int i = 0; i < photos; i++) {
            Robolectric.buildActivity(FaceTakePhotoActivity.class, nextStarted(FaceTakePhotoActivity.class))
                    .setup().get().findViewById(R.id.jy).performClick();
            idle();
            Robolectric.buildActivity(FacePhotoAdjustActivity.class, nextStarted(FacePhotoAdjustActivity.class))
                    .setup().get().findViewById(R.id.gm).performClick();
            idle();
        }
    }

    /** The gallery's pictures as a phone reads them (Robolectric's own MediaStore hands back a blank 100x100 one). */
    @Implements(MediaStore.Images.Media.class)
    public static class GalleryImages {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // The stream is closed after decoding. decodeStream returns null for data it cannot
            // decode.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** From the feature's entry card past its sample photo; the camera screen is the next started. */
    private static void showSample(int feature) {
        // Camera permission is granted up front, so no permission prompt interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        RuleSet.dispatchDefault(feature);
        Robolectric.buildActivity(FaceTakeSamplePhotoActivity.class, nextStarted(FaceTakeSamplePhotoActivity.class))
                .setup().get().findViewById(R.id.u2).performClick();
        // The flag is keyed on the feature id. Setting it false leaves it the same for every test
        // that uses the feature.
        SharedPrefs.getInstance("sp_go_user").setBooleanSync("key_already_show_photo_sample" + feature, false);
    }

    private static Intent nextStarted(Class<?> type) {
        // Reading the next started intent consumes it, so each call sees the following screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** Lets the main looper run while time passes, as on a phone (the scan's animation ends before the report). */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            // idleFor moves the clock 50 ms, so delayed messages and paused frames fire. Twenty
            // passes give 1 s of looper time per call.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
