/*
 * Models one detected face as Gson reads it: attributes, a face rectangle, a face token string and
 * a landmark set, each under the JSON name in its annotation. It can be packed into an Android
 * Parcel and rebuilt by CREATOR, with the Parcel constructor reading the four values back in
 * exactly the order writeToParcel wrote them.
 */
package com.zenritec.horoscope.entity.model.horoscope.face.plusplus;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceInfoNew.Face.FaceRectangle;

public class Face implements Parcelable {

    @SerializedName("attributes")
    private Attributes attributes;

    @SerializedName("face_rectangle")
    private FaceRectangle faceRectangle;

    @SerializedName("face_token")
    private String faceToken;

    @SerializedName("landmark")
    private Landmark landmark;

    public Attributes getAttributes() {
        return attributes;
    }

    public FaceRectangle getFaceRectangle() {
        return faceRectangle;
    }

    public Landmark getLandmark() {
        return landmark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.attributes, flags);
        dest.writeParcelable(this.faceRectangle, flags);
        // faceToken sits between two parcelables as a plain string, so the reading side must
        // expect a string at this same position.
        dest.writeString(this.faceToken);
        dest.writeParcelable(this.landmark, flags);
    }

    public Face() {
    }

    protected Face(Parcel in) {
        this.attributes = in.readParcelable(Attributes.class.getClassLoader());
        this.faceRectangle = in.readParcelable(FaceRectangle.class.getClassLoader());
        this.faceToken = in.readString();
        this.landmark = in.readParcelable(Landmark.class.getClassLoader());
    }

    public static final Parcelable.Creator<Face> CREATOR = new Parcelable.Creator<Face>() {
        @Override
        public Face createFromParcel(Parcel source) {
            return new Face(source);
        }

        @Override
        public Face[] newArray(int size) {
            return new Face[size];
        }
    };
}
