/*
 * Holds the remotely delivered ad and base settings in one lazily created instance and answers
 * feature and ad checks from them. applyConfig fills three SparseArrays, each keyed by the integer
 * position parsed from its items. Ad type codes pass through switch tables to reach those keys,
 * and a code a table does not list yields -1. updateBaseConfig swaps in the base response, passes
 * its notification choice to NotificationSettings unless the user set it by hand, and reschedules
 * the daily today and tomorrow pushes only when their time of day changed. Until a base response
 * arrives, most getters return fixed defaults.
 */
package com.zenritec.horoscope.engine;

import android.text.TextUtils;
import android.util.SparseArray;

import com.zenritec.horoscope.engine.buychannel.BuyChannelSdk;
import com.zenritec.horoscope.engine.notification2.NotificationSettings;
import com.zenritec.horoscope.engine.user.UserInstallTracker;
import com.zenritec.horoscope.engine.notification.ForecastNotifier;
import com.zenritec.horoscope.entity.AdConfig;
import com.zenritec.horoscope.entity.model.abtest.AdResponse;
import com.zenritec.horoscope.entity.model.abtest.AdResponse.AdData.ClickAreaInfo;
import com.zenritec.horoscope.entity.model.abtest.AdResponse.AdData.ClickAreaInfo.ClickAreaItem;
import com.zenritec.horoscope.entity.model.abtest.AdResponse.AdData.CloseChanceInfo.CloseChanceItem;
import com.zenritec.horoscope.entity.model.abtest.AdResponse.AdData.TimeSplitInfo.TimeSplitItem;
import com.zenritec.horoscope.entity.model.config.BaseConfigResponse;
import com.zenritec.horoscope.utils.Logger;

import java.util.Calendar;

//管理广告开关
public class EngineConfig {

    /**
     * Base response; null until updateBaseConfig runs, and most getters test it for null to choose
     * a default.
     */
    private BaseConfigResponse config;
    /**
     * Time-split items keyed by position; mapAdTypeToSlot turns an ad type into this key.
     */
    private SparseArray<TimeSplitItem> pushTimeControls = new SparseArray<>();
    /**
     * Click-area items keyed by position; key 1 is the fallback the region getters use for every
     * ad type.
     */
    private SparseArray<ClickAreaItem> regionControls = new SparseArray<>();
    /**
     * Close-chance items keyed by position; mapToThresholdKey turns a full-screen type into this
     * key.
     */
    private SparseArray<CloseChanceItem> thresholds = new SparseArray<>();

    /**
     * ConfigHolder is only initialized on the first call, and class initialization builds exactly
     * one instance.
     */
    public static EngineConfig getInstance() {
        return ConfigHolder.INSTANCE;
    }

    private EngineConfig() {

    }

    /**
     * Entries are merged and never cleared: put replaces an item with the same key, and keys
     * missing from the response keep their old item. A null response or null data changes nothing.
     * A non-numeric time-split or close-chance position throws NumberFormatException out of this
     * method, and entries stored before it stay.
     */
    public void applyConfig(AdResponse resp) {
        if (null != resp && resp.getData() != null) {
            // The time-split, close-chance and click-area info are each checked for null first.
            if (resp.getData().getTimeSplitInfo() != null) {
                for (TimeSplitItem item : resp.getData().getTimeSplitInfo().getItems()) {
                    int position = Integer.parseInt(item.getPosition());
                    pushTimeControls.put(position, item);
                }
            }
            loadRegionControls(resp);
            if (resp.getData().getCloseChanceInfo() != null) {
                for (CloseChanceItem item : resp.getData().getCloseChanceInfo().getItems()) {
                    int position = Integer.parseInt(item.getPosition());
                    thresholds.put(position, item);
                }
            }
        }
    }

    /**
     * Here a non-numeric position is skipped instead of thrown, and the loop runs only when
     * getFirstItem is non-null.
     */
    private void loadRegionControls(AdResponse resp) {
        ClickAreaInfo info = resp.getData().getClickAreaInfo();
        if (info != null && info.getFirstItem() != null) {
            for (ClickAreaItem item : info.getItems()) {
                try {
                    int position = Integer.parseInt(item.getPosition());
                    regionControls.put(position, item);
                } catch (NumberFormatException e) {
                }
            }
        }
    }


    /**
     * Push times are read before and after the swap so unchanged times are not rescheduled. For
     * example, "20:30" in both responses gives 73800000 twice and no call. The first response
     * compares against -1, so any non-empty time schedules. A time that becomes empty also
     * differs, and -1 is passed on.
     */
    public void updateBaseConfig(BaseConfigResponse resp) {
        long lastSchedule = getTodayPushMillis();
        long lastScheduleTomorrow = getTomorrowPushMillis();

        this.config = resp;

        // Runs after the swap so the new response decides the switches.
        syncNotificationSwitch();

        ForecastNotifier notifier = ForecastNotifier.getInstance();
        long todayPushMillis = getTodayPushMillis();
        if (lastSchedule != todayPushMillis)
            notifier.scheduleTodayPush(todayPushMillis);
        long tomorrowPushMillis = getTomorrowPushMillis();
        if (lastScheduleTomorrow != tomorrowPushMillis)
            notifier.scheduleTomorrowPush(tomorrowPushMillis);
    }

    private TimeSplitItem getTimeControl(int splashAdType) {
        int slot = mapAdTypeToSlot(splashAdType);
        return pushTimeControls.get(slot);
    }

    /**
     * True only when the mapped item exists and its switch state parses to 1; a non-numeric state
     * throws NumberFormatException.
     */
    public boolean isSwitchOn(int splashAdType) {
        TimeSplitItem control = getTimeControl(splashAdType);
        return (control != null && Integer.parseInt(control.getSwitchState()) == 1);
    }

    public boolean isFirstIntervalElapsed(int splashAdType, long lastReloadTime) {
        TimeSplitItem control = getTimeControl(splashAdType);
        // Minutes become milliseconds: firstMonitorTime 5 gives 300000, so this is true once more
        // than 5 minutes have passed. A missing item gives false.
        return (control != null && (System.currentTimeMillis() - lastReloadTime) > control.getFirstMonitorTime() * 60000L);
    }

    /**
     * Two hour windows are read from the item. All four zero, which includes a missing item,
     * allows every time. Otherwise the current time must fall inside either window: 8, 12, 18, 22
     * allows 08:00–12:00 or 18:00–22:00. A window whose end hour is not later than its start hour
     * matches no time, because both ends lie on today.
     */
    public boolean isInAllowedTime(int splashAdType) {
        TimeSplitItem control = getTimeControl(splashAdType);
        int timeStart2 = 0;
        int timeStart1 = 0;
        int timeEnd2 = 0;
        int timeEnd1 = 0;
        if (control != null) {
            timeStart2 = control.getTimeStart2();
            timeStart1 = control.getTimeStart1();
            timeEnd2 = control.getTimeEnd2();
            timeEnd1 = control.getTimeEnd1();
        }

        if (timeStart2 == 0 && timeStart1 == 0 && timeEnd2 == 0 && timeEnd1 == 0) {
            return true;
        } else if (!isWithinHours(timeStart2, timeStart1) && !isWithinHours(timeEnd2, timeEnd1)) {
            Logger.logTag("ZodiacHoroscope", "logicCtrl: 不在给定的时间段(" + timeStart2 + " - " + timeStart1 + "或者" + timeEnd2 + " - " + timeEnd1 + ")内");
            return false;
        } else {
            return true;
        }
    }

    public boolean isSecondIntervalElapsed(int splashAdType, long lastRequestTime) {
        TimeSplitItem control = getTimeControl(splashAdType);
        // Same test as isFirstIntervalElapsed but with timeSplit, measured from lastRequestTime.
        return (control != null && (System.currentTimeMillis() - lastRequestTime) > control.getTimeSplit() * 60000L);
    }

    private static boolean isWithinHours(int hour1, int hour2) {
        // Start and end are today at the given hours with minute zero, and keep the current
        // seconds and milliseconds. The check is strict, so the exact start instant does not
        // count.
        Calendar cal = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, hour1);
        start.set(Calendar.MINUTE, 0);
        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, hour2);
        end.set(Calendar.MINUTE, 0);
        Logger.logTag("ZodiacHoroscope", "after start：" + cal.after(start) + " 时间：" + start.getTime().toString());
        Logger.logTag("ZodiacHoroscope", "before end：" + cal.before(end) + " 时间：" + end.getTime().toString());
        return cal.after(start) && cal.before(end);
    }

    public boolean reachedStartPageCount(int startCount) {
        // False while no base response exists.
        return (config != null) && startCount >= config.getStartPageCount();
    }

    //当数据准备好的时候返回 >=0，否则返回-1
    public long getTodayPushMillis() {
        // The result is an offset from midnight, not an absolute time: "08:30" gives 30600000.
        if (config != null) {
            String time = config.getTodayPushTime();
            if (!TextUtils.isEmpty(time)) {
                Logger.log("推送（今日运势）：每日" + time);
                return parseTimeToMillis(time);
            }
        }
        return -1L;
    }

    public long getTomorrowPushMillis() {
        if (config != null) {
            String time = config.getTomorrowPushTime();
            if (!TextUtils.isEmpty(time)) {
                Logger.log("推送（明日运势）：每日" + time);
                return parseTimeToMillis(time);
            }
        }
        return -1L;
    }

    /**
     * Expects "H:mm", and anything after a second colon is ignored. For "08:30": 8 × 3600000 + 30
     * × 60000 = 30600000. Text with no colon throws ArrayIndexOutOfBoundsException, and
     * non-numeric parts throw NumberFormatException.
     */
    public long parseTimeToMillis(String time) {
        if (TextUtils.isEmpty(time))
            return -1L;
        String[] split = time.split(":");
        return Integer.parseInt(split[0]) * 3600000L + Integer.parseInt(split[1]) * 60000L;
    }

    /**
     * A manual choice by the user wins over the server. Otherwise exactly "100" turns both
     * switches on, and any other value, null included, turns both off.
     */
    private void syncNotificationSwitch() {
        if (config == null)
            return;

        if (NotificationSettings.isManualSetNotificationSwitch()) {
            Logger.log("推送：服务器下发失效，用户已手动设定过推送开关");
        } else if ("100".equals(config.getNotificationGet())) {
            NotificationSettings.setNotificationSwitch(true);
            NotificationSettings.setTomorrowNotificationSwitch(true);
            Logger.log("推送：根据服务器下发，推送开");
        } else {
            NotificationSettings.setNotificationSwitch(false);
            NotificationSettings.setTomorrowNotificationSwitch(false);
            Logger.log("推送：根据服务器下发，推送关");
        }
    }

    //智慧书限制
    public boolean reachedWisdombookLimit(int todayUnlockCount) {
        // Compares against the maximum from parseWisdombookControl, 999 when no config is present.
        return todayUnlockCount >= parseWisdombookControl()[0];
    }

    /**
     * Reads "max;perUnlock": "5;3" gives {5, 3}. Any split that does not yield exactly two parts
     * keeps the defaults {999, 2}.
     */
    public int[] parseWisdombookControl() {
        int[] limits = new int[]{999/*最多解锁次数*/, 2};/*一次解锁多少*/
        if (config != null) {
            String[] split = config.getWisdombookControl().split(";");
            if (split.length == 2) {
                limits[0] = Integer.parseInt(split[0]);
                limits[1] = Integer.parseInt(split[1]);
            }
        }
        return limits;
    }

    public boolean isPremiumOnStart() {
        // Without config this returns true; with config only "1" enables it.
        return (config == null) ? true : "1".equals(config.getStartPremium());
    }

    public boolean isRetainPremiumOnStart() {
        return (config == null) ? true : "1".equals(config.getStartRetainPremium());
    }

    public boolean hasConfig() {
        return config != null;
    }

    public boolean hasTimeControls() {
        return pushTimeControls.size() > 0;
    }

    //自然、敏感、带量用户与买量用户分别按后台配置决定是否弹评分引导
    public boolean shouldShowRatingGuide() {
        // Users the tracker or BuyChannelSdk count as natural or bulk default to off without
        // config; all others default to on. In both cases only "1" enables it.
        if (UserInstallTracker.getInstance().isFeatureEnabled() || BuyChannelSdk.isBulkUser()) {
            if (config == null) {
                Logger.log("评分引导：自然，敏感，带量用户,没有拿到基础服务后台配置，默认关");
                return false;
            } else {
                boolean enable = config.getRatingCtrlNatureUser().equals("1");
                Logger.log("评分引导：自然，敏感，带量用户，基础服务后台配置：" + enable);
                return enable;
            }
        } else {
            if (config == null) {
                Logger.log("评分引导：买量用户,没有拿到基础服务后台配置，默认开");
                return true;
            } else {
                boolean enable = config.getRatingCtrlBuyUser().equals("1");
                Logger.log("评分引导：买量用户，基础服务后台配置：" + enable);
                return enable;
            }
        }
    }

    public boolean isFeatureDisabled() {
        return false;
    }

    public boolean isEnabledByDefault() {
        return true;
    }

    public boolean isPalmSwitchOn() {
        // True without config; with config only "1" enables it.
        return config == null || config.getPalmSwitchNatureUser().equals("1");
    }

    public boolean shouldTrackRandomly() {
        // getTatorTrack is a percentage: 30 makes about 30% of calls true, 0 none, and 100 or more
        // all. Each call draws again, so repeated calls can disagree.
        return config != null && Math.random() * 100.0 < (double) config.getTatorTrack();
    }

    public boolean isLuckyUser() {
        if (config == null) {
            Logger.log("幸运用户配置项", "基础服务配置为空，默认配置项为0");
            return false;
        }

        int probability = config.getLuckyUserRatio();
        Logger.log("幸运用户配置项", "被抽取为幸运用户的概率为：" + probability);

        // Same percentage draw as shouldTrackRandomly, made fresh on every call: a ratio of 10
        // gives true about one call in ten.
        boolean lucky = Math.random() * 100.0 < (double) probability;
        if (lucky) {
            Logger.log("幸运用户配置项", "被抽取为幸运用户");
        } else {
            Logger.log("幸运用户配置项", "没有被抽取为幸运用户");
        }
        return lucky;
    }

    //区域控制 类型
    public String getRegionControlType(int adType) {
        // Lookup order is the exact key from getRegionKey, then key 1, then "0". An unlisted type
        // gets key -1, which normally misses and falls through to key 1.
        String adName = AdConfig.getPageName(adType);
        ClickAreaItem item = regionControls.get(getRegionKey(adType));
        if (item != null) {
            Logger.log(adName + "广告：点击区域控制(类型)：找到了精准服务器配置");
            return item.getClickArea();
        }

        item = regionControls.get(1);//ALL
        if (item != null) {
            Logger.log(adName + "广告：点击区域控制(类型)：未找到了精准服务器配置，采用ALL");
            return item.getClickArea();
        }

        Logger.log(adName + "广告：点击区域控制(类型)：未找到了服务器配置，仅点击区域可点");
        return "0";
    }

    //区域控制 看广告几率
    public int getRegionControlProbability(int adType) {
        // Same lookup order as getRegionControlType. It returns the crowd dilution parsed as an
        // int, which throws if it is not numeric, and 0 when neither key is present.
        String adName = AdConfig.getPageName(adType);
        ClickAreaItem item = regionControls.get(getRegionKey(adType));
        if (item != null) {
            Logger.log(adName + "广告：点击区域控制(概率)：找到了精准服务器配置");
            return Integer.parseInt(item.getCrowdDilution());
        }

        Logger.log(adName + "广告：点击区域控制(概率)：未找到了精准服务器配置，采用ALL");
        item = regionControls.get(1);//ALL
        if (item != null) {
            Logger.log(adName + "广告：点击区域控制(概率)：未找到了服务器配置，默认0");
            return Integer.parseInt(item.getCrowdDilution());
        }

        return 0;
    }

    //插屏广告阀值
    public int getThreshold(int fullScreenType) {
        int index = mapToThresholdKey(fullScreenType);
        CloseChanceItem item = thresholds.get(index);
        // A missing item falls back to defaultThreshold, which is 50 for every type.
        return item != null ? item.getAllowCloseChance() : defaultThreshold(fullScreenType);
    }

    //插屏广告默认阀值
    private int defaultThreshold(int fullScreenType) {
        return 50;
    }

    //广告类型 映射到 配置控制项
    private int mapAdTypeToSlot(int splashAdType) {
        // Unlisted codes stay -1, which getTimeControl looks up and normally misses. Examples:
        // 4102 gives 5, 4106 gives 10, 4112 gives 9.
        int index = -1;//无效索引
        switch (splashAdType) {
            case 4102:
                index = 5;
                break;
            case 4103:
                index = 6;
                break;
            case 4104:
                index = 7;
                break;
            case 4105:
                index = 8;
                break;
            case 4106:
                index = 10;
                break;
            case 4107:
                index = 16;
                break;
            case 4108:
                index = 17;
                break;
            case 4109:
                index = 13;
                break;
            case 4110:
                index = 14;
                break;
            case 4111:
                index = 15;
                break;
            case 4112:
                index = 9;
                break;
            case 4113:
                index = 18;
                break;
            case 4114:
                index = 19;
                break;
            case 4115:
                index = 20;
                break;
            case 4116:
                index = 21;
                break;

            case 4117:
                index = 22;
                break;
            case 4118:
                index = 23;
                break;
            case 4119:
                index = 24;
                break;
            case 4120:
                index = 27;
                break;
            case 4121:
                index = 28;
                break;
            case 4122:
                index = 25;
                break;
            case 4123:
                index = 26;
                break;
            case 4124:
                index = 29;
                break;
            case 4125:
                index = 30;
                break;
            case 4126:
                index = 31;
                break;
            case 4127:
                index = 32;
                break;
            case 4128:
                index = 34;
                break;
            case 4129:
                index = 35;
                break;
            case 4130:
                index = 36;
                break;
            case 4131:
                index = 37;
                break;
            case 4132:
                index = 38;
                break;
        }
        return index;
    }

    //广告类型 映射到 区域控制项
    public int getRegionKey(int splashAdType) {
        // Several types share one key: 4116, 4117 and 4119 all give 10.
        int index = -1;//无效索引
        switch (splashAdType) {
            case 4116:
            case 4117:
            case 4119:
                index = 10;
                break;
            case 4121:
                index = 11;
                break;
            case 4122:
                index = 6;
                break;
            case 4123:
                index = 8;
                break;
            case 4124:
                index = 7;
                break;
            case 4125:
                index = 9;
                break;
            case 4127:
                index = 12;
                break;
        }
        return index;
    }

    //广告类型 映射到 插屏广告控制项
    private int mapToThresholdKey(int fullScreenType) {
        // For example 4119 gives 2 and 4104 gives 7. Any other code stays -1, so getThreshold uses
        // the default.
        int index = -1;
        switch (fullScreenType) {
            case 4104:
                index = 7;
                break;

            case 4115:
                index = 6;
                break;

            case 4116:
                index = 3;
                break;

            case 4117:
                index = 4;
                break;
            case 4118:
                index = 5;
                break;
            case 4119:
                index = 2;
                break;

            case 4126:
                index = 8;
                break;
        }
        return index;
    }

    private static class ConfigHolder {
        private static final EngineConfig INSTANCE = new EngineConfig();
    }
}
