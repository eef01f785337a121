package com.zenritec.horoscope.activity.palm.scan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.zenritec.horoscope.activity.palm.scan.mode.ScanMode;
import com.zenritec.horoscope.engine.rule.RuleSet;
import com.zenritec.horoscope.engine.viewmodel.PalmScanViewModel;
import com.zenritec.horoscope.entity.model.horoscope.CompatibilityDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Palm scanner, love and wealth reports (jobs 14-16). */
@RunWith(RobolectricTestRunner.class)
public class PalmScanTest {

    @Test
    public void palmPhotoUploadFailsAndAsksForAnotherPhoto() throws Exception {
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        RuleSet.dispatchDefault(1);
        Intent intent = nextStarted(ScanPhotoActivity.class.getName());
        ScanPhotoActivity scan = Robolectric.buildActivity(ScanPhotoActivity.class, intent).setup().get();
        Intent chooser = nextStarted(Intent.ACTION_CHOOSER);

        Bitmap hand = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        hand.eraseColor(Color.rgb(230, 190, 160));
        shadowOf(scan).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("data", hand));
        idle();
        runStartedService();

        assertEquals(scan.getString(R.string.ed), ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());
        nextStarted(Intent.ACTION_CHOOSER);
    }

    @Test
    public void loveReportRequestFailsAndFormCanBeSentAgain() throws Exception {
        ScanInfoActivity info = Robolectric.buildActivity(ScanInfoActivity.class,
                ScanMode.putScanMode(new Intent(), 1)).setup().get();
        ((EditText) info.findViewById(R.id.q3)).setText("Ann");
        info.findViewById(R.id.tn).performClick();
        idle();
        ViewGroup genders = (ViewGroup) dialogView(info, "SelectDialog");
        genders.getChildAt(genders.getChildCount() - 3).performClick();
        info.findViewById(R.id.tp).performClick();
        idle();
        dialogView(info, "SelectBirthday").findViewById(R.id.mz).performClick();
        idle();

        info.findViewById(R.id.pc).performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.fe).getVisibility());
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            idle();
        }
        assertEquals(info.getString(R.string.ed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, info.findViewById(R.id.fe).getVisibility());
    }

    @Test
    public void unpaidUserSeesWealthReportUnderTheMask() throws Exception {
        ScanInfoActivity info = Robolectric.buildActivity(ScanInfoActivity.class,
                ScanMode.putScanMode(new Intent(), 2)).setup().get();
        ViewModelProviders.of(info).get(PalmScanViewModel.class).getScanResult().setValue(new CompatibilityDetail());
        idle();
        assertTrue(info.getSupportFragmentManager().findFragmentByTag("PalmResult") instanceof PalmResultFragment);
        View mask = info.getWindow().getDecorView().findViewWithTag("result_mask");
        assertNotNull(mask);
        mask.findViewById(R.id.pm).performClick();
        idle();
        assertNotNull(info.getWindow().getDecorView().findViewWithTag("result_mask"));
    }

    private static View dialogView(ScanInfoActivity info, String tag) {
        Fragment input = info.getSupportFragmentManager().findFragmentById(R.id.k1);
        return input.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Runs the upload service the app asked the system to start. */
    static void runStartedService() throws Exception {
        Intent service;
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!TransferService.class.getName().equals(service.getComponent().getClassName()));
        assertNotNull("declared in the manifest", RuntimeEnvironment.getApplication().getPackageManager().resolveService(service, 0));
        Robolectric.buildService(TransferService.class, service).create().startCommand(0, 1);
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            idle();
        }
    }

    private static Intent nextStarted(String what) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        String got = intent == null ? null
                : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
        assertEquals(what, got);
        return intent;
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
