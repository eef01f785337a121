// Stand-in for the maker's charge-locker ad screen (com.cs.bd.dyload.pl.chargelocker): starts no
// service and shows no locker or ad.
package com.cs.bd.dyload.pl.chargelocker;

import android.content.Context;

public class ChargeLockerAPI {

    public static void initAPI(Context context, String goId, long installTime, int testUser, String buyChannel,
                               int versionCode) {
    }

    public static void setShowLog(Context context, boolean show) {
    }

    public static void setBuychannelAndUserFrom(Context context, CLProductType productType, String buyChannel,
                                                int userFrom) {
    }

    public static void setLockerADSwitch(Context context, boolean enabled) {
    }

    public static void stopChargeLockerService(Context context, int reason) {
    }
}
