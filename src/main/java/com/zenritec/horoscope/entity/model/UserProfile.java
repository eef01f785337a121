/*
 * Profile of the user, with name, avatar and gender mapped for Gson plus a birthday from which the
 * sign is derived. Setters return this for chaining, and setBirthday recomputes the sign on each
 * call, so the sign follows the last non-blank birthday. saveProfile hands the object and a dirty
 * flag to the ProfileManager singleton.
 */
package com.zenritec.horoscope.entity.model;

import com.google.gson.annotations.SerializedName;
import com.zenritec.horoscope.engine.ProfileManager;
import com.zenritec.horoscope.utils.ZodiacUtils;

/** 个人资料。 **/
public class UserProfile {

    @SerializedName("name")
    private String name;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("gender")
    private int gender;

    private String birthday;

    private int sign;

    private static final String[] GENDERS = {"Male", "Female", "Secret"};

    public String getAvatar() {
        return this.avatar;
    }

    public UserProfile setAvatar(String avatar){
        this.avatar = avatar;
        return this;
    }

    public String getName() {
        return this.name;
    }

    public UserProfile setName(String name) {
        this.name = name;
        return this;
    }

    public UserProfile setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public String getGenderName() {
        // Gender must be 0, 1 or 2, giving "Male", "Female" or "Secret"; any other value throws
        // ArrayIndexOutOfBoundsException.
        return GENDERS[gender];
    }

    public String getBirthday() {
        return this.birthday;
    }

    public UserProfile setBirthday(String birthday) {
        this.birthday = birthday;
        updateSign();
        return this;
    }

    public boolean hasBirthday() {
        return birthday != null && !birthday.trim().equals("");
    }

    public int getSign() {
        return this.sign;
    }

    private UserProfile updateSign() {
        if (hasBirthday()) {
            // Splits on dashes and passes the first two fields as ints, so "3-21" gives
            // getSignIndex(3, 21). Fewer than two fields, or a non-numeric field, throws. A blank
            // birthday skips this step and keeps the old sign.
            String[] bs = birthday.split("-");
            sign = ZodiacUtils.getSignIndex(Integer.parseInt(bs[0]), Integer.parseInt(bs[1]));
        }
        return this;
    }

    public void saveProfile(boolean dirty) {
        ProfileManager.getInstance().saveProfile(this, dirty);
    }
}
