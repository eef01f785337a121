/*
 * Holds the ethnicity and gender parts of a face result, filled by Gson from the JSON keys
 * "ethnicity" and "gender", and lets them be packed into an Android Parcel and rebuilt through
 * CREATOR with both nested objects kept in one fixed order.
 */
package com.zenritec.horoscope.entity.model.horoscope.face.plusplus;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Attributes implements Parcelable {

    @SerializedName("ethnicity")
    private Ethnicity ethnicity;

    @SerializedName("gender")
    private Gender gender;

    public Ethnicity getEthnicity() {
        return ethnicity;
    }

    public Gender getGender() {
        return gender;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor, ethnicity first and then gender; swapping
        // one side would read each value into the wrong field.
        dest.writeParcelable(ethnicity, flags);
        dest.writeParcelable(gender, flags);
    }

    public Attributes() {
    }

    protected Attributes(Parcel in) {
        this.ethnicity = in.readParcelable(Ethnicity
            .class.getClassLoader());
        this.gender = in.readParcelable(Gender
            .class.getClassLoader());
    }

    public static final Parcelable.Creator<Attributes> CREATOR = new Parcelable
        .Creator<Attributes>() {
        @Override
        public Attributes createFromParcel(Parcel source) {
            return new Attributes(source);
        }

        @Override
        public Attributes[] newArray(int size) {
            return new Attributes[size];
        }
    };
}
