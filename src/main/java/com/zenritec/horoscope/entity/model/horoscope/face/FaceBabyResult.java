/*
 * Bundles a token, a FaceInfoNew and up to two StepResult objects, all carried through a Parcel.
 * The step results are parsed by Gson from the JSON keys bucket, ethnicity, rectangle and key.
 * getLatestStep prefers the second step over the first. Parcel reads and writes follow one fixed
 * order, and nested objects are handled through their own CREATOR classes.
 */
package com.zenritec.horoscope.entity.model.horoscope.face;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FaceBabyResult implements IFaceResult {

    @Override
    public byte getResultType() {
        // Fixed type code that every instance of this class returns.
        return 6;
    }

    private String token;

    private FaceInfoNew faceInfo;
    private StepResult stepOne;
    private StepResult stepTwo;

    public FaceInfoNew getFaceInfo() {
        return faceInfo;
    }

    public String getGender() {
        // Falls back to "1" when no face info is set; if faceInfo exists but its gender is null,
        // null is returned.
        return faceInfo == null ? "1" : faceInfo.getGender();
    }

    public void setFaceInfo(FaceInfoNew faceInfo) {
        this.faceInfo = faceInfo;
    }

    public StepResult getStepOne() {
        return stepOne;
    }

    public void setStepOne(StepResult stepOne) {
        this.stepOne = stepOne;
    }

    public StepResult getStepTwo() {
        return stepTwo;
    }

    public void setStepTwo(StepResult stepTwo) {
        this.stepTwo = stepTwo;
    }

    public StepResult getLatestStep() {
        // Returns stepTwo once set, else stepOne, and null when neither is set.
        return stepTwo != null ? stepTwo : stepOne;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order token, faceInfo, stepOne, stepTwo must match the Parcel constructor;
        // writeParcelable records each object's class name, so null entries are written and come
        // back as null.
        dest.writeString(token);
        dest.writeParcelable(faceInfo, flags);
        dest.writeParcelable(stepOne, flags);
        dest.writeParcelable(stepTwo, flags);
    }

    public FaceBabyResult() {
    }

    protected FaceBabyResult(Parcel in) {
        token = in.readString();
        // Class loaders from the model classes let readParcelable resolve the nested types that
        // writeParcelable recorded.
        faceInfo = in.readParcelable(FaceInfoNew.class.getClassLoader());
        stepOne = in.readParcelable(StepResult.class.getClassLoader());
        stepTwo = in.readParcelable(StepResult.class.getClassLoader());
    }

    public static final Parcelable.Creator<FaceBabyResult> CREATOR = new Parcelable.Creator<FaceBabyResult>() {
        @Override
        public FaceBabyResult createFromParcel(Parcel source) {
            return new FaceBabyResult(source);
        }

        @Override
        public FaceBabyResult[] newArray(int size) {
            return new FaceBabyResult[size];
        }
    };

    public static class StepResult implements Parcelable {
        @SerializedName("bucket")
        private String bucket;
        @SerializedName("ethnicity")
        private String ethnicity;
        @SerializedName("rectangle")
        private String rectangle;
        /**
         * The JSON key "key" maps to imageKey.
         */
        @SerializedName("key")
        private String imageKey;

        public String getBucket() {
            return bucket;
        }

        public String getEthnicity() {
            return ethnicity;
        }

        public String getRectangle() {
            return rectangle;
        }

        public String getImageKey() {
            return imageKey;
        }

        @Override
        public String toString() {
            // Produces one line per field, with unset fields printed as null.
            return "bucket:" + bucket +
                    "\nethnicity:" + ethnicity +
                    "\nrectangle:" + rectangle +
                    "\nimage:" + imageKey;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.bucket);
            dest.writeString(this.ethnicity);
            dest.writeString(this.rectangle);
            dest.writeString(this.imageKey);
        }

        public StepResult() {
        }

        /**
         * Reads the four strings in the order writeToParcel writes them.
         */
        protected StepResult(Parcel in) {
            this.bucket = in.readString();
            this.ethnicity = in.readString();
            this.rectangle = in.readString();
            this.imageKey = in.readString();
        }

        public static final Parcelable.Creator<StepResult> CREATOR = new Parcelable.Creator<StepResult>() {
            @Override
            public StepResult createFromParcel(Parcel source) {
                return new StepResult(source);
            }

            @Override
            public StepResult[] newArray(int size) {
                return new StepResult[size];
            }
        };
    }
}
