/*
 * Holds the latest ConfigSwitches and exposes one flag from it.
 */
package com.zenritec.horoscope.engine;

import com.zenritec.horoscope.entity.model.config.ConfigSwitches;

public class RemoteConfigHolder {

    /**
     * volatile, so a config set on one thread is seen by readers on other threads.
     */
    private volatile ConfigSwitches config;

    private RemoteConfigHolder() {
    }

    public static RemoteConfigHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final RemoteConfigHolder INSTANCE = new RemoteConfigHolder();
    }

    public void setConfig(ConfigSwitches config) {
        this.config = config;
    }

    private boolean parseFlag(String value) {
        return "1".equals(value);
    }

    public boolean isEnabled() {
        // A null config gives false. A null getLangChange() also gives false, since
        // "1".equals(null) is false.
        return config == null ? parseFlag("0") : parseFlag(config.getLangChange());
    }
}
