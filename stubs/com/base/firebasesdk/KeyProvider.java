// Stand-in for the maker's Firebase SDK key provider (not served by any registry): the app key from
// the application's manifest meta-data "com.base.firebasesdk.APP_KEY", null when absent.
package com.base.firebasesdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class KeyProvider {

    public static String getKey(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString("com.base.firebasesdk.APP_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
