/*
 * Builds the settings screen's row list from resources, notification switches, feature flags and
 * the stored profile, and publishes it through a LiveData. The constructor builds the list once.
 * onItemClicked applies a row's effect, which is a notification toggle or logout, and then
 * rebuilds the whole list, so each row's state is read again from its source rather than patched
 * in place. On a click, rows are told apart by the drawable id they were built with.
 */
package com.zenritec.horoscope.engine.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.res.Resources;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.engine.EngineConfig;
import com.zenritec.horoscope.engine.ProfileManager;
import com.zenritec.horoscope.engine.RemoteConfigHolder;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.user.UserInstallTracker;
import com.zenritec.horoscope.engine.notification.ForecastNotifier;
import com.zenritec.horoscope.engine.notification2.NotificationSettings;
import com.zenritec.horoscope.entity.model.SignBean;
import com.zenritec.horoscope.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingViewModel extends ViewModel {
    /**
     * Replaced as a whole on every loadItems call, so observers receive a fresh list each time.
     */
    private MutableLiveData<List<SignBean>> items = new MutableLiveData<>();

    public SettingViewModel() {
        loadItems();
    }


    /**
     * Uses setValue, which LiveData allows only on the main thread, so both the constructor and
     * onItemClicked must run there.
     */
    private void loadItems() {
        Resources resources = HoroscopeApp.getAppContext().getResources();

        SignBean header = new SignBean(4, resources.getString(R.string.m8));

        SignBean today = new SignBean(R.drawable.u0, resources.getString(R.string.wm), 3);
        today.setExtra(resources.getString(R.string.jn));
        // The toggle shows the stored switch as it was when the list was built; onItemClicked
        // reads this flag to decide which way to flip it.
        today.setSelected(NotificationSettings.isNotificationSwitch());

        SignBean tomorrow = new SignBean(R.drawable.u1, resources.getString(R.string.wv), 3);
        tomorrow.setExtra(resources.getString(R.string.jq));
        tomorrow.setSelected(NotificationSettings.isTomorrowNotificationSwitch());

        SignBean feedback = new SignBean(4, resources.getString(R.string.jl));

        SignBean Split = new SignBean(5, "Split");

        SignBean share = new SignBean(R.drawable.ty, StringUtils.getStringById(R.string.is), 2);

        SignBean getPremium = new SignBean(R.drawable.qu, StringUtils.getStringById(R.string.kp), 6);

        SignBean privacy_policy = new SignBean(R.drawable.tx, StringUtils.getStringById(R.string.i0), 2);

        SignBean terms_of_service = new SignBean(R.drawable.tz, StringUtils.getStringById(R.string.v1), 2);

        SignBean aboutUs = new SignBean(R.drawable.tw, StringUtils.getStringById(R.string.ca), 2);

        // Its drawable id R.drawable.r3 is what onItemClicked matches to perform logout.
        SignBean logout = new SignBean(R.drawable.r3, "Logout", 2);

        // Final order is the header, the two notification toggles, the split, feedback, the
        // optional share and premium rows, privacy policy, the optional terms row, about, and
        // logout only when a profile exists.
        List<SignBean> data = new ArrayList<>();

        data.add(header);
        data.add(today);
        data.add(tomorrow);
        data.add(Split);

        data.add(feedback);

        if (com.cs.bd.b.b.ProductConfig.getInstance().isShareEnabled()) {
            data.add(share);
        }

        // The premium row needs both conditions: the install tracker must report its feature off
        // and the remote config holder must report enabled.
        if (!UserInstallTracker.getInstance().isFeatureEnabled()
                && RemoteConfigHolder.getInstance().isEnabled()) {
            data.add(getPremium);
        }

        data.add(privacy_policy);

        if (EngineConfig.getInstance().shouldShowRatingGuide()) {
            data.add(terms_of_service);
        }

        data.add(aboutUs);
        if (ProfileManager.getInstance().getProfile() != null) {
            data.add(logout);
        }
        items.setValue(data);
    }

    public void onItemClicked(SignBean item) {
        ForecastNotifier notifier = ForecastNotifier.getInstance();

        // The manual-set flag is raised on the first click of any row, including rows that have no
        // effect below, and it stays true afterwards.
        if (!NotificationSettings.isManualSetNotificationSwitch()) {
            NotificationSettings.setManualSetNotificationSwitch(true);
        }

        // isSelected is the state captured when the list was last built, so a selected row is
        // turned off and an unselected one is turned on. Turning off uploads a "c000_noti_off"
        // event, with action "1" here or "2" for tomorrow. Turning on schedules the next push from
        // the configured time.
        if (item.getIndex() == R.drawable.u0) {
            if (item.isSelected()) {
                StatisticsUploader.getInstance().newBuilder("c000_noti_off").setAction("1").upload();
                NotificationSettings.setNotificationSwitch(false);
            } else {
                NotificationSettings.setNotificationSwitch(true);
                notifier.scheduleTodayPush(
                        notifier.resolvePushTime(EngineConfig.getInstance().getTodayPushMillis(), true));
            }
        } else if (item.getIndex() == R.drawable.u1) {
            if (item.isSelected()) {
                StatisticsUploader.getInstance().newBuilder("c000_noti_off").setAction("2").upload();
                NotificationSettings.setTomorrowNotificationSwitch(false);
            } else {
                NotificationSettings.setTomorrowNotificationSwitch(true);
                notifier.scheduleTomorrowPush(
                        notifier.resolvePushTime(EngineConfig.getInstance().getTomorrowPushMillis(), false));
            }
        } else if (item.getIndex() == R.drawable.r3) {
            // Clears the stored profile; the rebuild below includes the logout row only while
            // getProfile() returns non-null.
            ProfileManager.getInstance().saveProfile(null, false);
        }

        // Rebuilds after the settings change so the toggles and the logout row show the new state.
        loadItems();
    }

    public MutableLiveData<List<SignBean>> getItems() {
        return items;
    }
}
