/*
 * Runs a one-time lucky draw whose outcome is kept in "sp_go_user" under
 * "key_already_get_lucky_config", where 0 means not drawn, 1 a win and -1 no win. drawLuckyPrize
 * checks eligibility through AdSourceMapper, UserInstallTracker and BuyChannelSdk, stores the
 * result synchronously and posts a FlagCounter event. The other methods only read the stored flag.
 */
package com.zenritec.horoscope.engine;

import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.buychannel.BuyChannelSdk;
import com.zenritec.horoscope.engine.user.UserInstallTracker;
import com.zenritec.horoscope.entity.AdSourceMapper;
import com.zenritec.horoscope.entity.data.FlagCounter;
import com.zenritec.horoscope.utils.Logger;

import org.greenrobot.eventbus.EventBus;

public class LuckyDrawManager {

    public static boolean canDrawLucky() {
        return !hasDrawnLuckyConfig()
                && AdSourceMapper.isEnabled()
                && !AdSourceMapper.isSupported();
    }

    public static boolean canShowLuckyEntry() {
        return !UserInstallTracker.getInstance().isAbTestUser()
                && AdSourceMapper.isEnabled()
                && !AdSourceMapper.isSupported();
    }

    /**
     * Only a positive flag counts, so a stored -1 makes this false, just like the unset 0.
     */
    public static boolean hasDrawnLuckyConfig() {
        return SharedPrefs.getInstance("sp_go_user").getIntOrDefault(
                "key_already_get_lucky_config", 0) > 0;
    }

    public static boolean isSpecialUser() {
        return BuyChannelSdk.isNaturalBulkUser()
                || BuyChannelSdk.isGpOrganicUser()
                || BuyChannelSdk.isNonGpOrganicUser();
    }

    /**
     * 判断用户是否是中奖用户，首次抽奖时记录结果并发出事件
     */
    public static void drawLuckyPrize(int reason) {
        if (!canShowLuckyEntry()) {
            Logger.debug("2018年度抽奖盛宴", "升级或付费用户不抽奖");
        } else if (!BuyChannelSdk.isSdkReady()) {
            Logger.debug("2018年度抽奖盛宴", "未确认买量身份，默认为非幸运用户");
            // Writing -1 here sends every later call into the already-drawn branch, so a user
            // whose channel was unknown at the first call never draws afterward.
            SharedPrefs.getInstance("sp_go_user")
                    .setIntSync("key_already_get_lucky_config", -1);

        } else if (isSpecialUser()) {
            Logger.debug("2018年度抽奖盛宴", "指定自然用户不抽奖");

        } else {
            int currentPrizeType = 0;
            int configFlag = SharedPrefs.getInstance("sp_go_user")
                    .getIntOrDefault("key_already_get_lucky_config", currentPrizeType);
            // Any nonzero flag, win or not, means the draw already happened, so the event is
            // posted only on the first draw.
            if (configFlag != 0) {
                Logger.debug("2018年度抽奖盛宴", "之前抽过奖：" + (configFlag == 1 ? "恭喜你！" : "谢谢惠顾"));

            } else {
                if (EngineConfig.getInstance().isLuckyUser()) {
                    currentPrizeType = 1;
                } else {
                    currentPrizeType = -1;
                }

                SharedPrefs.getInstance("sp_go_user")
                        .setIntSync("key_already_get_lucky_config", currentPrizeType);

                Logger.debug("2018年度抽奖盛宴", "首次抽奖：" + (currentPrizeType == 1 ? "恭喜你！" : "谢谢惠顾"));

                // Subscribers receive whether the user won, together with the caller's reason
                // code.
                EventBus.getDefault().post(new FlagCounter(currentPrizeType == 1, reason));
            }
        }
    }

    public static boolean showFirstWinDialog() {
        if (hasDrawnLuckyConfig()) {
            SharedPrefs sp = SharedPrefs.getInstance("sp_go_user");
            // The flag is written synchronously before true is returned, so only the first call
            // after a win returns true.
            if (!sp.getBooleanOrDefault("key_already_show_free_function_dialog", false)) {
                sp.setBooleanSync("key_already_show_free_function_dialog", true);
                Logger.debug("2018年度抽奖盛宴", "首次中奖弹窗");
                return true;
            }
        }
        return false;
    }

}
