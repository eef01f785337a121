// Stand-in for the maker's com.base.net host settings (not served by any registry): the host that
// requests go to when the caller sets none, over http when plainHttp, else https.
package com.base.net.host;

public class HostSettings {

    private static String baseUrl;

    public static void configure(boolean plainHttp, String host) {
        baseUrl = (plainHttp ? "http://" : "https://") + host;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
