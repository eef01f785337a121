package com.zenritec.horoscope;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for services, as a phone would do it: each service the app asked the system to start (and the
 * manifest declares) is created and gets its start command. Robolectric only records the request.
 */
public final class StartedServices {

    private StartedServices() {
    }

    /** Runs the services asked for since the last call; returns their class names. */
    public static List<String> run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> started = new ArrayList<>();
        // Each call removes the request, so every request runs once and the next run() sees only
        // new ones.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // Services the manifest doesn't declare resolve to null and are skipped, as the system
            // would ignore them.
            ResolveInfo declared = app.getPackageManager().resolveService(intent, 0);
            if (declared != null) {
                Class<? extends Service> type = Class.forName(declared.serviceInfo.name).asSubclass(Service.class);
                // Flags 0. The start id counts 1, 2, ... within this call only.
                Robolectric.buildService(type, intent).create().startCommand(0, started.size() + 1);
                started.add(type.getName());
            }
        }
        return started;
    }
}
