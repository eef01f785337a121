/*
 * Decides when to ask for a rating, keeping its state in "sp_go_user": the time the prompt was
 * last shown and the set of entrance ids that already showed it. tryShowRating asks
 * shouldShowRating, which combines per-entrance rules with a once-per-calendar-day limit, and
 * posts a CounterHolder carrying the entrance id. Nothing here records a display, so whoever shows
 * the prompt must call recordRatingShown, or the same entrance keeps qualifying.
 */
package com.zenritec.horoscope.engine;

import android.support.v4.util.ArraySet;

import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.entity.data.CounterHolder;
import com.zenritec.horoscope.utils.DateTimeUtils;
import com.zenritec.horoscope.utils.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.Set;

public class RatingManager {

    public static void recordNoThanksClick() {
        SharedPrefs sp = SharedPrefs.getInstance("sp_go_user");
        long clickNoThanksTime = sp.getLongOrDefault("click_no_thanks_time", 0L);
        // Only the first No Thanks click sets the flag and stores its time; later clicks leave
        // both unchanged.
        if (clickNoThanksTime == 0) {
            sp.setBoolean("should_show_rating_next", true);
            sp.setLong("click_no_thanks_time", System.currentTimeMillis());
        }
    }

    public static void recordRatingShown(int entranceId) {
        long currentTime = System.currentTimeMillis();
        SharedPrefs sp = SharedPrefs.getInstance("sp_go_user");
        sp.setLong("key_last_show_rating_time", currentTime);

        Set<String> oldHasShowRatingEntrance =
                sp.getStringSet("key_has_show_rating_entrance");
        // No set is stored before the first prompt, so an empty one is created.
        if (oldHasShowRatingEntrance == null) {
            oldHasShowRatingEntrance = new ArraySet<>();
        }

        // Ids are stored as strings because preferences hold string sets, and isEntranceEligible
        // converts ids the same way before comparing.
        oldHasShowRatingEntrance.add(String.valueOf(entranceId));
        sp.setStringSet("key_has_show_rating_entrance", oldHasShowRatingEntrance);
    }

    public static boolean shouldShowRating(int entranceId) {
        if (!isEntranceEligible(entranceId)) {
            return false;
        }
        SharedPrefs sp = SharedPrefs.getInstance("sp_go_user");
        long lastShowRatingTime = sp.getLong("key_last_show_rating_time");

        // A stored 0 means no prompt has been shown yet, so the prompt may show right away.
        if (lastShowRatingTime > 0) {
            long current = System.currentTimeMillis();
            Calendar calendarLastShow = DateTimeUtils.calendarFromMillis(lastShowRatingTime);
            Calendar calendarNow = DateTimeUtils.calendarFromMillis(current);
            // This compares calendar days, not 24-hour spans: a prompt shown late on day 120
            // allows another early on day 121. The year check covers a new year, where day of year
            // restarts; for example, last shown on day 365 and now on day 1 of the next year
            // passes here even though 1 is below 365.
            if (calendarNow.get(Calendar.YEAR) > calendarLastShow.get(Calendar.YEAR)) {
                Logger.debug("RatingManager", "符合时间条件，弹评分引导(跨年)");
                return true;
            } else {
                if (calendarNow.get(Calendar.DAY_OF_YEAR) > calendarLastShow.get(Calendar.DAY_OF_YEAR)) {
                    Logger.debug("RatingManager", "符合时间条件，弹评分引导(非跨年)");
                    return true;
                } else {
                    Logger.debug("RatingManager", "还没到第二天，不弹评分引导");
                    return false;
                }
            }
        } else {
            Logger.debug("RatingManager", "初次使用，弹评分引导");
            return true;
        }
    }

    public static void postRatingEvent(int entranceId) {
        CounterHolder counterHolder = new CounterHolder();
        // The amount field is reused to carry the entrance id to subscribers.
        counterHolder.amount = entranceId;
        EventBus.getDefault().post(counterHolder);
    }


    public static void tryShowRating(int entranceId) {
        if (shouldShowRating(entranceId) && !AppStatsHelper.isRateDialogShown()) {
            RatingManager.postRatingEvent(entranceId);
        }
    }

    private static boolean isEntranceEligible(int entranceId) {
        SharedPrefs sp = SharedPrefs.getInstance("sp_go_user");
        Set<String> hasShownRatingEntrance = sp.getStringSet("key_has_show_rating_entrance");
        // Each entrance prompts at most once, however much time passes.
        if (hasShownRatingEntrance != null && hasShownRatingEntrance.contains(String.valueOf(entranceId))) {
            Logger.debug("RatingManager", "该入口之前已经弹过评分引导 - 不弹");
            return false;
        }

        switch (entranceId) {
            case 2:
            case 8:
            case 9:
            case 10:
            case 13:
                if (!LanguageManager.isEnglish()) {
                    // 以上5个入口，要求英语用户
                    Logger.debug("RatingManager", "该入口要求英语用户 - 不弹评分引导");
                    return false;
                }
                if (AppStatsHelper.isRatingPromptEligible()) {
                    return true;
                } else {
                    // 以上5个入口，要求非付费用户
                    Logger.debug("RatingManager", "该入口要求非付费用户 - 不弹评分引导");
                    return false;
                }
            case 6:
            case 7:
            case 11:
            case 12:
                if (AppStatsHelper.hasPalmScanQuota()) {
                    return true;
                } else {
                    // 以上4个入口，要求幸运用户
                    Logger.debug("RatingManager", "该入口要求幸运用户 - 不弹评分引导");
                    return false;
                }
            // Entrances not listed above never prompt.
            default:
                Logger.debug("RatingManager", "该入口不弹评分引导");
                return false;
        }
    }
}
