/*
 * Checks RuleSet.checkFallback on feature ids with nothing unlocked, then shows that a reward
 * unlock for one id opens that id alone while its neighbours stay closed.
 */
package com.zenritec.horoscope.engine.rule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The feature gates CF(n). */
@RunWith(RobolectricTestRunner.class)
public class RuleSetTest {

    @Test
    public void unpaidUserIsLockedOutOfScanFeaturesAndPremiumForecasts() {
        for (int id : new int[]{1, 5, 6, 7, 11, 12, 14, 2}) {
            assertFalse("feature " + id, RuleSet.checkFallback(id));
        }
        for (int id : new int[]{8, 9, 10, 13}) {
            assertTrue("feature " + id, RuleSet.checkFallback(id));
        }
    }

    @Test
    public void rewardUnlockOpensOnlyItsOwnFeature() {
        RewardUnlocks.unlockReward(12);
        try {
            assertTrue(RuleSet.checkFallback(12));
            assertFalse(RuleSet.checkFallback(11));
            assertFalse(RuleSet.checkFallback(2));
        } finally {
            // Relocking in finally keeps feature 12 from staying open when an assertion fails,
            // since the other test expects it closed.
            RewardUnlocks.lockReward(12);
        }
    }
}
