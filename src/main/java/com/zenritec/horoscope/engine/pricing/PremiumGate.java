/*
 * Answers premium questions from the state stored by the SubscriptionManager singleton.
 * isSupported returns true, so both gates depend only on that stored state.
 */
package com.zenritec.horoscope.engine.pricing;

import com.zenritec.horoscope.utils.Logger;

public class PremiumGate {

    public static boolean isNonPremium() {
        return isSupported() && !checkPremium();
    }

    /**
     * True whenever the past-premium flag is set, and setPremiumUser sets that flag each time it
     * is called with true.
     */
    public static boolean shouldShowRenewal() {
        return isSupported() && wasPremium();
    }

    private static boolean isSupported() {
        return true;
    }

    public static boolean checkPremium() {
        boolean isPremiumUser = SubscriptionManager.getInstance().isPremiumUser();
        if (isPremiumUser) {
            Logger.debug("已经是付费用户，关闭付费功能");
        }
        return isPremiumUser;
    }

    private static boolean wasPremium() {
        return SubscriptionManager.getInstance().isExpiredUser();
    }
}
