/*
 * Robolectric tests that drive the palm, love and wealth reports from the scan entry to the result
 * screen against the stub server, which is started once for the class. photoToForm opens the scan
 * screen for a feature number, hands it a plain skin-coloured bitmap as the chosen photo and waits
 * for the form activity. chooseGenderAndBirthday and sendForm then fill that form and wait until
 * the "PalmResult" fragment is added, so callers must keep that order. Every wait goes through
 * idle(), which runs the main looper in rounds and sleeps between them so answers from background
 * threads can arrive.
 */
package com.zenritec.horoscope.activity.palm.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.android.exoplayer2.Player;
import com.zenritec.horoscope.ServerData;
import com.zenritec.horoscope.StartedServices;
import com.zenritec.horoscope.engine.http.reports.FaceVisionRequest;
import com.zenritec.horoscope.engine.rule.RuleSet;
import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;
import com.zenritec.horoscope.entity.model.horoscope.ScanResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import rx.observers.TestSubscriber;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Palm scanner, love and wealth reports: palm photo, the form, the report behind the premium mask. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PalmScanTest {

    /**
     * Runs once before all tests, so every request in this class reaches the same stub server.
     */
    @BeforeClass
    public static void startServers() {
        StubServer.start();
    }

    // palm scanner; the form refuses an empty name
    @Test
    public void palmPhotoAndFormGiveThePalmReport() throws Exception {
        ScanInfoActivity info = photoToForm(1).get();
        chooseGenderAndBirthday(info);
        // Sending while the name field is still empty must only show the toast; the view fe
        // staying GONE shows the form went no further.
        info.findViewById(R.id.pc).performClick();
        assertEquals(info.getString(R.string.ea), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, info.findViewById(R.id.fe).getVisibility());

        sendForm(info, "Ann");
        assertShowsReportFrom(info, "report-palm.json");
    }

    // love (soulmate) report
    @Test
    public void palmPhotoAndFormGiveTheLoveReport() throws Exception {
        ScanInfoActivity info = photoToForm(9).get();
        chooseGenderAndBirthday(info);
        sendForm(info, "Bea");
        assertShowsReportFrom(info, "report-love.json");
    }

    // wealth report
    @Test
    public void palmPhotoAndFormGiveTheWealthReport() throws Exception {
        ScanInfoActivity info = photoToForm(10).get();
        chooseGenderAndBirthday(info);
        sendForm(info, "Cid");
        assertShowsReportFrom(info, "report-wealth.json");
    }

    // the premium mask opens the palm paywall by itself, then leaves its own unlock button, which opens it again
    @Test
    public void maskUnlockButtonOpensThePalmPaywall() throws Exception {
        ScanInfoActivity info = photoToForm(1).get();
        chooseGenderAndBirthday(info);
        sendForm(info, "Dee");
        // idleFor moves the looper clock 1.5 s forward, so work posted with a delay of up to that
        // long runs and the mask can open the paywall by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        DialogFragment shown = paywall(info);
        // the paywall's promo video plays while it is shown
        Player video = ReflectionHelpers.getField(shown.getView().findViewById(R.id.rm), "player");
        assertTrue(video.getPlayWhenReady());
        shown.dismiss();
        // Running the looper lets the dismissal take effect before the test looks for the mask's
        // unlock button.
        idle();
        View unlock = info.getWindow().getDecorView().findViewWithTag("result_mask").findViewById(R.id.pm);
        assertTrue(unlock.isShown());
        unlock.performClick();
        idle();
        // assertNotSame proves the click showed a new dialog and the test is not finding the
        // dismissed one again.
        assertNotSame(shown, paywall(info));
        assertEquals(12, paywall(info).getArguments().getInt("PremiumEntrance"));
    }

    // the form's choices survive a rotation, so the report names the chosen gender
    @Test
    public void formChoicesSurviveARotation() throws Exception {
        ActivityController<ScanInfoActivity> form = photoToForm(1);
        chooseGenderAndBirthday(form.get());
        // The chosen gender's text is read before the rotation so it can be compared with what the
        // report shows afterwards.
        String chosen = ((TextView) form.get().findViewById(R.id.tn)).getText().toString();
        // recreate destroys and rebuilds the activity as a rotation would; from here on form.get()
        // returns the new instance.
        form.recreate();
        idle();
        sendForm(form.get(), "Eve");
        idle();
        Fragment result = form.get().getSupportFragmentManager().findFragmentByTag("PalmResult");
        assertEquals(chosen, ((TextView) result.getView().findViewById(R.id.g8)).getText().toString());
    }

    // the report request ends once the server has answered, so what waits for its end goes on
    @Test
    public void palmReportRequestEndsAfterTheAnswer() throws Exception {
        TestSubscriber<ScanResult> report = new TestSubscriber<>();
        // The request is made directly on the singleton, without the UI, so the stream can be
        // watched for its completion.
        FaceVisionRequest.getInstance().requestHoroscope(new ScanInfo(1, "Fay", "Female", "1990-01-01"), 0).subscribe(report);
        // This polls for up to 100 rounds of idle(), about 100 s at most, and stops at the first
        // value or error.
        for (int i = 0; i < 100 && report.getOnNextEvents().isEmpty() && report.getOnErrorEvents().isEmpty(); i++) {
            idle();
        }
        // One more round lets a completion that comes after the value be delivered before
        // assertCompleted checks for it.
        idle();
        report.assertNoErrors();
        report.assertValueCount(1);
        report.assertCompleted();
    }

    /**
     * Gives null when no paywall is currently added under that tag.
     */
    private static DialogFragment paywall(ScanInfoActivity info) {
        return (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("BasePremiumGuideDialog");
    }

    /** From the entry to the form: the palm photo is uploaded and the server finds it a palm. */
    private static ActivityController<ScanInfoActivity> photoToForm(int feature) throws Exception {
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        // Whatever dispatchDefault starts must be the scan activity, which nextStarted asserts
        // before its intent is used.
        RuleSet.dispatchDefault(feature);
        ScanPhotoActivity scan = Robolectric.buildActivity(ScanPhotoActivity.class,
                nextStarted(ScanPhotoActivity.class.getName())).setup().get();
        // The scan screen asks for a chooser, and the test answers that same intent with a result.
        Intent chooser = nextStarted(Intent.ACTION_CHOOSER);
        Bitmap hand = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        hand.eraseColor(Color.rgb(230, 190, 160));
        // The bitmap travels in the "data" extra, where a camera capture without an output file
        // returns its thumbnail.
        shadowOf(scan).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("data", hand));
        idle();
        // Services started so far are run only after the photo result has been delivered.
        StartedServices.run();
        Intent form = null;
        // This polls up to 100 rounds until some activity is started, then asserts that it is the
        // form.
        for (int i = 0; i < 100 && form == null; i++) {
            idle();
            form = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the palm was accepted", form);
        assertEquals(ScanInfoActivity.class.getName(), form.getComponent().getClassName());
        return Robolectric.buildActivity(ScanInfoActivity.class, form).setup();
    }

    private static void chooseGenderAndBirthday(ScanInfoActivity info) throws Exception {
        info.findViewById(R.id.tn).performClick();
        idle();
        ViewGroup genders = (ViewGroup) dialogView(info, "SelectDialog");
        // The dialog's child third from the end is clicked; the gender is whatever that position
        // holds.
        genders.getChildAt(genders.getChildCount() - 3).performClick();
        info.findViewById(R.id.tp).performClick();
        idle();
        dialogView(info, "SelectBirthday").findViewById(R.id.mz).performClick();
        idle();
    }

    private static void sendForm(ScanInfoActivity info, String name) throws Exception {
        ((EditText) info.findViewById(R.id.q3)).setText(name);
        info.findViewById(R.id.pc).performClick();
        for (int i = 0; i < 100 && info.getSupportFragmentManager().findFragmentByTag("PalmResult") == null; i++) {
            idle();
        }
        // instanceof also fails when no fragment was ever added, so a timeout in the loop above
        // ends here.
        assertTrue(info.getSupportFragmentManager().findFragmentByTag("PalmResult") instanceof PalmResultFragment);
    }

    /** The result screen shows a text of the server's report (a whole value of its data file), under the unlock mask. */
    private static void assertShowsReportFrom(ScanInfoActivity info, String dataFile) throws Exception {
        idle();
        View root = info.getWindow().getDecorView();
        assertTrue("a report text on screen", ServerData.showsTextFrom(root, ServerData.read(dataFile)));
        assertNotNull(root.findViewWithTag("result_mask"));
    }

    private static View dialogView(ScanInfoActivity info, String tag) {
        // The form's dialogs are child fragments of the fragment in container k1, so they are
        // looked up by tag there.
        Fragment input = info.getSupportFragmentManager().findFragmentById(R.id.k1);
        return input.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * This takes the next started intent off the queue and checks its component class name, or its
     * action when it has no component. A null intent makes the assert fail.
     */
    private static Intent nextStarted(String what) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String got = intent == null ? null
                : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
        assertEquals(what, got);
        return intent;
    }

    /**
     * Each of the 20 rounds runs the tasks due on the main looper and then sleeps 50 ms, so one
     * call spends about 1 s of real time.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
