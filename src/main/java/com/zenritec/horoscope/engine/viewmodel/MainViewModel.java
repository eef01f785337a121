/*
 * Holds the main screen's state: the menu entries, whether the compatibility hint is shown, the
 * user profile, and the result of a version check. The constructor builds the menu and publishes
 * the profile immediately. onSettingToggled records in shared preferences that the hint was seen,
 * then rebuilds the menu. checkVersion asks a remote service and posts its answer to version.
 */
package com.zenritec.horoscope.engine.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.base.config.ConfigCallback;
import com.base.config.error.ConfigException;
import com.base.config.error.IllegalParamException;
import com.base.config.error.NetworkException;
import com.base.config.error.NullParamException;
import com.base.services.version.Version;
import com.base.services.version.VersionApi;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.EngineConfig;
import com.zenritec.horoscope.engine.ProfileManager;
import com.zenritec.horoscope.entity.model.SignBean;
import com.zenritec.horoscope.entity.model.UserProfile;
import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.utils.AppUtils3;

import java.util.ArrayList;
import java.util.List;

public class MainViewModel extends ViewModel {

    private MutableLiveData<Integer> unreadCount = new MutableLiveData<>();
    private MutableLiveData<List<SignBean>> menuItems = new MutableLiveData<>();
    private MutableLiveData<Boolean> showCompatibilityHint = new MutableLiveData<>();
    private MutableLiveData<UserProfile> userInfo = new MutableLiveData<>();
    private MutableLiveData<Version> version = new MutableLiveData<>();

    public MainViewModel() {

        loadMenu();
        postUserInfo();
    }

    public void postUserInfo() {
        userInfo.setValue(ProfileManager.getInstance().getProfile());
    }

    public void loadMenu() {
        // This is the same sp_go_user preference and flag that onSettingToggled writes.
        SharedPrefs sp = SharedPrefs.getInstance("sp_go_user");
        SignBean bean = new SignBean(R.drawable.s0,
                StringUtils.getStringById(R.string.e8), 2);
        // The first entry stays selected and the hint stays shown until already_show_compatibility
        // is stored as true.
        boolean hasCompatiable = !sp.getBoolean("already_show_compatibility");
        bean.setSelected(hasCompatiable);

        SignBean houceType = new SignBean(R.drawable.s1,
                StringUtils.getStringById(R.string.kz), 2);

        SignBean setting = new SignBean(R.drawable.s4,
                StringUtils.getStringById(R.string.us), 2);


        List<SignBean> list = new ArrayList<>();
        list.add(bean);
        // The second entry is added only when isFeatureDisabled returns true, so the list holds
        // two or three items, always starting with the first entry and ending with the setting
        // entry.
        if (EngineConfig.getInstance().isFeatureDisabled())
        {
            list.add(houceType);
        }
        list.add(setting);
        showCompatibilityHint.setValue(hasCompatiable);
        menuItems.setValue(list);
    }


    public void onSettingToggled(SignBean item) {
        // Only a selected item triggers the write; after it, loadMenu deselects the first entry
        // and hides the hint.
        if (item.isSelected()) {
            SharedPrefs.getInstance("sp_go_user").setBoolean("already_show_compatibility", true);
            loadMenu();
        }
    }

    public void checkVersion() {

        // Errors thrown while starting the request are printed and otherwise ignored, leaving
        // version unchanged.
        try {
            VersionApi.getVersion(HoroscopeApp.getAppContext(), AppUtils3.getChannel(), new ConfigCallback<Version>() {
                @Override
                public void onSuccess(Version version) {
                    AppStatsHelper.saveVersionCheckTime();
                    // postValue accepts calls from any thread, unlike setValue, so this works
                    // whichever thread runs the callback.
                    MainViewModel.this.version.postValue(version);
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        } catch (NullParamException e) {
            e.printStackTrace();
        } catch (IllegalParamException e) {
            e.printStackTrace();
        } catch (ConfigException e) {
            e.printStackTrace();
        } catch (NetworkException e) {
            e.printStackTrace();
        }
    }

    public MutableLiveData<Version> getVersion() {
        return version;
    }
}
