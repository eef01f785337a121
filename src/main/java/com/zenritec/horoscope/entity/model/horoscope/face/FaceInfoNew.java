/*
 * Gson maps a response with a list of faces, a gender string and a base64 image into this object,
 * and each face holds one rectangle of four integers. All three levels are Parcelable. The outer
 * list is written with writeTypedList and rebuilt with Face.CREATOR, and each Face writes its
 * rectangle as a nested Parcelable. getRectText flattens a rectangle into comma-separated text.
 */
package com.zenritec.horoscope.entity.model.horoscope.face;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FaceInfoNew implements Parcelable {
    @SerializedName("faces")
    private List<Face> faces;
    @SerializedName("gender")
    private String gender;
    @SerializedName("base64_image")
    private String base64Image;

    public List<Face> getFaces() {
        return faces;
    }

    public String getGender() {
        return gender;
    }

    public String getBase64Image() {
        return base64Image;
    }

    /**
     * The only setter on this class, letting the image be replaced after parsing while faces and
     * gender stay as Gson set them.
     */
    public void setBase64Image(String base64Image) {
        this.base64Image = base64Image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList accepts a null list, and createTypedArrayList in the constructor returns
        // null for it, so faces may still be null after unparcelling.
        dest.writeTypedList(this.faces);
        dest.writeString(this.gender);
        dest.writeString(this.base64Image);
    }

    protected FaceInfoNew(Parcel in) {
        // Needs Face.CREATOR because a typed list stores only each element's fields, with no class
        // names.
        this.faces = in.createTypedArrayList(Face.CREATOR);
        this.gender = in.readString();
        this.base64Image = in.readString();
    }

    public static final Creator<FaceInfoNew> CREATOR = new Creator<FaceInfoNew>() {
        @Override
        public FaceInfoNew createFromParcel(Parcel source) {
            return new FaceInfoNew(source);
        }

        @Override
        public FaceInfoNew[] newArray(int size) {
            return new FaceInfoNew[size];
        }
    };

    public static class Face implements Parcelable {
        @SerializedName("face_rectangle")
        private FaceRectangle faceRectangle;

        public FaceRectangle getFaceRectangle() {
            return faceRectangle;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.faceRectangle, flags);
        }

        protected Face(Parcel in) {
            // The rectangle is stored with writeParcelable, so the class loader lets
            // readParcelable find FaceRectangle and return null if none was written.
            this.faceRectangle = in.readParcelable(FaceRectangle.class.getClassLoader());
        }

        public static final Creator<Face> CREATOR = new Creator<Face>() {
            @Override
            public Face createFromParcel(Parcel source) {
                return new Face(source);
            }

            @Override
            public Face[] newArray(int size) {
                return new Face[size];
            }
        };

        public static class FaceRectangle implements Parcelable {
            @SerializedName("width")
            private int width;
            @SerializedName("left")
            private int left;
            @SerializedName("height")
            private int height;
            @SerializedName("top")
            private int top;

            public int getTop() {
                return top;
            }

            public int getWidth() {
                return width;
            }

            public int getLeft() {
                return left;
            }

            public int getHeight() {
                return height;
            }

            /**
             * The box as the merge requests send it: "top,left,width,height".
             */
            public String getRectText() {
                // The order here is top, left, width, height, unlike the Parcel order; a box at
                // top 10 and left 20 that is 100 wide and 120 high gives "10,20,100,120".
                return top + "," + left + "," + width + "," + height;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The Parcel order is width, left, height, top, and the constructor must read in
                // that same order.
                dest.writeInt(this.width);
                dest.writeInt(this.left);
                dest.writeInt(this.height);
                dest.writeInt(this.top);
            }

            protected FaceRectangle(Parcel in) {
                this.width = in.readInt();
                this.left = in.readInt();
                this.height = in.readInt();
                this.top = in.readInt();
            }

            public static final Creator<FaceRectangle> CREATOR = new Creator<FaceRectangle>() {
                @Override
                public FaceRectangle createFromParcel(Parcel source) {
                    return new FaceRectangle(source);
                }

                @Override
                public FaceRectangle[] newArray(int size) {
                    return new FaceRectangle[size];
                }
            };
        }
    }
}
