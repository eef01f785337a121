/*
 * Decides whether an ad position may show, how its close button behaves, and which ad sources to
 * request for it. It keeps per-position last-show timestamps and daily counters in SharedPrefs.
 * showAd checks subscription status, a debug bypass and a sensitive-user filter, then applies
 * position-specific daily caps and the EngineConfig interval and time rules in checkAdControl.
 * Callers are expected to call recordAdShowTime (and incrementAnswerBookAdCount for 4112) after a
 * show, because the caps and intervals read back those stored values. Random percentage draws via
 * passRandomChance decide close-click permission and the region ad status.
 */
package com.zenritec.horoscope.engine.ad;

import android.text.format.DateUtils;

import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.params.AdSet;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.EngineConfig;
import com.zenritec.horoscope.engine.ad.debug.AdTestIdStore;
import com.zenritec.horoscope.engine.buychannel.BuyChannelSdk;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.engine.user.UserInstallTracker;
import com.zenritec.horoscope.entity.AdConfig;
import com.zenritec.horoscope.utils.AppUtils3;
import com.zenritec.horoscope.utils.CollectionUtils;
import com.zenritec.horoscope.utils.Logger;

/**
 * 广告控制中心
 */
public class AdController {

    private AdController() {
    }

    /**
     * Single shared instance, created by the holder class on first call.
     */
    public static AdController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns true only if every applicable check passes. The checks run in a fixed order and the
     * first decisive one wins, so a premium user is refused even when a debug bypass is set for
     * the position.
     */
    public boolean showAd(int positionId) {
        boolean allowed;

        if (SubscriptionManager.getInstance().isPremiumUser()) {
            AdManager.logAd(positionId, "");
            return false;
        }

        // The debug bypass comes after the premium check but before all frequency and
        // sensitive-user rules, so a bypassed position ignores caps and intervals entirely.
        if (AdTestIdStore.getInstance().shouldBypassService(positionId)) {
            AdManager.logAd(positionId, "");
            return true;
        }

        if (!isAdAllowed(positionId)) {
            AdManager.logAd(positionId, "关闭：此广告位不对敏感用户开启");
            return false;
        }

        // 4102 and 4112 first apply their own daily cap and then fall through to checkAdControl;
        // 4122 and 4124 are refused outright; any other id goes straight to checkAdControl.
        switch (positionId) {
            case 4102:
                allowed = canShowStartAd();
                break;
            case 4112:
                allowed = canShowAnswerBookAd();
                break;
            case 4122:
            case 4124:
                allowed = false;
                break;
            default:
                allowed = checkAdControl(positionId);
                break;
        }
        return allowed;
    }

    /**
     * Returns false only when the position is in AdConfig.SPECIAL_IDS and the SDK reports a no-ad
     * user. The skip flag from AppUtils3 overrides both.
     */
    private boolean isAdAllowed(int positionId) {
        if (AppUtils3.isNoAdCheckSkipped(HoroscopeApp.getAppContext())) {
            return true;
        }

        int[] blockedPositions = AdConfig.SPECIAL_IDS;
        for (int blocked : blockedPositions) {
            // The id comparison runs first, so AdSdkApi.isNoad is only queried for listed
            // positions.
            if (blocked == positionId && AdSdkApi.isNoad(HoroscopeApp.getAppContext())) {
                Logger
                        .info(
                                "ZodiacHoroscope",
                                AdConfig
                                        .getPageName(positionId) +
                                        "广告针对敏感用户屏蔽");
                return false;
            }
        }
        return true;
    }

    /**
     * Applies four EngineConfig gates in order: the switch, the interval since the last show, the
     * allowed time window, and the interval since install. It returns false at the first failure
     * and logs which gate failed.
     */
    private boolean checkAdControl(int positionId) {
        if (!EngineConfig.getInstance()
                .isSwitchOn(positionId)) {
            AdManager.logAd(positionId, "");
            return false;
        }

        // Reads 0 when the position has never been recorded, and EngineConfig compares that
        // against its first interval.
        long adLastShowTime = getLastAdShowTime(positionId);
        if (!EngineConfig.getInstance()
                .isFirstIntervalElapsed(positionId, adLastShowTime)) {
            AdManager.logAd(positionId, "关闭：广告控制 - 未超过间隔时间");
            return false;
        }

        if (!EngineConfig.getInstance()
                .isInAllowedTime(positionId)) {
            AdManager.logAd(positionId, "关闭：广告控制 - 未在给定时间段");
            return false;
        }

        long userInstallTime = UserInstallTracker.getInstance()
                .getInstallTime();
        if (!EngineConfig.getInstance()
                .isSecondIntervalElapsed(positionId, userInstallTime)) {
            AdManager.logAd(positionId, "关闭：广告控制 - 未达到首次请求时间");
            return false;
        }

        return true;
    }

    /**
     * Daily cap for the start ad: the stored count is used only if the last recorded 4102 show
     * happened today.
     */
    private boolean canShowStartAd() {
        SharedPrefs prefs = SharedPrefs.getInstance("");
        int showCount = prefs.getInt("key_start_ad_show_count");
        long lastShowTime = prefs.getLongOrDefault("key_ad_last_show_time_prefix4102", 0L);
        // The key matches what recordAdShowTime writes for 4102. A never-shown position reads 0L,
        // which is not today, so the counter is reset to 0 and persisted before the limit check.
        if (!DateUtils.isToday(lastShowTime)) {
            showCount = 0;
            prefs.setInt("key_start_ad_show_count", 0);
        }
        if (EngineConfig.getInstance()
                .reachedStartPageCount(showCount)) {
            Logger.info(
                    "ZodiacHoroscope",
                    "启动页广告控制：超过每日展示次数限制");
            return false;
        }

        // Passing the daily cap is not enough; the generic interval and time rules still apply.
        return checkAdControl(4102);
    }

    /**
     * Same pattern as canShowStartAd, using the 4112 timestamp, the answer-book counter and
     * EngineConfig's wisdom-book limit.
     */
    private boolean canShowAnswerBookAd() {
        SharedPrefs prefs = SharedPrefs.getInstance("");
        int showCount = prefs.getInt("key_answer_book_ad_show_count");
        long lastShowTime = prefs.getLongOrDefault("key_ad_last_show_time_prefix4112", 0L);
        if (!DateUtils.isToday(lastShowTime)) {
            showCount = 0;
            prefs.setInt("key_answer_book_ad_show_count", 0);
        }
        if (EngineConfig.getInstance()
                .reachedWisdombookLimit(showCount)) {
            Logger.info(
                    "ZodiacHoroscope",
                    "答案之书广告控制：超过每日展示次数限制");
            return false;
        } else {
            return checkAdControl(4112);
        }
    }

    /**
     * Adds one to the stored daily counter, for example 2 becomes 3. A missing key counts as 0, so
     * the first call stores 1.
     */
    public void incrementAnswerBookAdCount() {
        SharedPrefs prefs = SharedPrefs.getInstance("");
        int currentCount = prefs.getIntOrDefault("key_answer_book_ad_show_count", 0);
        prefs.setInt("key_answer_book_ad_show_count", currentCount + 1);
    }

    /**
     * Positions that AdConfig does not mark as active always show the button. For active ones the
     * button is hidden for users with the install-tracker feature enabled, and for Adw users
     * within the install window.
     */
    public boolean shouldShowCloseButton(int positionId) {
        String adName = AdConfig
                .getPageName(positionId);
        int closeAdPosition = getRuntimeAdStatus(positionId);
        if (!AdConfig.isActiveId(closeAdPosition)) {
            Logger.debug(adName + "广告：不属于广告关闭按钮需要被控制的广告位，关闭按钮将被正常展示");
            return true;
        }

        if (UserInstallTracker.getInstance()
                .isFeatureEnabled()) {
            Logger.debug(adName + "广告：敏感用户，不显示关闭按钮");
            return false;
        }

        // Because the comparison uses <=, a user installed exactly 172800000 ms (48 × 3600 × 1000)
        // ago still has the button hidden.
        long userInstallTime = UserInstallTracker.getInstance()
                .getInstallTime();
        // 安装后 48 小时内
        if (BuyChannelSdk.isAdwUser() && (System.currentTimeMillis() - userInstallTime)
                <= 172800000L) {
            Logger.debug(adName + "");
            return false;
        }

        return true;
    }

    /**
     * countdownSeconds is not read here. For controlled positions the click is allowed by a fresh
     * random draw on each call, so repeated calls can disagree.
     */
    public boolean canCloseAdClick(int positionId, int countdownSeconds) {
        String adName = AdConfig
                .getPageName(positionId);
        int closeAdPosition = getRuntimeAdStatus(positionId);
        if (!AdConfig.isActiveId(closeAdPosition)) {
            Logger.debug(adName + "广告：不属于广告关闭按钮需要被控制的广告位，关闭按钮将能被点击");
            return true;
        }

        // The threshold is a percentage. For example, 30 allows the click on about 30% of calls.
        int randomChance = EngineConfig.getInstance()
                .getThreshold(closeAdPosition);
        Logger.debug("ZodiacHoroscope", adName + "" + randomChance);

        if (passRandomChance(randomChance)) {
            Logger.debug("ZodiacHoroscope",
                    adName + "");
            return true;
        } else {
            Logger.debug("ZodiacHoroscope",
                    adName + "");
            return false;
        }
    }

    /**
     * Returns the position id unchanged, so the close-button and status methods work directly on
     * the caller's id.
     */
    private int getRuntimeAdStatus(int localStatus) {
        return localStatus;
    }

    /**
     * Returns "2" for 4105 or 4112 when the install-tracker feature is enabled. Otherwise the
     * result comes from the region rules in resolveAdStatus, which is either "0" or the configured
     * control type. edgeToEdgeEnabled is not read.
     */
    public String getAdStatus(int positionId, boolean edgeToEdgeEnabled) {
        String adName = AdConfig
                .getPageName(positionId);
        int adPosition = getRuntimeAdStatus(positionId);
        if (isCloseButtonPosition(adPosition) &&
                UserInstallTracker.getInstance()
                        .isFeatureEnabled()) {
            Logger.debug(adName + "广告: 内部伪全屏，且是敏感用户，仅按钮可点");
            return "2";
        }

        return resolveAdStatus(adPosition);
    }

    private String resolveAdStatus(int localStatus) {
        // A region key of -1 means no region rule applies, so "0" is returned without a random
        // draw.
        if (EngineConfig.getInstance().getRegionKey(localStatus) == -1) {
            Logger.debug("");
            return "0";
        }

        String adStatus = EngineConfig.getInstance()
                .getRegionControlType(localStatus);
        int adStatusThreshold = EngineConfig.getInstance()
                .getRegionControlProbability(localStatus);
        Logger
                .debug(AdConfig
                        .getPageName(localStatus) + "" + adStatus + "" + adStatusThreshold);

        // The configured type is returned only with the configured probability. Otherwise the
        // result falls back to "0", just as for an unconfigured position.
        if (passRandomChance(adStatusThreshold)) {
            Logger.debug(AdConfig
                    .getPageName(localStatus) + "" + adStatus);
            return adStatus;
        } else {
            Logger.debug(AdConfig
                    .getPageName(localStatus) + "");
            return "0";
        }
    }

    boolean logAdSkipped(int positionId) {
        Logger.debug(AdConfig.getPageName(positionId) + "");
        return false;
    }

    /**
     * Only these two ids get the "2" status in getAdStatus.
     */
    private boolean isCloseButtonPosition(int localStatus) {
        return localStatus == 4105 || localStatus == 4112;
    }

    public boolean isAdDisabled(int faultyStatus) {
        return false;
    }

    /**
     * Builds the SDK request from the position's type codes. In debug mode, if test ids are
     * stored, the list is narrowed to the intersection with those ids.
     */
    AdSet buildAdSet(int positionId) {
        int[] types = getAdTypes(positionId);
        if (AdTestIdStore
                .getInstance().isDebugMode()) {
            int[] debugTypes = AdTestIdStore
                    .getInstance().readIdsFromPrefs("key_debug_support_ad_types");
            // A null from prefs means no debug override, and the position's own types are kept
            // unchanged.
            if (debugTypes != null) {
                types =
                        CollectionUtils.intersect(types, debugTypes);
                Logger
                        .debug("ZodiacHoroscope", "广告：采用您设置的广告类型");
            }
        }
        AdSet adSet = toAdSet(types);

        // The source names are concatenated only for the debug log and do not affect the returned
        // AdSet.
        StringBuilder builder = new StringBuilder();
        for (int type : types) {
            builder
                    .append(AdConfig.getAdSourceName(type));
        }

        Logger.debug("ZodiacHoroscope", "" + builder.toString());

        return adSet;
    }

    private int[] getAdTypes(int positionId) {
        int[] types;
        switch (positionId) {
            case 4102:
                types = new int[]{};
                break;
            case 4103:
            case 4104:
            case 4106:
            case 4108:
            case 4113:
                types = new int[]{};
                break;
            case 4105:
                types = new int[]{};
                break;
            case 4107:
            case 4109:
            case 4110:
            case 4111:
            case 4112:
            case 4115:
            case 4118:
            case 4121:
                types = new int[]{};
                break;
            case 4116:
            case 4117:
            case 4119:
            case 4126:
                types = new int[]{};
                break;
            case 4120:
                types = new int[]{};
                break;
            case 4122:
            case 4123:
            case 4124:
            case 4125:
                types = new int[]{};
                break;
            case 4127:
                types = new int[]{};
                break;
            case 4128:
                types = new int[]{};
                break;
            case 4129:
            case 4130:
            case 4131:
            case 4132:
                types = new int[]{};
                break;
            default:
                Logger.warn(
                        "ZodiacHoroscope",
                        "");
                types = new int[]{};
                break;
        }
        return types;
    }

    /**
     * Maps each internal type code to an SDK AdSet.AdType pair. Codes with no case are silently
     * dropped. A null array yields null, and an empty array yields whatever the builder produces
     * with nothing added.
     */
    private AdSet toAdSet(int[] types) {
        if (types == null) {
            return null;
        }
        AdSet.Builder builder = new AdSet.Builder();
        for (int position : types) {
            switch (position) {
                case 15:
                    builder.add(new AdSet.AdType(8, 4));
                    break;
                case 5:
                    builder.add(new AdSet.AdType(
                            39, 5));
                    break;
                case 6:
                    builder.add(new AdSet.AdType(39, 2));
                    break;
                case 7:
                    builder.add(new AdSet.AdType(8, 3));
                    break;
                case 8:
                    builder.add(new AdSet.AdType(8, 1));
                    break;
                case 9:
                    builder.add(new AdSet.AdType(
                            8, 5));
                    break;
                case 10:
                    builder.add(new AdSet.AdType(8, 2));
                    break;
                case 11:
                    builder.add(new AdSet.AdType(36, -1));
                    break;
                case 12:
                    builder.add(new AdSet.AdType(35, -1));
                    break;
                case 13:
                    builder.add(new AdSet.AdType(50, 2));
                    break;
                case 14:
                    builder.add(new AdSet.AdType(41, 2));
                    break;
                case 3:
                    builder.add(new AdSet.AdType(
                            39, 3));
                    break;
                case 4:
                    builder.add(new AdSet.AdType(
                            39, 1));
                    break;
                case 1:
                    builder.add(new AdSet.AdType(
                            2, 3));
                    break;
                case 2:
                    builder.add(new AdSet.AdType(
                            2, 2));
                    break;
            }
        }

        return builder.build();
    }

    /**
     * Writes the current time under a key built from the prefix plus the id, for example
     * "key_ad_last_show_time_prefix4102". The daily caps and checkAdControl read this same key.
     */
    public void recordAdShowTime(int positionId) {
        SharedPrefs.getInstance("")
                .setLong(
                        "key_ad_last_show_time_prefix" + positionId,
                        System.currentTimeMillis());
    }

    /**
     * Returns 0L when nothing has been recorded.
     */
    public long getLastAdShowTime(int positionId) {
        return SharedPrefs.getInstance("")
                .getLongOrDefault(
                        "key_ad_last_show_time_prefix" + positionId, 0L);
    }

    // 按百分比概率返回 true
    private boolean passRandomChance(int percentage) {
        // Math.random() is in [0, 1), so 0 never passes, 100 always passes (0.99… < 1.0), and 25
        // passes when the draw is below 0.25.
        return Math.random() < (percentage / 100f);
    }

    /**
     * The JVM initializes this nested class on first access from getInstance, so the instance is
     * created lazily and only once.
     */
    private static final class InstanceHolder {
        private static final AdController INSTANCE = new AdController();
    }
}
