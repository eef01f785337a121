/*
 * A result of type 10 that pairs a FacePlusResult with a free text string, both set through
 * setters. writeToParcel writes the FacePlusResult and then the text, and the Parcel constructor
 * reads them back in that order. FaceSexShutterResult inherits both unchanged.
 */
package com.zenritec.horoscope.entity.model.horoscope.face;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 人相相机结果
 */

public class FaceShutterResult implements IFaceResult {
    /**
     * Each IFaceResult class here returns its own constant: 10 here, 11 in FaceSexShutterResult
     * and 12 in ForeignerMakerResult.
     */
    @Override
    public byte getResultType() {
        return 10;
    }

    private FacePlusResult faceResult;
    private String resultText;

    public FacePlusResult getFaceResult() {
        return faceResult;
    }

    public void setFaceResult(FacePlusResult faceResult) {
        this.faceResult = faceResult;
    }

    public String getResultText() {
        return resultText;
    }

    public void setResultText(String resultText) {
        this.resultText = resultText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Subclasses call this through super.writeToParcel, so a field added here also changes
        // FaceSexShutterResult's parcel layout and must be read back in the Parcel constructor.
        dest.writeParcelable(this.faceResult, flags);
        dest.writeString(this.resultText);
    }

    public FaceShutterResult() {
    }

    protected FaceShutterResult(Parcel in) {
        this.faceResult = in.readParcelable(FacePlusResult.class.getClassLoader());
        this.resultText = in.readString();
    }

    public static final Parcelable.Creator<FaceShutterResult> CREATOR = new Parcelable.Creator<FaceShutterResult>() {
        @Override
        public FaceShutterResult createFromParcel(Parcel source) {
            return new FaceShutterResult(source);
        }

        @Override
        public FaceShutterResult[] newArray(int size) {
            return new FaceShutterResult[size];
        }
    };
}
