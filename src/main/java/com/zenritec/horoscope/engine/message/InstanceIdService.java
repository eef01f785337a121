/*
 * Handles Firebase instance-ID token refreshes. When the refreshed token is null or empty, it uses
 * the current InstanceID token instead, then hands that token to AppsFlyer as the uninstall token
 * and logs it.
 */
package com.zenritec.horoscope.engine.message;

import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.base.firebasesdk.service.BaseInstanceIdService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.zenritec.horoscope.utils.Logger;

public class InstanceIdService extends BaseInstanceIdService {

    @Override
    public void onTokenRefreshed(String refreshedToken) {
        // Fall back to the current InstanceID token.
        if (refreshedToken == null || TextUtils.isEmpty(refreshedToken)) {
            refreshedToken = FirebaseInstanceId.getInstance().getToken();
        }
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), refreshedToken);
        Logger.debug("FirebaseSdk", "Token: " + refreshedToken);
    }
}
