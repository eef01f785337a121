/*
 * Wraps one ethnicity string read by Gson from the JSON key "value", carries it through an Android
 * Parcel, and maps it to an integer code.
 */
package com.zenritec.horoscope.entity.model.horoscope.face.plusplus;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Ethnicity implements Parcelable {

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

    public Ethnicity() {
    }

    protected Ethnicity(Parcel in) {
        this.value = in.readString();
    }

    public static final Parcelable.Creator<Ethnicity> CREATOR = new Parcelable
        .Creator<Ethnicity>() {
        @Override
        public Ethnicity createFromParcel(Parcel source) {
            return new Ethnicity(source);
        }

        @Override
        public Ethnicity[] newArray(int size) {
            return new Ethnicity[size];
        }
    };

    public int ethnicityCode(){
        // Null takes the default code, so ethnicityCode never throws on a missing value.
        if (value == null) {
            return 1;
        }
        // Matching is exact and case-sensitive: "WHITE" gives 3, while "White" or any unlisted
        // string gives 1, like "ASIAN".
        switch (value) {
            case "BLACK":
                return 2;
            case "WHITE":
                return 3;
            case "ASIAN":
            default:
                return 1;
        }
    }
}
