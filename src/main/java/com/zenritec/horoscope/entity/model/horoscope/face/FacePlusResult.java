/*
 * Gson fills a list of faces plus image, request and timing fields, and the whole result can pass
 * through a Parcel. Faces are written as a typed list and rebuilt with the plusplus Face CREATOR,
 * while the other fields follow in a fixed order.
 */
package com.zenritec.horoscope.entity.model.horoscope.face;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenritec.horoscope.entity.model.horoscope.face.plusplus.Face;

import java.util.List;

public class FacePlusResult implements Parcelable {
    @SerializedName("faces")
    private List<Face> faces;
    @SerializedName("image_id")
    private String imageId;
    @SerializedName("request_id")
    private String requestId;
    /**
     * A boxed Long, so a missing "time_used" stays null instead of becoming 0.
     */
    @SerializedName("time_used")
    private Long timeUsed;

    public List<Face> getFaces() {
        return faces;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.faces);
        dest.writeString(this.imageId);
        dest.writeString(this.requestId);
        // writeValue records a type tag with the value, so a null Long is written and read back as
        // null, which writeLong could not do.
        dest.writeValue(this.timeUsed);
    }

    public FacePlusResult() {
    }

    protected FacePlusResult(Parcel in) {
        this.faces = in.createTypedArrayList(Face.CREATOR);
        this.imageId = in.readString();
        this.requestId = in.readString();
        this.timeUsed = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<FacePlusResult> CREATOR = new Parcelable.Creator<FacePlusResult>() {
        @Override
        public FacePlusResult createFromParcel(Parcel source) {
            return new FacePlusResult(source);
        }

        @Override
        public FacePlusResult[] newArray(int size) {
            return new FacePlusResult[size];
        }
    };
}
