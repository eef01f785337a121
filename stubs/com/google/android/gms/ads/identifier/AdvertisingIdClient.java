// Stand-in for play-services-ads-identifier (plain: there are no Google Play services here). Asking for the
// advertising id fails as it does on a device without Play services.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {

    /** Play services' ConnectionResult.SERVICE_MISSING. */
    private static final int SERVICE_MISSING = 1;

    public static final class Info {

        private final String advertisingId;
        private final boolean limitAdTrackingEnabled;

        public Info(String advertisingId, boolean limitAdTrackingEnabled) {
            this.advertisingId = advertisingId;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return advertisingId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, IllegalStateException, GooglePlayServicesNotAvailableException,
            GooglePlayServicesRepairableException {
        // Throws on every call, so callers never receive an Info here.
        throw new GooglePlayServicesNotAvailableException(SERVICE_MISSING);
    }
}
