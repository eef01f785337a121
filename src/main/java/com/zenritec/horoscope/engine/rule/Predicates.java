/*
 * Factory of PredicateLink conditions plus the default action used by RuleSet. Each call returns a
 * new link. The two "OrUnlocked" links return true on their own check and otherwise delegate to
 * next, so they need a successor; the others answer alone and ignore next. combinedRule wires
 * three links into one chain.
 */
package com.zenritec.horoscope.engine.rule;

import com.zenritec.horoscope.activity.face.scan.FaceScanFeatureHandler;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.entity.AdSourceMapper;

/**
 * 判断条件工厂
 */
public class Predicates {

    /**
     * One handler instance shared by every rule registered without its own handler.
     */
    public static Action faceScan = new FaceScanFeatureHandler();


    public static PredicateLink alwaysTrue() {
        return new PredicateLink() {
            @Override
            public boolean test(int id) {
                return true;
            }
        };
    }

    public static PredicateLink notSubscribed() {
        return new PredicateLink() {
            @Override
            public boolean test(int featureId) {
                return !AdSourceMapper.isEnabled();
            }
        };
    }

    public static PredicateLink premiumOrUnlocked() {
        return new PredicateLink() {
            @Override
            public boolean test(int featureId) {
                if (AppStatsHelper.hasPalmScanQuota()) {
                    return true;
                }
                return next.test(featureId);
            }
        };
    }

    public static PredicateLink rewardedOrUnlocked() {
        return new PredicateLink() {
            @Override
            public boolean test(int featureId) {
                // Unlocks are stored per feature id, so only that feature passes here.
                if (RewardUnlocks.isRewardUnlocked(featureId)) {
                    return true;
                }
                return next.test(featureId);
            }
        };
    }

    public static PredicateLink allowAll() {
        return new PredicateLink() {
            @Override
            public boolean test(int featureId) {
                return true;
            }
        };
    }

    // 依次检查：激励解锁 -> premiumOrUnlocked -> 未订阅
    public static PredicateLink combinedRule() {
        // Example: no reward unlock and no palm scan quota leave the answer to notSubscribed, true
        // when AdSourceMapper.isEnabled() is false.
        PredicateLink start = rewardedOrUnlocked();

        PredicateLink cond2 = premiumOrUnlocked();
        PredicateLink cond3 = notSubscribed();

        start.setNext(cond2);
        cond2.setNext(cond3);

        return start;
    }

}
