/*
 * Signs the device in as a guest: login sets up AppEnvironment with the channel and product id,
 * then registerVisitor registers a user id. On success it requests a token and stores it as
 * guestUserId, which getGuestId returns, so the value is null until that token arrives. Failed
 * registration retries through a shared counter, and once that runs out a debug statistic is
 * uploaded.
 */
package com.zenritec.horoscope.engine;

import android.content.Context;
import android.text.TextUtils;

import com.cs.account.AppEnvironment;
import com.cs.account.TokenCallback;
import com.cs.account.callback.ResultCallback;
import com.cs.statistic.StatisticsManager;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.utils.AppUtils2;
import com.zenritec.horoscope.utils.AppUtils3;
import com.zenritec.horoscope.utils.Logger;

public class GuestLoginManager {
    /**
     * This counter is static and never reset, so the whole process gets at most three registration
     * retries.
     */
    private static volatile int retryCount = 3;

    private String guestUserId;

    private static class GuestLoginHolder {
        private static final GuestLoginManager instance = new GuestLoginManager();
    }

    public static GuestLoginManager getInstance() {
        return GuestLoginHolder.instance;
    }

    /**
     * AppEnvironment is set up before registration, and calling registerVisitor directly skips
     * that setup.
     */
    public void login(Context context) {
        AppEnvironment.init(context);
        AppEnvironment.setChannel(AppUtils3.getChannel(context));
        AppEnvironment.setProductId(AppUtils3.getCid(context));
        registerVisitor();
    }

    public void registerVisitor() {
        String userId = StatisticsManager.getUserId(HoroscopeApp.getAppContext());
        // When the statistics SDK has no user id, the Android id is used and a debug event records
        // the fallback.
        if (TextUtils.isEmpty(userId)) {
            userId = AppUtils2.getAndroidId(HoroscopeApp.getAppContext());

            StatisticsUploader.getInstance()
                    .newBuilder("t000_debug")
                    .setLabel("StatisticsManager getUserId return null")
                    .upload();

            Logger.info("StatisticsManager getUserId return null");
        }

        AppEnvironment.register(userId, new ResultCallback() {
            @Override
            public void onSuccess() {
                Logger.info("游客登陆成功 ");
                fetchGuestId();
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.info("");
                // The retry starts before the decrement. Counts 3, 2 and 1 each retry, and the
                // fourth failure uploads the "visitor register failed" event.
                if (retryCount > 0) {
                    registerVisitor();
                    Logger.info("" + retryCount);
                    retryCount--;
                } else {
                    StatisticsUploader.getInstance()
                            .newBuilder("t000_debug")
                            .setValue("2")
                            .setLabel("visitor register failed")
                            .upload();
                }
            }
        });
    }

    private void fetchGuestId() {
        // A token failure is ignored, so guestUserId keeps its earlier value, or null if no token
        // ever arrived.
        AppEnvironment.requestToken(new TokenCallback() {
            @Override
            public void onSuccess(String token) {
                guestUserId = token;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    public String getGuestId() {
        return guestUserId;
    }

}
