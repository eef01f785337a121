/*
 * Wraps a single FaceShapeResult as a face result with its own type code, and parcels only that
 * nested object. The Parcel constructor rebuilds it through readParcelable with FaceShapeResult's
 * class loader, so a null shape written by writeToParcel comes back as null.
 */
package com.zenritec.horoscope.entity.model.horoscope.face;

import android.os.Parcel;
import android.os.Parcelable;

public class FaceDecoderResult implements IFaceResult {

    @Override
    public byte getResultType() {
        // Constant type code, differing from the 9 used by FaceEthnicityResult and the 6 used by
        // FaceBabyResult.
        return 7;
    }

    private FaceShapeResult shapeResult;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.shapeResult, flags);
    }

    public FaceDecoderResult() {
    }

    protected FaceDecoderResult(Parcel in) {
        this.shapeResult = in.readParcelable(FaceShapeResult.class.getClassLoader());
    }

    public static final Parcelable.Creator<FaceDecoderResult> CREATOR = new Parcelable.Creator<FaceDecoderResult>() {
        @Override
        public FaceDecoderResult createFromParcel(Parcel source) {
            return new FaceDecoderResult(source);
        }

        @Override
        public FaceDecoderResult[] newArray(int size) {
            return new FaceDecoderResult[size];
        }
    };

    public FaceShapeResult getShapeResult() {
        return shapeResult;
    }

    public void setShapeResult(FaceShapeResult shapeResult) {
        this.shapeResult = shapeResult;
    }
}
