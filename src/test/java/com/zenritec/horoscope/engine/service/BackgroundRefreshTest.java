/*
 * Runs two background paths with the stub server up and checks what they leave behind. One starts
 * the data job and polls the Room table abtest_server_db until the rows for 1574 and 307 reappear,
 * then checks their JSON and EngineConfig. The other sends the statistics upload broadcast and
 * looks for a basic_info record in statistics.log. Both wait by alternating main-looper idling
 * with short sleeps.
 */
package com.zenritec.horoscope.engine.service;

import android.app.Application;
import android.app.job.JobParameters;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Looper;

import com.cs.statistic.StatisticsManager;
import com.zenritec.horoscope.db.DatabaseHolder;
import com.zenritec.horoscope.engine.EngineConfig;
import com.zenritec.horoscope.engine.StatisticsUploader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

@RunWith(RobolectricTestRunner.class)
public class BackgroundRefreshTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** The 8-hourly job fetches the base config and the A/B modules and keeps both in Room. */
    @Test
    public void refreshJobStoresBaseConfigAndAbModules() throws Exception {
        // JobParameters has no public constructor, so its hidden one is called by reflection; the
        // thirteen typed arguments must match it exactly, giving job id 273, empty extras and
        // null, false or zero for the rest.
        JobParameters params = ReflectionHelpers.callConstructor(JobParameters.class,
                from(IBinder.class, null), from(String.class, null), from(int.class, 273),
                from(android.os.PersistableBundle.class, new android.os.PersistableBundle()),
                from(android.os.Bundle.class, null), from(android.content.ClipData.class, null), from(int.class, 0),
                from(boolean.class, false), from(boolean.class, false), from(boolean.class, false),
                from(android.net.Uri[].class, null), from(String[].class, null), from(android.net.Network.class, null));
        SupportSQLiteDatabase db = DatabaseHolder.getInstance().getDatabase().getOpenHelper().getWritableDatabase();
        // Clearing both rows first means any row found later was written by this job run.
        db.execSQL("DELETE FROM abtest_server_db WHERE product_id IN (?, ?)", new Object[]{1574, 307});
        DataJobService service = Robolectric.buildService(DataJobService.class).create().get();
        // The loop below polls for the stored rows rather than expecting them when onStartJob
        // returns.
        assertFalse(service.onStartJob(params));
        String baseConfig = null;
        String abModules = null;
        // At most 40 rounds of idle(), about half a second each, so roughly 20 seconds before
        // giving up; the loop stops as soon as both rows exist.
        for (int i = 0; i < 40 && (baseConfig == null || abModules == null); i++) {
            idle();
            baseConfig = stored(db, 1574);
            abModules = stored(db, 307);
        }
        assertTrue(baseConfig, baseConfig.contains("\"daily_horoscope_time\":\"8:00\""));
        assertTrue(abModules, abModules.contains("\"infos_286\"") && abModules.contains("\"infos_397\""));
        assertTrue(EngineConfig.getInstance().hasConfig());
    }

    /** The upload broadcast puts the basic-info record into the statistics log. */
    @Test
    public void uploadBroadcastWritesBasicInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Dropping the static instance makes the broadcast build a fresh StatisticsManager instead
        // of reusing one left from an earlier test.
        ReflectionHelpers.setStaticField(StatisticsManager.class, "instance", null);
        File log = new File(app.getFilesDir(), "statistics.log");
        // Deleting the log first means that its existence afterwards comes from this broadcast.
        log.delete();
        StatisticsUploader.getInstance().sendUploadBroadcast(app);
        idle();
        assertTrue(log.exists());
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("\tbasic_info\t"));
    }

    /**
     * Returns the response text for one product id, or null while no row exists; the cursor is
     * closed on every poll.
     */
    private static String stored(SupportSQLiteDatabase db, int id) {
        try (Cursor row = db.query("SELECT response FROM abtest_server_db WHERE product_id = ?", new Object[]{id})) {
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }

    /**
     * Ten main-looper passes with 50 ms sleeps between them, about 500 ms in all, give background
     * threads time to post results that the next pass runs.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
