/*
 * Records install facts in the "sp_go_user" preferences and answers user-classification questions
 * from them and from the channel, A/B test and ad SDK helpers. onAppLaunch should run at start-up.
 * On the first launch it stores install version code 64 and the install time. On later launches it
 * marks the user as upgraded in ABTest when the stored install version is below 64. On every
 * launch it records the current version's first-seen time once. Readers fill in missing values:
 * install version as 64, install time as now.
 */
package com.zenritec.horoscope.engine.user;

import com.cs.bd.ad.AdSdkApi;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.abtest.ABTest;
import com.zenritec.horoscope.engine.buychannel.BuyChannelSdk;
import com.zenritec.horoscope.utils.AppUtils2;
import com.zenritec.horoscope.utils.AppUtils3;

public class UserInstallTracker {

    private static class SingletonHolder {
        private static final UserInstallTracker instance = new UserInstallTracker();
    }

    private UserInstallTracker() {
    }

    public static UserInstallTracker getInstance() {
        return SingletonHolder.instance;
    }

    public static boolean isLowVersionUser() {
        // Since both the saved value and the default are 64, this is true only when a value below
        // 40 was stored earlier under the install version key.
        return UserInstallTracker.getInstance().getInstallVersionCode() < 40;
    }

    /**
     * App start-up initialization
     */
    public void onAppLaunch() {
        // isFirstLaunch clears its flag as it reads it, so it returns true only once per store.
        // Calling it anywhere else would use up that first-launch signal.
        if (isFirstLaunch()) {
            saveInstallVersionCode();
            saveInstallTime();
        } else {
            if (needsLegacyUpgrade()) {
                markUpgradeUser();
            }
        }

        recordVersionInstallTime();
    }

    public boolean isBlockedRegion() {
        return false;
    }

    private boolean needsLegacyUpgrade() {
        // A missing value defaults to 64, which is not below 64, so only a stored older version
        // triggers markUpgradeUser.
        return 64 > getInstallVersionCode();
    }

    public boolean isAbTestUser() {
        return ABTest.getInstance().isTestUser("w");
    }

    public boolean ensureTargetVersion() {
        // Users who are not low-version get false without the store being touched.
        if (!isLowVersionUser()) {
            return false;
        }
        SharedPrefs sp = SharedPrefs.getInstance("sp_go_user");
        int targetVersion = sp.getIntOrDefault("key_user_target_version", 0);
        // On the first call 64 is stored and true is returned. Later calls return true only while
        // the stored value is still 64.
        if (targetVersion == 0) {
            sp.setInt("key_user_target_version", 64);
            return true;
        }
        return targetVersion == 64;
    }

    public boolean hasAnyFeatureEnabled() {
        // True as soon as any one of the channel checks is true. Later checks are skipped once one
        // succeeds.
        return BuyChannelSdk.isNaturalBulkUser()
                || BuyChannelSdk.isGaUser()
                || BuyChannelSdk.isFbOrganicUser()
                || BuyChannelSdk.isFbNonOrganicUser()
                || BuyChannelSdk.isAdwUser()
                || BuyChannelSdk.isApkUser()
                || BuyChannelSdk.isBulkUser()
                || BuyChannelSdk.isNonGpOrganicUser()
                || BuyChannelSdk.isUnknownBulkUser();
    }

    public boolean isFeatureEnabled() {
        // All three must hold: the app is not restricted, the debug switch is off, and the user is
        // either not a buy-channel user or flagged no-ad by AdSdkApi.
        boolean enabled = !AppUtils3.isRestricted(HoroscopeApp.getAppContext())
                && !SharedPrefs.getInstance("sp_go_user")
                .getBoolean("key_debug_all_func_switch")
                && (!BuyChannelSdk.isBuyChannelUser() || AdSdkApi.isNoad(HoroscopeApp.getAppContext()));
        return enabled;
    }

    private SharedPrefs getUserPrefs() {
        return SharedPrefs.getInstance("sp_go_user");
    }

    private void markUpgradeUser() {
        ABTest.getInstance().setUpgradeUser();
    }

    private void saveInstallVersionCode() {
        getUserPrefs().setIntSync("key_user_install_version_code", 64);
    }

    private void saveInstallTime() {
        long now = System.currentTimeMillis();
        getUserPrefs().setLongSync("key_user_install_time", now);
    }

    public long getInstallTime() {
        // Current time if not saved yet
        return getUserPrefs().getLongOrDefault("key_user_install_time",
                System.currentTimeMillis());
    }

    private void recordVersionInstallTime() {
        // The check and the write both use the current version code, so each version's time
        // is stored once.
        if (getVersionInstallTime(AppUtils2.getVersionCode()) != 0L) {
            return;
        }

        long now = System.currentTimeMillis();
        getUserPrefs().setLongSync("key_user_version_install_time_"
                + AppUtils2.getVersionCode(), now);
    }

    private long getVersionInstallTime(int versionCode) {
        return getUserPrefs().getLongOrDefault("key_user_version_install_time_"
                + versionCode, 0L);
    }

    public int getInstallDays() {
        // Current time if install time is not saved yet
        long installTime = getUserPrefs().getLongOrDefault("key_user_install_time",
                System.currentTimeMillis());
        long interval = System.currentTimeMillis() - installTime;
        // Counting starts at 1 and uses truncating division. For example, 90,000,000 ms gives 1 +
        // 1 = 2 days, and the same day gives 1. A clock set back, say -90,000,000 ms, gives 0,
        // which the check below lifts to 1.
        int installDays = (int) (interval / 86400000L + 1L);
        return installDays <= 0 ? 1 : installDays;
    }

    public int getInstallVersionCode() {
        // Defaults to 64 when no install version has been saved.
        return getUserPrefs().getIntOrDefault("key_user_install_version_code", 64);
    }

    private boolean isFirstLaunch() {
        SharedPrefs sp = getUserPrefs();
        // Defaults to true, so a fresh or cleared store counts as a first launch.
        boolean isFirst = sp.getBooleanOrDefault("key_user_is_first_in", true);
        if (isFirst) {
            sp.setBooleanSync("key_user_is_first_in", false);
        }
        return isFirst;
    }

}
