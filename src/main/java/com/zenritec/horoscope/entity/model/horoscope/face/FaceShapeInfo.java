/*
 * Holds a face-shape response: image height and width, an error code and message, and the FaceInfo
 * list under "face", which is the only value with a getter. Fields are filled from JSON keys
 * through @SerializedName or from a Parcel; the only declared constructor reads a Parcel.
 */
package com.zenritec.horoscope.entity.model.horoscope.face;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FaceShapeInfo implements Parcelable {
    @SerializedName("image_height")
    private int imageHeight;

    @SerializedName("image_width")
    private int imageWidth;

    @SerializedName("errorcode")
    private int errorCode;

    @SerializedName("errormsg")
    private String errorMessage;

    @SerializedName("face")
    private List<FaceInfo> faces;

    /**
     * Reads height, width, code, message and then faces, the same order writeToParcel writes them;
     * any reordering must be made on both sides.
     */
    protected FaceShapeInfo(Parcel in) {
        this.imageHeight = in.readInt();
        this.imageWidth = in.readInt();
        this.errorCode = in.readInt();
        this.errorMessage = in.readString();
        // A null faces list written by writeTypedList comes back as null here, not as an empty
        // list.
        this.faces = in.createTypedArrayList(FaceInfo.CREATOR);
    }

    public List<FaceInfo> getFaces() {
        return faces;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.imageHeight);
        dest.writeInt(this.imageWidth);
        dest.writeInt(this.errorCode);
        dest.writeString(this.errorMessage);
        dest.writeTypedList(this.faces);
    }

    public static final Parcelable.Creator<FaceShapeInfo> CREATOR = new Parcelable.Creator<FaceShapeInfo>() {
        @Override
        public FaceShapeInfo createFromParcel(Parcel source) {
            return new FaceShapeInfo(source);
        }

        @Override
        public FaceShapeInfo[] newArray(int size) {
            return new FaceShapeInfo[size];
        }
    };
}
