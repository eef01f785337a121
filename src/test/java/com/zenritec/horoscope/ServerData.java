package com.zenritec.horoscope;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.StubServer;

/** The stand-in server's data files, as the tests compare the app's screens with them. */
public final class ServerData {

    private ServerData() {
    }

    public static String read(String file) throws Exception {
        // Read as UTF-8.
        return new String(Files.readAllBytes(StubServer.dataDir().resolve(file)), StandardCharsets.UTF_8);
    }

    /** True when a view on screen shows a whole text value of the data file. */
    public static boolean showsTextFrom(View view, String data) {
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            // Hidden views don't count. The text must match a whole quoted string in the data, and
            // it must be longer than 5 characters, so short labels or numbers don't match by
            // chance.
            return view.isShown() && text.length() > 5 && data.contains("\"" + text + "\"");
        }
        // Depth-first search that stops at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsTextFrom(((ViewGroup) view).getChildAt(i), data)) {
                    return true;
                }
            }
        }
        return false;
    }
}
