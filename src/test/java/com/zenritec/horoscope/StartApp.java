package com.zenritec.horoscope;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not part of the test run: the host's part of starting the app as a phone would.
 * Robolectric creates the Application from the manifest; this starts the manifest's launcher activity, runs the
 * main looper, follows each activity that gets started (a few steps at most), writes a PNG of each screen to
 * target/screens/ and prints which activities came up: once as a phone set to the United States, once as one set
 * to Germany (a region where the app asks for GDPR consent). The stand-in of the app's servers runs first; the
 * services the app starts are created and run (StartedServices), as the phone's system would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Caps the chain, so activities that keep starting one another end the run.
     */
    private static final int MAX_STEPS = 4;

    /** The app's servers: their stand-in runs before the app starts. */
    @BeforeClass
    public static void startServers() {
        StubServer.start();
    }

    @Test
    public void start() throws Exception {
        // No qualifiers: Robolectric's default configuration. "us" only names the output folder
        // and the log prefix.
        start("us");
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void startInEu() throws Exception {
        start("de");
    }

    private static void start(String region) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Null when the manifest has no launcher activity; then nothing starts.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File screens = new File("target/screens/" + region);
        screens.mkdirs();
        for (int step = 1; intent != null && step <= MAX_STEPS; step++) {
            // The intent must name its component explicitly, or getComponent() is null here.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Run before the screenshot, so results from other threads are already on screen.
            runLooper();
            System.out.println("[" + region + "] Activity " + step + ": " + type.getName() + (activity.isFinishing() ? " (finished)" : ""));
            // Only the services requested since the last step are listed here.
            for (String service : StartedServices.run()) {
                System.out.println("[" + region + "] Service: " + service);
            }
            View decor = activity.getWindow().getDecorView();
            // createBitmap throws when the decor view has zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(screens, step + "-" + type.getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Takes the earliest activity this step started. Null ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /** Lets work handed to other threads come back to the main thread, as it would on a phone. */
    private static void runLooper() throws InterruptedException {
        // About 1 s of real time (20 × 50 ms) for other threads to post back. The last idle runs
        // what the final sleep let in.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
