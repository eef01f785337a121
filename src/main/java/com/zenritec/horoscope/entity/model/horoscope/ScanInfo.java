/*
 * Person record for a scan card: a zodiac sign, a name, a gender and a dash-separated birthday
 * mapped by Gson, plus a flag, a raw score and progress values set in code. It always reports item
 * type 25 and is parcelable, writing all eight fields and reading them back in the same order.
 * Helper methods turn the gender string into a label resource, the raw score into an int, and the
 * birthday into month and day parts. hashCode depends only on name, gender and birthday.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import android.os.Parcel;
import android.os.Parcelable;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.gson.annotations.SerializedName;

/**
 * Entity of scan info card
 */

public class ScanInfo extends Card implements Parcelable {

    /**
     * Lists the gender strings; getGenderLabelRes and isMale compare against these same literals.
     */
    public static final String[] GENDERS = new String[]{"male", "female", "other"};

    @SerializedName("sign")
    private              int     sign;
    @SerializedName("name")
    private              String  name;
    @SerializedName("gender")
    private              String  gender;
    @SerializedName("birthday")
    private              String  birthday;
    private              byte    flag = 0;
    private              String  rawScore;
    private              int     progress;
    private              int     maxProgress;

    /**
     * Builds a record that carries only a flag: sign is 0, and name, gender and birthday stay null
     * until set.
     */
    public ScanInfo(byte flag) {
        this.flag = flag;
    }

    public ScanInfo(int sign, String name, String gender, String birthday) {
        this.sign = sign;
        this.name = name;
        this.gender = gender;
        this.birthday = birthday;
    }

    private ScanInfo(Parcel in) {
        sign = in.readInt();
        name = in.readString();
        gender = in.readString();
        birthday = in.readString();
        flag = in.readByte();
        rawScore = in.readString();
        progress = in.readInt();
        maxProgress = in.readInt();
    }

    public int getSign() {
        return sign;
    }

    public String getName() {
        return name;
    }

    public int getGenderLabelRes() {
        int genderLabelRes;
        // "male" and "female" each map to their own label, while "other" and any unrecognised
        // value share the default label. gender must be non-null, because a switch on a null
        // String throws NullPointerException.
        switch (gender) {
            case "male":
                genderLabelRes = R.string.lf;
                break;
            case "female":
                genderLabelRes = R.string.i6;
                break;
            case "other":
            default:
                genderLabelRes = R.string.mj;
        }
        return genderLabelRes;
    }

    public int getIconRes() {
        return R.drawable.nr;
    }

    public String getRawScore() {
        return rawScore;
    }

    /**
     * Parses rawScore as a decimal int. A null or non-numeric value, such as "4.5", has its
     * exception printed and gives the default 3.
     */
    public int getScore() {
        int score = 3;
        try {
            score = Integer.parseInt(rawScore);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return score;
    }

    public void setRawScore(String rawScore) {
        this.rawScore = rawScore;
    }


    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public boolean isMale(){
        return "male".equals(gender);
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Splits on "-" and takes the second-to-last part, so "1990-07-15" gives "07". A birthday
     * without a dash, such as "15", gives "0".
     */
    public String getBirthMonth() {
        String[] array = birthday.split("-");
        if (array.length >= 2) {
            return array[array.length - 2];
        }

        return "0";
    }

    /**
     * Takes the last dash-separated part, so "1990-07-15" gives "15". A string without a dash is
     * returned whole.
     */
    public String getBirthDay() {
        String[] array = birthday.split("-");
        if (array.length >= 1) {
            return array[array.length - 1];
        }

        return "0";
    }

    /**
     * Combines the hashes of name, gender and birthday with the multiplier 31, treating null as 0;
     * sign, flag, score and progress do not change the hash.
     */
    @Override
    public int hashCode() {
        int result = (name != null ? name.hashCode() : 0);
        result = 31 * result + (gender != null ? gender.hashCode() : 0);
        result = 31 * result + (birthday != null ? birthday.hashCode() : 0);
        return result;
    }

    @Override
    public int getItemType() {
        return 25;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the contract with the private Parcel constructor; if the two differ,
     * every later read shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sign);
        dest.writeString(name);
        dest.writeString(gender);
        dest.writeString(birthday);
        dest.writeByte(flag);
        dest.writeString(rawScore);
        dest.writeInt(progress);
        dest.writeInt(maxProgress);
    }

    public static final Parcelable.Creator<ScanInfo> CREATOR = new Parcelable.Creator<ScanInfo>() {
        @Override
        public ScanInfo createFromParcel(Parcel source) {
            return new ScanInfo(source);
        }

        @Override
        public ScanInfo[] newArray(int size) {
            return new ScanInfo[size];
        }
    };

    public byte getFlag() {
        return flag;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

}
