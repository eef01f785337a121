/*
 * Persists per-feature reward unlock flags as booleans in the "sp_go_user" preferences, written
 * synchronously; rewardedOrUnlocked reads them.
 */
package com.zenritec.horoscope.engine.rule;

import com.zenritec.horoscope.db.SharedPrefs;

public class RewardUnlocks {

    public static void unlockReward(int featureId) {
        String key = rewardKey(featureId);
        SharedPrefs.getInstance("sp_go_user").setBooleanSync(key, true);
    }

    public static boolean isRewardUnlocked(int featureId) {
        String key = rewardKey(featureId);
        return SharedPrefs.getInstance("sp_go_user").getBoolean(key);
    }

    public static void lockReward(int featureId) {
        String key = rewardKey(featureId);
        // Locking writes false rather than removing the key.
        SharedPrefs.getInstance("sp_go_user").setBooleanSync(key, false);
    }

    private static String rewardKey(int featureId) {
        // Feature 7 maps to key sp_key_reward_function_7.
        return "sp_key_reward_function_" + featureId;  // 统一前缀
    }


}
