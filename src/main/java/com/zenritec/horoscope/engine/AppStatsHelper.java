/*
 * Keeps app-wide flags, timestamps and statistics events for the horoscope app in two preference
 * stores, "sp_go_user" and "user_config", behind static methods with no instance state. Most
 * writers are one-shot: they check a boolean key and set it, so each event or prompt happens at
 * most once while the store keeps that key. Start-time uploads depend on saveProcessStartTime and
 * saveAppStartTime having run first, because computeStartDurations subtracts those stored times
 * from the current time. A few checks return fixed values, and the palm-scan checks hand off to
 * LuckyDrawManager.
 */
package com.zenritec.horoscope.engine;

import android.app.Activity;

import com.cs.bd.ad.AdSdkApi;
import com.cs.statistic.utiltool.Machine;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.appsflyer.AppsFlyerStatistic;
import com.zenritec.horoscope.engine.buychannel.BuyChannelSdk;
import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;
import com.zenritec.horoscope.engine.pricing.CountryCurrency;
import com.zenritec.horoscope.engine.pricing.PremiumGate;
import com.zenritec.horoscope.entity.AdSourceMapper;
import com.zenritec.horoscope.entity.data.BuyChannelEvent;
import com.zenritec.horoscope.utils.AppUtils2;
import com.zenritec.horoscope.utils.DateUtils2;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.ThreadUtils;
import com.zenritec.horoscope.widget.QuotaDialog;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class AppStatsHelper {

    /**
     * Returns a fixed true; isFlagC, isFlagB, canShowPush and isFlagA do the same, and
     * isLegacyMode is a fixed false, so branches on these never change at runtime.
     */
    public static boolean shouldShowAllPrivileges() {
        return true;
    }

    public static boolean isFlagC() {
        return true;
    }

    public static boolean isFlagB() {
        return true;
    }

    public static boolean canShowPush() {
        return true;

    }

    public static boolean isFlagA() {
        return true;
    }

    public static boolean isLegacyMode() {
        return false;
    }

    /**
     * Palm-scan quota is kept by LuckyDrawManager, and this method and the next two only forward
     * to it.
     */
    public static boolean canUsePalmScan() {
        return LuckyDrawManager.canDrawLucky();
    }

    public static boolean hasPalmScanQuota() {
        return LuckyDrawManager.hasDrawnLuckyConfig();
    }

    public static void setPalmQuota(int cnt) {
        LuckyDrawManager.drawLuckyPrize(cnt);
    }

    /**
     * True only when AdSourceMapper reports enabled and also not supported.
     */
    public static boolean isRatingPromptEligible() {
        return AdSourceMapper.isEnabled() && !AdSourceMapper.isSupported();
    }

    /**
     * The flag only goes from false to true here, and isRateDialogShown reads the same key with a
     * default of false.
     */
    public static void markRateDialogShown() {
        SharedPrefs usersp = SharedPrefs.getInstance("sp_go_user");
        final boolean alreadyShow = usersp.getBooleanOrDefault("key_not_show_rate_dailog", false);
        if (!alreadyShow) {
            usersp.setBoolean("key_not_show_rate_dailog", true);
        }
    }

    public static boolean isRateDialogShown() {
        SharedPrefs usersp = SharedPrefs.getInstance("sp_go_user");
        return usersp.getBooleanOrDefault("key_not_show_rate_dailog", false);
    }

    /**
     * Needs both the buy-channel SDK flag and an unset debug switch in "sp_go_user".
     */
    public static boolean isAllFunctionsEnabled() {
        SharedPrefs usersp = SharedPrefs.getInstance("sp_go_user");
        return BuyChannelSdk.isSdkFlagged() && !usersp.getBoolean("key_debug_all_func_switch");
    }

    public static boolean isOriginalChannel() {
        return "original".equals("");
    }

    public static boolean isCountryUnknown() {
        return "".equals(AppStatsHelper.getSimCountry());
    }

    /**
     * Posts a new BuyChannelEvent on the default EventBus, so any subscriber to that type gets it.
     */
    public static void postHomeRefreshEvent() {
        EventBus.getDefault().post(new BuyChannelEvent());
    }

    /**
     * Every outcome closes the activity: confirm, cancel and dismiss each call finish().
     */
    public static void showPalmQuotaDialog(final Activity activity) {
        new QuotaDialog(activity, R.style.kk)
                .setTitleRes(R.string.mc)
                .setMessageRes(R.string.na)
                .setConfirmRes(R.string.m_)
                .setCancelRes(R.string.dk)
                .setListener(new QuotaDialog.QuotaDialogListener() {
                    @Override
                    public void onConfirm() {
                        activity.finish();
                        StatisticsUploader.getInstance().newBuilder("c000_palmscanner_quota_ok").upload();
                    }

                    @Override
                    public void onCancel() {
                        activity.finish();
                        StatisticsUploader.getInstance().newBuilder("c000_palmscanner_quota_cancel").upload();
                    }

                    @Override
                    public void onDismiss() {
                        // A dismissal is routed through onCancel, so it finishes the activity and
                        // is logged as a cancel.
                        onCancel();
                    }
                }).show();
        // The impression event is uploaded as soon as show() returns, whatever the user picks
        // later.
        StatisticsUploader.getInstance().newBuilder("f000_palmscanner_quota").upload();
    }

    /**
     * Ids are stored as strings in one set; the first click creates the set, and an id already
     * present causes no write.
     */
    public static void markQuizTopicClicked(int topicId) {
        String topicString = String.valueOf(topicId);
        SharedPrefs usersp = SharedPrefs.getInstance("sp_go_user");
        Set<String> stringSet = usersp.getStringSet("key_clicked_quiz_topic");
        if (stringSet == null) {
            Set<String> newSet = new HashSet<String>();
            newSet.add(topicString);
            usersp.setStringSet("key_clicked_quiz_topic", newSet);
        } else if (!stringSet.contains(topicString)) {
            stringSet.add(topicString);
            usersp.setStringSet("key_clicked_quiz_topic", stringSet);
        }
    }

    public static void saveVersionCheckTime() {
        SharedPrefs usersp = SharedPrefs.getInstance("sp_go_user");
        usersp.setLong("key_version_check_time", System.currentTimeMillis());
    }

    /**
     * The window is 8 * 3600 * 1000 = 28,800,000 ms, which fits in an int, so a check stored 3
     * hours ago counts and one stored 9 hours ago does not. A stored time of 0 always means no
     * check.
     */
    public static boolean hasCheckedVersion() {
        SharedPrefs usersp = SharedPrefs.getInstance("sp_go_user");
        final long versionCheckTime = usersp.getLong("key_version_check_time");
        return versionCheckTime != 0 && System.currentTimeMillis() - versionCheckTime <= 8 * 3600 * 1000;
    }

    public static void saveNewVersionCode(int versionCode) {
        SharedPrefs usersp = SharedPrefs.getInstance("sp_go_user");
        usersp.setInt("key_new_version_code", versionCode);
    }

    public static int getNewVersionCode() {
        SharedPrefs usersp = SharedPrefs.getInstance("sp_go_user");
        return usersp.getIntOrDefault("key_new_version_code", 0);
    }

    /**
     * The key is just the decimal id, so id 42 uses key "42" in the same store as the named keys.
     */
    public static void saveStringForId(int id, String value) {
        SharedPrefs usersp = SharedPrefs.getInstance("sp_go_user");
        final String key = String.valueOf(id);
        usersp.setString(key, value);
    }

    public static String getStringForId(int id) {
        SharedPrefs usersp = SharedPrefs.getInstance("sp_go_user");
        final String key = String.valueOf(id);
        return usersp.getString(key);
    }

    public static void saveAppStartTime() {
        SharedPrefs usersp = SharedPrefs.getInstance("sp_go_user");
        usersp.setLong("key_app_start_time", System.currentTimeMillis());
    }

    public static void saveProcessStartTime() {
        SharedPrefs usersp = SharedPrefs.getInstance("sp_go_user");
        usersp.setLong("key_process_start_time", System.currentTimeMillis());
    }

    /**
     * Runs once per store: the category is the bucketed seconds since process start and the label
     * is the raw seconds since app start.
     */
    public static void uploadUserType(String result) {
        boolean isUploaded = checkAndMarkOnce("key_already_upload_user_type_consuming");
        if (!isUploaded) {
            String[] durations = computeStartDurations();
            StatisticsUploader.getInstance().newBuilder("t000_app_userid")
                    .setValue(result)
                    .setCategory(bucketDays(durations[0]))
                    .setLabel(durations[1])
                    .upload();
        }
    }

    /**
     * Like uploadUserType, but the category is the raw seconds since process start, with no
     * bucketing.
     */
    public static void uploadHomeEnter() {
        boolean isUploaded = checkAndMarkOnce("key_already_upload_enter_consuming");
        if (!isUploaded) {
            String[] durations = computeStartDurations();
            StatisticsUploader.getInstance().newBuilder("t000_app_home")
                    .setCategory(durations[0])
                    .setLabel(durations[1])
                    .upload();
        }
    }

    /**
     * Returns true if the key was already set. On the first call it sets the key and returns
     * false, so callers upload only on that call.
     */
    private static boolean checkAndMarkOnce(String key) {
        boolean isUploaded = true;
        SharedPrefs usersp = SharedPrefs.getInstance("sp_go_user");
        final boolean value = usersp.getBoolean(key);
        if (!value) {
            usersp.setBoolean(key, true);
            isUploaded = false;
        }
        return isUploaded;
    }

    /**
     * Index 0 is now minus the stored process start and index 1 is now minus the stored app start,
     * both in whole seconds; 5,500 ms becomes "5".
     */
    private static String[] computeStartDurations() {
        SharedPrefs usersp = SharedPrefs.getInstance("sp_go_user");
        final long procStart = usersp.getLong("key_process_start_time");
        final long appStart = usersp.getLong("key_app_start_time");
        long now = System.currentTimeMillis();
        long durationP2H = now - procStart;
        long durationA2H = now - appStart;
        String[] durations = new String[]{
                String.valueOf(durationP2H / 1000),
                String.valueOf(durationA2H / 1000),
        };
        return durations;
    }

    /**
     * Maps a whole-number string to a bucket "1" to "8" for values 1 through 8. Values of 0 or
     * below, and values above 8, give "9", so "0" and "150" both give "9", and an empty string
     * gives "-1". A non-numeric string makes parseLong throw.
     */
    private static String bucketDays(String daysString) {
        String days;
        if (daysString.isEmpty()) {
            days = "-1";
        } else {
            long dayLong = Long.parseLong(daysString);
            if (dayLong > 0 && dayLong <= 1) {
                days = "1";
            } else if (dayLong > 1 && dayLong <= 2) {
                days = "2";
            } else if (dayLong > 2 && dayLong <= 3) {
                days = "3";
            } else if (dayLong > 3 && dayLong <= 4) {
                days = "4";
            } else if (dayLong > 4 && dayLong <= 5) {
                days = "5";
            } else if (dayLong > 5 && dayLong <= 6) {
                days = "6";
            } else if (dayLong > 6 && dayLong <= 7) {
                days = "7";
            } else if (dayLong > 7 && dayLong <= 8) {
                days = "8";
            } else {
                days = "9";
            }
        }
        return days;
    }

    public static void saveTarotBirthDay(String bDay) {
        SharedPrefs sp = SharedPrefs.getInstance("sp_go_user");
        sp.setString("key_tarot_birth_day", bDay);
    }

    public static String getTarotBirthDay() {
        SharedPrefs sp = SharedPrefs.getInstance("sp_go_user");
        return sp.getString("key_tarot_birth_day");
    }

    /**
     * Generic one-way flag for any key; isFlagSet reads it back with a default of false.
     */
    public static void markFlagOnce(String key) {
        SharedPrefs usersp = SharedPrefs.getInstance("sp_go_user");
        final boolean alreadySet = usersp.getBooleanOrDefault(key, false);
        if (!alreadySet) {
            usersp.setBoolean(key, true);
        }
    }

    public static boolean isFlagSet(String topicKey) {
        SharedPrefs usersp = SharedPrefs.getInstance("sp_go_user");
        return usersp.getBooleanOrDefault(topicKey, false);
    }

    public static boolean hasChosenHoroscope() {
        SharedPrefs configsharesPrefs = SharedPrefs.getInstance("user_config");
        boolean haschoose = configsharesPrefs.getBooleanOrDefault("key_had_choose_horoscope", false);
        return haschoose;
    }

    public static boolean isCampaignSourceSent() {
        SharedPrefs usersp = SharedPrefs.getInstance("sp_go_user");
        final boolean key = usersp.getBooleanOrDefault("sp_key_campagin_soure_statistic", false);
        return key;
    }

    /**
     * Writes with the synchronous setter, unlike markRateDialogShown, and only when the flag is
     * not yet set.
     */
    public static void markCampaignSourceSent() {
        SharedPrefs usersp = SharedPrefs.getInstance("sp_go_user");
        final boolean key = usersp.getBooleanOrDefault("sp_key_campagin_soure_statistic", false);
        if (!key) {
            usersp.setBooleanSync("sp_key_campagin_soure_statistic", true);
        }
    }

    /**
     * Once per store, labels the event with the seconds since process start.
     */
    public static void uploadCampaignTime() {
        boolean isUploaded = checkAndMarkOnce("sp_key_campaign_time");
        if (!isUploaded) {
            String[] durations = computeStartDurations();
            StatisticsUploader.getInstance().newBuilder("t000_campaign_time")
                    .setLabel(durations[0])
                    .upload();
        }
    }

    /**
     * The key is the prefix followed by the type, so type 2 reads
     * "key_already_show_photo_sample2".
     */
    public static boolean isPhotoSampleShown(int type) {
        String realKey = "key_already_show_photo_sample" + String.valueOf(type);
        SharedPrefs usersp = SharedPrefs.getInstance("sp_go_user");
        return usersp.getBooleanOrDefault(realKey, false);
    }

    /**
     * Stored in "user_config", not "sp_go_user", with the synchronous setter.
     */
    public static void markBuyChannelSucceeded() {
        SharedPrefs configsharesPrefs = SharedPrefs.getInstance("user_config");
        configsharesPrefs.setBooleanSync("key_buy_channel_check_succeed", true);
    }

    public static String getSimCountry() {
        return Machine.getSimCountryIso(HoroscopeApp.getAppContext(), true).toUpperCase();
    }

    public static boolean isNoAd() {
        return AdSdkApi.isNoad(HoroscopeApp.getAppContext(), false);
    }

    /**
     * Only the first exit is handled. The restriction event is uploaded only when isNoAd is true,
     * and the exit flag is set either way.
     */
    public static void onAppExit() {
        SharedPrefs configSharedPrefs = SharedPrefs.getInstance("user_config");
        final boolean alreadyExit = configSharedPrefs.getBooleanOrDefault("key_already_exit_app", false);
        if (!alreadyExit) {
            if (AppStatsHelper.isNoAd()) {
                Logger.error("");
                StatisticsUploader.getInstance()
                        .newBuilder("t000_user_restrict")
                        .upload();
            } else {
                Logger.error("");
            }
            configSharedPrefs.setBooleanSync("key_already_exit_app", true);
        }
    }

    public static void uploadSubscriptionEvent() {
        final SharedPrefs usersp = SharedPrefs.getInstance("sp_go_user");
        // The default is true, so a store without the key qualifies until the tracking below
        // clears it.
        final boolean uploadException = usersp.getBooleanOrDefault("key_has_subscribe_af", true);
        final long subscribeTime = usersp.getLongOrDefault("key_subscribe_time", 0L);
        // The formatted date feeds only the log line.
        SimpleDateFormat format = new SimpleDateFormat("EEE,dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
        Logger.info("订阅时间戳： " + subscribeTime + ":订阅时间戳转换：" + format.format(new Date(subscribeTime))
                + ":是否需要上传打点：" + (uploadException ? "" : ""));
        // All four must hold: the flag is still set, premium is active, a subscription time is
        // stored, and the call is not a double click.
        if (uploadException && PremiumGate.checkPremium() && subscribeTime != 0 && !AppUtils2.isDoubleClick()) {
            HoroscopeDataManager.getInstance().fetchIpInfo();
            // The expiry check and tracking run on the main thread one second after fetchIpInfo is
            // started.
            ThreadUtils.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean third_day = DateUtils2.isServerTimeExpired(subscribeTime);
                    if (third_day) {
                        Logger.info("满足条件，时间超过三天，上传AF统计");
                        AppsFlyerStatistic
                                .create("subscription_active_after3day")
                                .setRevenue(usersp.getLong("key_subscribe_price"))
                                .setCurrency(CountryCurrency.getCurrencyCode(""))
                                .track();
                        // Clearing the flag after tracking stops any later call from sending the
                        // AppsFlyer event again.
                        usersp.setBooleanSync("key_has_subscribe_af", false);
                    }
                }
            }, 1000L);
        }
    }
}
