/*
 * Tracks red-dot visibility per id as booleans in "sp_go_user", keyed "key_red_dot_prefix_" plus
 * the id and defaulting to visible. setRedDotVisible writes only on a real change and then posts a
 * LevelFlag on EventBus so listeners can refresh. isRedDotVisible layers rules on top of the
 * stored value: ids 4101 and 4102 are hidden whenever AppStatsHelper.isFlagB() is false, and 8193
 * is derived from those two instead of from its own key.
 */
package com.zenritec.horoscope.engine.user;

import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.entity.data.LevelFlag;

import org.greenrobot.eventbus.EventBus;

public class RedDotManager {

    private static final class SingletonHolder {
        private static final RedDotManager instance = new RedDotManager();
    }

    private RedDotManager() {
    }

    public static RedDotManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 4101 and 4102 are only shown when AppStatsHelper.isFlagB(); 8193 follows 4101 and 4102
     */
    public boolean isRedDotVisible(int red) {
        if (red == 4101 || red == 4102) {
            if (!AppStatsHelper.isFlagB()) {
                return false;
            }
        }

        // The stored value for 8193 is ignored. For example, with isFlagB() false both children
        // return false, so 8193 is hidden even if it is stored as true.
        if (red == 8193) {
            return isRedDotVisible(4101) || isRedDotVisible(4102);
        }

        return readRedDot(red, true);
    }

    public void setRedDotVisible(int red, boolean visible) {
        // Compares against the stored value with a default of true, so setting an unset id to true
        // writes nothing and posts no event.
        boolean preState = readRedDot(red, true);
        if (preState != visible) {
            SharedPrefs.getInstance("sp_go_user")
                    .setBoolean("key_red_dot_prefix_" + red, visible);
            postRedDotEvent(red, visible);
        }
    }

    /**
     * Argument order matters: only (8193, 4101) and (8193, 4102) return true, while (4101, 8193)
     * returns false.
     */
    public boolean isLinkedRedDot(int red, int linkedTo) {
        if (red == 8193
                && (linkedTo == 4101 || linkedTo == 4102)) {
            return true;
        }
        return false;
    }

    private boolean readRedDot(int red, boolean defaultState) {
        return SharedPrefs.getInstance("sp_go_user")
                .getBooleanOrDefault("key_red_dot_prefix_" + red, defaultState);
    }

    private void postRedDotEvent(int red, boolean visible) {
        LevelFlag event = new LevelFlag(red, visible);
        EventBus.getDefault().post(event);
    }
}
