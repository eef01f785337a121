package com.zenritec.horoscope.entity.model.horoscope.face.plusplus;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Gender implements Parcelable {

    @SerializedName("value")
    private String value;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
    }

    public Gender() {
    }

    protected Gender(Parcel in) {
        this.value = in.readString();
    }

    public static final Parcelable.Creator<Gender> CREATOR = new Parcelable
        .Creator<Gender>() {
        @Override
        public Gender createFromParcel(Parcel source) {
            return new Gender(source);
        }

        @Override
        public Gender[] newArray(int size) {
            return new Gender[size];
        }
    };

    /**
     * Only the exact string "Male" gives 1. Null, "Female", "male" or any other value gives 2.
     */
    public int genderCode() {
        if (value != null && value.equals("Male")) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Always returns the other of the two codes, so a null or unknown gender gives 1.
     */
    public int oppositeGenderCode() {
        if (genderCode() == 1) {
            return 2;
        } else {
            return 1;
        }
    }

}
