// Stand-in for the maker's GDPR SDK (com.cs.bd.gdpr.core.GdprManager), working on local state only:
// consent is kept in SharedPreferences; a user in an EU/EEA country (or the UK) without consent
// must see the policy screen, everyone else goes on.
package com.cs.bd.gdpr.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.cs.bd.gdpr.api.GdprApi;
import com.cs.bd.gdpr.api.GdprConfig;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class GdprManager {
    private static final String TAG = "GdprManager";
    private static final String KEY_CONSENT = "consent";
    private static final Set<String> GDPR_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV",
            "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB"));
    private static final GdprManager INSTANCE = new GdprManager();

    private Context context;
    private GdprConfig config = new GdprConfig();

    public static GdprManager getInstance() {
        return INSTANCE;
    }

    void init(Context context, GdprConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public void checkGdpr(GdprApi.GdprCheckCallback callback) {
        callback.onResult(needsConsent());
    }

    /** True for a user in the GDPR area who has not consented yet. */
    boolean needsConsent() {
        boolean needed = !hasConsent() && isInGdprArea();
        if (config.isDebug()) {
            Log.d(TAG, "needsConsent=" + needed);
        }
        return needed;
    }

    private boolean hasConsent() {
        return config.isGdprAgreed() || (context != null && prefs().getBoolean(KEY_CONSENT, false));
    }

    public void setConsent(boolean consent) {
        prefs().edit().putBoolean(KEY_CONSENT, consent).apply();
    }

    /** Forgets the user's consent, so the policy screen comes again where it is needed. */
    public void clearUserData() {
        config.setGdprAgreed(false);
        prefs().edit().clear().commit();
    }

    private boolean isInGdprArea() {
        return GDPR_COUNTRIES.contains(getCountry());
    }

    /** The country of the SIM, else of the mobile network, else of the locale. */
    private String getCountry() {
        String country = null;
        TelephonyManager tm = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            country = tm.getSimCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country == null ? "" : country.toUpperCase(Locale.US);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("gdpr_sdk", Context.MODE_PRIVATE);
    }
}
