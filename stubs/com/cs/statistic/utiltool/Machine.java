// Stand-in for the maker's statistics SDK device tool (not served by any registry).
package com.cs.statistic.utiltool;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class Machine {

    /** The SIM's country code; when there is none and useLocale, the device locale's; else "". */
    public static String getSimCountryIso(Context context, boolean useLocale) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony == null ? null : telephony.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = useLocale ? Locale.getDefault().getCountry() : "";
        }
        return country;
    }
}
