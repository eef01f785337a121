/*
 * Carries one FaceShapeResult under a separate result type, with the same layout as
 * FaceDecoderResult: only the shape is parcelled, written with writeParcelable and restored with
 * readParcelable.
 */
package com.zenritec.horoscope.entity.model.horoscope.face;

import android.os.Parcel;
import android.os.Parcelable;

public class FaceEthnicityResult implements IFaceResult {
    private FaceShapeResult shapeResult;

    @Override
    public byte getResultType() {
        // Constant type code that separates this wrapper from the structurally identical
        // FaceDecoderResult, which returns 7.
        return 9;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.shapeResult, flags);
    }

    public FaceEthnicityResult() {
    }

    protected FaceEthnicityResult(Parcel in) {
        // Uses FaceShapeResult's class loader so the nested class can be found while unparcelling;
        // a null shape comes back as null.
        this.shapeResult = in.readParcelable(FaceShapeResult.class.getClassLoader());
    }

    public static final Parcelable.Creator<FaceEthnicityResult> CREATOR = new Parcelable.Creator<FaceEthnicityResult>() {
        @Override
        public FaceEthnicityResult createFromParcel(Parcel source) {
            return new FaceEthnicityResult(source);
        }

        @Override
        public FaceEthnicityResult[] newArray(int size) {
            return new FaceEthnicityResult[size];
        }
    };

    public FaceShapeResult getShapeResult() {
        return shapeResult;
    }

    public void setShapeResult(FaceShapeResult shapeResult) {
        this.shapeResult = shapeResult;
    }
}
