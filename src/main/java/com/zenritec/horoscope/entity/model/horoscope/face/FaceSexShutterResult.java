/*
 * A FaceShutterResult variant that differs only in its result type tag, 11 instead of the parent's
 * 10; it adds no fields of its own.
 */
package com.zenritec.horoscope.entity.model.horoscope.face;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 测性别人像相机结果
 */
public class FaceSexShutterResult extends FaceShutterResult implements Parcelable {
    @Override
    public byte getResultType() {
        return 11;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // With no extra fields, the parcel layout is exactly the parent's. The separate CREATOR is
        // still needed so that unparcelling returns this subclass and keeps its tag.
        super.writeToParcel(dest, flags);
    }

    public FaceSexShutterResult() {}

    protected FaceSexShutterResult(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<FaceSexShutterResult> CREATOR = new Parcelable.Creator<FaceSexShutterResult>() {
        @Override
        public FaceSexShutterResult createFromParcel(Parcel source) {
            return new FaceSexShutterResult(source);
        }

        @Override
        public FaceSexShutterResult[] newArray(int size) {
            return new FaceSexShutterResult[size];
        }
    };
}
