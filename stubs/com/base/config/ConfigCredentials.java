// Stand-in for the maker's config credentials (not served by any registry). init reads them from
// the application's manifest meta-data: "com.base.config.APP_KEY", "com.base.config.PUBLIC_KEY"
// (Base64 X.509 RSA key), "com.base.config.KEYSTORE_PATH" and "com.base.config.KEYSTORE_PASSWORD";
// a missing entry reads as null.
package com.base.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ConfigCredentials {

    private static Bundle metaData;

    public static void init(Context context) {
        try {
            metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            metaData = null;
        }
    }

    private static String get(String name) {
        return metaData == null ? null : metaData.getString("com.base.config." + name);
    }

    public static String getAppKey() {
        return get("APP_KEY");
    }

    public static String getPublicKey() {
        return get("PUBLIC_KEY");
    }

    public static String getKeystorePath() {
        return get("KEYSTORE_PATH");
    }

    public static String getKeystorePassword() {
        return get("KEYSTORE_PASSWORD");
    }
}
