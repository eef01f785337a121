/*
 * Turns the stored user profile into four labelled rows (avatar, name, gender and a birthday row).
 * Each setter changes one profile field through ProfileManager, saves it, then rebuilds the rows
 * so items matches the saved profile.
 */
package com.zenritec.horoscope.engine.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.ProfileManager;
import com.zenritec.horoscope.entity.model.TagBean;
import com.zenritec.horoscope.entity.model.UserProfile;
import com.zenritec.horoscope.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfileViewModel extends ViewModel {

    private MutableLiveData<List<TagBean>> items = new MutableLiveData<>();

    public ProfileViewModel() {
        refresh();
    }

    private void refresh() {
        buildItems();
    }

    private void buildItems() {
        UserProfile profile = ProfileManager.getInstance().getProfile();
        // With no profile, the rows are not built and items keeps its previous value, which is
        // empty right after construction.
        if (profile == null) {
            return;
        }
        TagBean avatar = new TagBean(StringUtils.getStringById(R.string.nt), profile.getAvatar());
        TagBean name = new TagBean(StringUtils.getStringById(R.string.lu), profile.getName());
        TagBean gender = new TagBean(StringUtils.getStringById(R.string.jk), profile.getGenderName());
        // The birthday row holds no value until the profile has a birthday; it then carries the
        // birthday and the sign as a string.
        TagBean nickname = new TagBean(StringUtils.getStringById(R.string.dd), (String) null);
        if (profile.hasBirthday()) {
            nickname = new TagBean(StringUtils.getStringById(R.string.dd), profile.getBirthday(), String.valueOf(profile.getSign()));
        }

        List<TagBean> list = new ArrayList<>();
        list.add(avatar);
        list.add(name);
        list.add(gender);
        list.add(nickname);

        items.setValue(list);
    }

    public MutableLiveData<List<TagBean>> getItems() {
        return items;
    }

    /**
     * Passes sign to setGender unchanged; like the other setters, it saves before rebuilding so
     * the rows read the updated profile.
     */
    public void setBirthSign(int sign) {
        ProfileManager.getInstance().getProfile().setGender(sign).saveProfile(true);
        buildItems();
    }

    public void disableOption(String value) {
        // Saves with false, where the other setters pass true.
        ProfileManager.getInstance().getProfile().setAvatar(value).saveProfile(false);
        buildItems();
    }

    public void setOption(String value) {
        ProfileManager.getInstance().getProfile().setName(value).saveProfile(true);
        buildItems();
    }

    public void setNickname(String value) {
        ProfileManager.getInstance().getProfile().setBirthday(value).saveProfile(true);
        buildItems();
    }

}
