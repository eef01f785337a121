/*
 * A result of type 12 that carries only one FacePlusResult, parcelled on its own. It has the same
 * shape as FaceShutterResult without the text field, but it does not extend it, so the two parcel
 * layouts are separate.
 */
package com.zenritec.horoscope.entity.model.horoscope.face;

import android.os.Parcel;
import android.os.Parcelable;

public class ForeignerMakerResult implements IFaceResult {
    @Override
    public byte getResultType() {
        return 12;
    }

    private FacePlusResult faceResult;

    public FacePlusResult getFaceResult() {
        return faceResult;
    }

    public void setFaceResult(FacePlusResult faceResult) {
        this.faceResult = faceResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only value written. The Parcel constructor reads it back with the
        // FacePlusResult class loader, and a null faceResult comes back as null.
        dest.writeParcelable(this.faceResult, flags);
    }

    public ForeignerMakerResult() {
    }

    protected ForeignerMakerResult(Parcel in) {
        this.faceResult = in.readParcelable(FacePlusResult.class.getClassLoader());
    }

    public static final Parcelable.Creator<ForeignerMakerResult> CREATOR = new Parcelable.Creator<ForeignerMakerResult>() {
        @Override
        public ForeignerMakerResult createFromParcel(Parcel source) {
            return new ForeignerMakerResult(source);
        }

        @Override
        public ForeignerMakerResult[] newArray(int size) {
            return new ForeignerMakerResult[size];
        }
    };
}
