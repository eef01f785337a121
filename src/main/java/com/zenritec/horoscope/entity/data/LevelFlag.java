/*
 * Immutable pair of an int level and an enabled flag, both fixed at construction and exposed only
 * through getters.
 */
package com.zenritec.horoscope.entity.data;

public class LevelFlag {

    private int level;
    private boolean enabled;

    public LevelFlag(int level, boolean enabled) {
        this.level = level;
        this.enabled = enabled;
    }

    public int getLevel() {
        return level;
    }

    public boolean getEnabled() {
        return enabled;
    }

}
