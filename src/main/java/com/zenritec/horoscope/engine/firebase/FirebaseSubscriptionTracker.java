/*
 * Reads two Firebase Remote Config strings that predict whether a user will subscribe, reports
 * them to the app's statistics uploader, and stores a compact result. fetchPredictionConfig turns
 * the values into "1" (subscribe), "2" (not subscribe) or an empty string and saves it under one
 * key in the "sp_app_setting" preferences. trackFreeTrial logs a Firebase Analytics free-trial
 * event and, when that stored value is non-empty, also uploads it as the prediction entry.
 */
package com.zenritec.horoscope.engine.firebase;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.model.statistics.StatisticsEvent;
import com.zenritec.horoscope.utils.Logger;

import java.util.HashMap;
import java.util.Map;

// 订阅预测
public class FirebaseSubscriptionTracker {

    private FirebaseSubscriptionTracker() {
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, lazily and thread-safely,
     * when getInstance first touches Holder.
     */
    private static final class Holder {
        private static final FirebaseSubscriptionTracker INSTANCE = new FirebaseSubscriptionTracker();
    }

    public static FirebaseSubscriptionTracker getInstance() {
        return Holder.INSTANCE;
    }

    public void fetchPredictionConfig() {


        Map<String, Object> remoteConfigDefaults = new HashMap<>();
        // Both defaults are "default_value", which matches neither "subscribe" nor
        // "not_subscribe", so with nothing activated the callback takes the no-prediction branch.
        remoteConfigDefaults.put("subscription_prediction_enabled", "default_value");
        remoteConfigDefaults.put("zd_subscription_prediction_ab", "default_value");

        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaults(remoteConfigDefaults);
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(Logger.isDebug())
                .build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.fetch().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // Only a successful fetch is activated; on failure the reads below still run on
                // the previously active values or the defaults, so a result is stored either way.
                if (task.isSuccessful()) {
                    remoteConfig.activateFetched();
                }

                String predictionConfig = remoteConfig.getString("subscription_prediction_enabled");
                String predictionAB = remoteConfig.getString("zd_subscription_prediction_ab");

                Logger.log("FireBasePredictions", "config:" + predictionConfig + " | ab: " + predictionAB);
                StatisticsUploader.getInstance().newBuilder("t000_debug")
                        .setSource("11").setValue("config:" + predictionConfig + ",ab: " + predictionAB).upload();

                String predictionEntryValue = "";
                // "subscribe" in either key wins over "not_subscribe" in the other: config
                // "not_subscribe" with ab "subscribe" enters this branch and stores "1".
                if ((predictionConfig != null && "subscribe".equals(predictionConfig)) || (predictionAB != null && "subscribe".equals(predictionAB))) {
                    Logger.log("FireBasePredictions", "符合订阅预测--订阅，上传59统计：firebase_j005");
                    StatisticsUploader.uploadStaticData(new StatisticsEvent("firebase_j005")
                            .setSource("1"));
                    predictionEntryValue = "1";
                } else if ((predictionConfig != null && "not_subscribe".equals(predictionConfig)) || (predictionAB != null && "not_subscribe".equals(predictionAB))) {
                    Logger.log("FireBasePredictions", "符合订阅预测--不订阅，上传59统计：firebase_j005");
                    StatisticsUploader.uploadStaticData(new StatisticsEvent("firebase_j005")
                            .setSource("2"));
                    predictionEntryValue = "2";
                } else {
                    Logger.log("FireBasePredictions", "不符合订阅预测，不上传59统计：firebase_j005");
                }

                // Written synchronously on every completion; in the no-match case the empty string
                // replaces any earlier prediction, so trackFreeTrial then skips its upload.
                SharedPrefs.getInstance("sp_app_setting").setStringSync("sp_key_fire_base_subscribe_prediction", predictionEntryValue);
            }
        });

    }

    public void trackFreeTrial(String sku) {
        Bundle bundle = new Bundle();
        bundle.putString("item_name", sku);
        FirebaseAnalytics.getInstance(HoroscopeApp.getAppContext()).logEvent("free_trial_subscription", bundle);

        Logger.log("FireBasePredictions", "上传FireBase打点：free_trial_subscription | sku：" + sku);

        String predictionEntryValue = SharedPrefs.getInstance("sp_app_setting").getString("sp_key_fire_base_subscribe_prediction");
        // An empty or missing value means no prediction is stored, so only the Firebase event
        // above is sent.
        if (!TextUtils.isEmpty(predictionEntryValue)) {
            Logger.log("FireBasePredictions", "上传104预测结果统计：t000_prediction_subscribe入口" + predictionEntryValue);
            StatisticsUploader.getInstance().newBuilder("t000_prediction_subscribe").setSource(predictionEntryValue).upload();
        }


    }

}
