/*
 * Static getters and setters for three notification flags, stored as booleans in the
 * "sp_app_setting" preferences. Each flag reads as false until it is written. All access goes
 * through readBoolean and writeBoolean, which keep the store name in one place.
 */
package com.zenritec.horoscope.engine.notification2;

import com.zenritec.horoscope.db.SharedPrefs;

public final class NotificationSettings {

    public static boolean isManualSetNotificationSwitch() {
        // Kept under its own key, separate from the switch values, so setting one never changes
        // the others.
        return readBoolean("key_is_manual_set_notification_switch", false);
    }

    public static void setManualSetNotificationSwitch(boolean isSet) {
        writeBoolean("key_is_manual_set_notification_switch", isSet);
    }

    public static void setNotificationSwitch(boolean open) {
        writeBoolean("key_switch_notification", open);
    }

    public static boolean isNotificationSwitch() {
        return readBoolean("key_switch_notification", false);
    }

    public static boolean isTomorrowNotificationSwitch() {
        return readBoolean("key_switch_tomorrow_notification", false);
    }

    public static void setTomorrowNotificationSwitch(boolean open) {
        writeBoolean("key_switch_tomorrow_notification", open);
    }

    private static void writeBoolean(String key, boolean value) {
        SharedPrefs.getInstance("sp_app_setting")
                .setBoolean(key, value);
    }

    /**
     * def is returned only when the key has never been written, and every caller in this class
     * passes false.
     */
    private static boolean readBoolean(String key, boolean def) {
        return SharedPrefs.getInstance("sp_app_setting")
                .getBooleanOrDefault(key, def);
    }


}
