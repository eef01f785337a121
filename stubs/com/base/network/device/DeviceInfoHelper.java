// Stand-in for the maker's com.base.network device helper (not served by any registry): facts from
// the Android APIs.
package com.base.network.device;

import android.content.Context;
import android.os.Build;

public class DeviceInfoHelper {

    public static String getDeviceId(Context context) {
        return com.base.common.device.DeviceInfoHelper.getAndroidId(context);
    }

    public static String getCountry(Context context) {
        return com.base.common.device.DeviceInfoHelper.getCountry(context);
    }

    public static int getAppVersionCode(Context context) {
        return com.base.common.device.DeviceInfoHelper.getVersionCode(context);
    }

    public static String getSystemVersionName() {
        return Build.VERSION.RELEASE;
    }
}
