/*
 * Adds a version-code range on top of the include and exclude lists inherited from ListFilter;
 * unlike RangeFilter, a single bound is allowed.
 */
package com.base.firebasesdk.filter.rule;

import android.content.Context;
import android.text.TextUtils;

import com.base.common.device.DeviceInfoHelper;

public class VersionFilter extends ListFilter {
    private String min = "";
    private String max = "";

    public void setMin(String min) {
        this.min = min;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public boolean isVersionInRange(Context context) {
        if (!TextUtils.isEmpty(max) || !TextUtils.isEmpty(min)) {
            int version = DeviceInfoHelper.getVersionCode(context);
            // One-sided bounds are inclusive, e.g. min 120 alone rejects version 118 and accepts
            // 120; non-numeric bounds make parseInt throw NumberFormatException.
            if (!TextUtils.isEmpty(min) && TextUtils.isEmpty(max)) {
                return version >= Integer.parseInt(min);
            } else if (TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)) {
                return version <= Integer.parseInt(max);
            } else if (TextUtils.isEmpty(min) || TextUtils.isEmpty(max)) {
                return false;
            } else {
                // With both bounds set, the version must lie within min..max inclusive.
                return !(version < Integer.parseInt(min) || version > Integer.parseInt(max));
            }
        } else {
            return true;
        }
    }

    public static String getFilterClassName() {
        return VersionFilter.class.getPackage().getName() + ".VersionFilter";
    }
}
