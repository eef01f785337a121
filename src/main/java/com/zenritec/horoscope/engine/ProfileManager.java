/*
 * Holds the single user profile. It is loaded from the "sp_go_user" preference "key_profile"
 * through Gson when getInstance is first called, and is written back as JSON on every save.
 */
package com.zenritec.horoscope.engine;

import com.google.gson.Gson;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.entity.model.UserProfile;

public class ProfileManager {

    private UserProfile profile;

    public static ProfileManager getInstance() {
        return ProfileHolder.instance;
    }

    private ProfileManager() {
        SharedPrefs userSp = SharedPrefs.getInstance("sp_go_user");
        String profileJson = userSp.getString("key_profile");
        Gson gson = new Gson();
        // Gson yields null when nothing is stored, so getProfile returns null until saveProfile
        // runs.
        profile = gson.fromJson(profileJson, UserProfile.class);
        // 本地头像需要上传
        if (profile != null && !profile.getAvatar().startsWith("http")) {
            FileUploader.getInstance().uploadFile(profile.getAvatar());
        }
    }

    public UserProfile getProfile() {
        return profile;
    }

    public void saveProfile(UserProfile profile, boolean isUpdate) {
        this.profile = profile;
        Gson gson = new Gson();
        SharedPrefs userSp = SharedPrefs.getInstance("sp_go_user");
        userSp.setString("key_profile", gson.toJson(this.profile));

        // The profile is saved either way; onProfileUpdated is reached only when isUpdate is true.
        if (isUpdate) {
            onProfileUpdated();
        }
    }

    public void onProfileUpdated() {

    }

    private static class ProfileHolder {
        private static final ProfileManager instance = new ProfileManager();
    }
}
