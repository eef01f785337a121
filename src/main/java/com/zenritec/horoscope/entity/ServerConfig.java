/*
 * Picks the server base URL from a switch stored in the "user_config" preferences under
 * "key_server_type", and lets callers flip that switch. getServerUrl reads the switch on every
 * call, so a toggle takes effect on the next call.
 */
package com.zenritec.horoscope.entity;

import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.utils.HoroscopeTextUtils;

public class ServerConfig {

    public static String getServerUrl() {
        int serverType = SharedPrefs.getInstance("user_config")
                .getIntOrDefault("key_server_type", 0);
        String serverUrl;
        if (serverType == 0) {
            serverUrl = "https://server.example";
        } else {
            serverUrl = HoroscopeTextUtils.decode("aHR0cDovL2hvcm9zY29wZS1kZXYuM2cubmV0LmNuLw==");
        }

        return serverUrl;
    }

    /**
     * A stored 0 becomes 1 and any other value becomes 0. Returns true when the new value is 0,
     * which means the fixed URL is selected.
     */
    public static boolean toggleServerType() {
        int serverType = SharedPrefs.getInstance("user_config")
                .getIntOrDefault("key_server_type", 0);

        serverType = serverType == 0 ? 1 : 0;

        SharedPrefs.getInstance("user_config")
                .setInt("key_server_type", serverType);

        return serverType == 0;
    }
}
