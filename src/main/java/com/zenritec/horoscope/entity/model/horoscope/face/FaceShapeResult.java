/*
 * Holds a face-shape result: a shape text, an appraisal, a nested FaceShapeInfo, a url, and text
 * fields under the keys gender, marry, children, profession and happiness. The nested shape info
 * is the only field with a setter, and it and four of the text fields are the only ones with
 * getters. It is passed between Android components as a Parcelable and writes its nine fields in
 * one fixed order.
 */
package com.zenritec.horoscope.entity.model.horoscope.face;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FaceShapeResult implements Parcelable {
    @SerializedName("shape_text")
    private String shapeText;

    @SerializedName("appraise")
    private String appraisal;

    @SerializedName("face_shape")
    private FaceShapeInfo faceShape;

    @SerializedName("url")
    private String url;

    @SerializedName("gender")
    private String gender;

    @SerializedName("marry")
    private String marry;

    @SerializedName("children")
    private String children;

    @SerializedName("profession")
    private String profession;

    @SerializedName("happiness")
    private String happiness;

    protected FaceShapeResult(Parcel in) {
        this.shapeText = in.readString();
        this.appraisal = in.readString();
        // Uses the FaceShapeInfo class loader to find its CREATOR, and returns null when
        // writeToParcel was given a null faceShape.
        this.faceShape = in.readParcelable(FaceShapeInfo.class.getClassLoader());
        this.url = in.readString();
        this.gender = in.readString();
        this.marry = in.readString();
        this.children = in.readString();
        this.profession = in.readString();
        this.happiness = in.readString();
    }

    public FaceShapeInfo getFaceShape() {
        return faceShape;
    }

    public void setFaceShape(FaceShapeInfo faceShape) {
        this.faceShape = faceShape;
    }

    public String getMarry() {
        return marry;
    }

    public String getChildren() {
        return children;
    }

    public String getProfession() {
        return profession;
    }

    public String getHappiness() {
        return happiness;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shapeText);
        dest.writeString(this.appraisal);
        // Written third, between appraisal and url, to match the read in the Parcel constructor.
        // writeParcelable records the class name so the reader can find FaceShapeInfo.CREATOR.
        dest.writeParcelable(this.faceShape, flags);
        dest.writeString(this.url);
        dest.writeString(this.gender);
        dest.writeString(this.marry);
        dest.writeString(this.children);
        dest.writeString(this.profession);
        dest.writeString(this.happiness);
    }

    public FaceShapeResult() {
    }

    public static final Parcelable.Creator<FaceShapeResult> CREATOR = new Parcelable.Creator<FaceShapeResult>() {
        @Override
        public FaceShapeResult createFromParcel(Parcel source) {
            return new FaceShapeResult(source);
        }

        @Override
        public FaceShapeResult[] newArray(int size) {
            return new FaceShapeResult[size];
        }
    };
}
