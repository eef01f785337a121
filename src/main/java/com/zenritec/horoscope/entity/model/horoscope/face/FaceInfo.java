/*
 * Gson maps a face-analysis JSON object into integer attributes, pose angles, position and size,
 * feature scores, a nested FacePointInfo and six ethnicity floats, and the object can also be sent
 * through a Parcel as a Card. writeToParcel and the Parcel constructor must list fields in the
 * same order, which differs from the declaration order. Getters are exposed only for the face
 * shape and the ethnicity values.
 */
package com.zenritec.horoscope.entity.model.horoscope.face;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenritec.horoscope.entity.model.horoscope.Card;

public class FaceInfo extends Card implements Parcelable {
    @SerializedName("age")
    private int age;
    @SerializedName("beauty")
    private int beauty;
    /**
     * The boolean "glass" and the integer "glasses" are separate JSON keys, each kept in its own
     * field.
     */
    @SerializedName("glass")
    private boolean glass;
    @SerializedName("glasses")
    private int glasses;
    @SerializedName("expression")
    private int expression;
    @SerializedName("hat")
    private int hat;
    @SerializedName("mask")
    private int mask;
    @SerializedName("gender")
    private int gender;
    @SerializedName("roll")
    private int roll;
    @SerializedName("yaw")
    private int yaw;
    @SerializedName("pitch")
    private int pitch;
    /**
     * JSON keys "x" and "y" map to xPosition and yPosition.
     */
    @SerializedName("x")
    private int xPosition;
    @SerializedName("y")
    private int yPosition;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    @SerializedName("deal_beauty")
    private int dealBeauty;
    @SerializedName("eye_score")
    private int eyeScore;
    @SerializedName("nose_score")
    private int noseScore;
    @SerializedName("mouth_score")
    private int mouthScore;
    @SerializedName("face_shape_score")
    private int faceShapeScore;


    @SerializedName("face_shape")
    private FacePointInfo faceShape;

    /**
     * Six floats, each read from its own JSON key; nothing here checks their range or how they
     * relate to one another.
     */
    @SerializedName("caucasian")
    private float caucasian;
    @SerializedName("black_or_african_american")
    private float blackOrAfricanAmerican;
    @SerializedName("hispanic_or_latino")
    private float hispanicOrLatino;
    @SerializedName("asian")
    private float asian;
    @SerializedName("middle_eastern_or_north_african")
    private float middleEasternOrNorthAfrican;
    @SerializedName("other")
    private float other;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.age);
        dest.writeInt(this.beauty);
        dest.writeInt(this.glasses);
        dest.writeInt(this.expression);
        dest.writeInt(this.hat);
        dest.writeInt(this.mask);
        // glass goes out as a single byte, 1 for true and 0 for false, and sits after mask in the
        // stream rather than in declaration order.
        dest.writeByte(this.glass ? (byte) 1 : (byte) 0);
        dest.writeInt(this.gender);
        dest.writeInt(this.roll);
        dest.writeInt(this.yaw);
        dest.writeInt(this.pitch);
        dest.writeInt(this.xPosition);
        dest.writeInt(this.yPosition);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.dealBeauty);
        dest.writeInt(this.eyeScore);
        dest.writeInt(this.noseScore);
        dest.writeInt(this.mouthScore);
        dest.writeInt(this.faceShapeScore);
        dest.writeFloat(this.caucasian);
        dest.writeFloat(this.blackOrAfricanAmerican);
        dest.writeFloat(this.hispanicOrLatino);
        dest.writeFloat(this.asian);
        dest.writeFloat(this.middleEasternOrNorthAfrican);
        dest.writeFloat(this.other);
    }

    /**
     * Reads in exactly the order writeToParcel writes; moving one read shifts every later field,
     * so swapping the beauty and glasses reads would give each field the other's value.
     */
    protected FaceInfo(Parcel in) {
        this.age = in.readInt();
        this.beauty = in.readInt();
        this.glasses = in.readInt();
        this.expression = in.readInt();
        this.hat = in.readInt();
        this.mask = in.readInt();
        // Any nonzero byte reads back as true, matching the 1 or 0 written for glass.
        this.glass = in.readByte() != 0;
        this.gender = in.readInt();
        this.roll = in.readInt();
        this.yaw = in.readInt();
        this.pitch = in.readInt();
        this.xPosition = in.readInt();
        this.yPosition = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.dealBeauty = in.readInt();
        this.eyeScore = in.readInt();
        this.noseScore = in.readInt();
        this.mouthScore = in.readInt();
        this.faceShapeScore = in.readInt();
        // The ethnicity floats come last in both directions, so adding a field means placing it at
        // the same position in both methods.
        this.caucasian = in.readFloat();
        this.blackOrAfricanAmerican = in.readFloat();
        this.hispanicOrLatino = in.readFloat();
        this.asian = in.readFloat();
        this.middleEasternOrNorthAfrican = in.readFloat();
        this.other = in.readFloat();
    }

    public static final Parcelable.Creator<FaceInfo> CREATOR = new Parcelable.Creator<FaceInfo>() {
        @Override
        public FaceInfo createFromParcel(Parcel source) {
            return new FaceInfo(source);
        }

        @Override
        public FaceInfo[] newArray(int size) {
            return new FaceInfo[size];
        }
    };

    /**
     * Returns the nested point data Gson filled from "face_shape", or null when the JSON lacked
     * that key.
     */
    public FacePointInfo getFaceShape() {
        return faceShape;
    }

    public float getCaucasian() {
        return caucasian;
    }

    public float getBlackOrAfricanAmerican() {
        return blackOrAfricanAmerican;
    }

    public float getHispanicOrLatino() {
        return hispanicOrLatino;
    }

    public float getAsian() {
        return asian;
    }

    public float getMiddleEasternOrNorthAfrican() {
        return middleEasternOrNorthAfrican;
    }

    public float getOther() {
        return other;
    }
}
