/*
 * Holds facial landmark points that Gson fills from JSON keys such as "left_eye", "mouth" and
 * "face_profile", and derives thirteen fixed point groups from them. Each group picks set indexes
 * out of the landmark lists. Each private builder fills and caches one list on its first call, and
 * getAllPointGroups collects them in a fixed order and caches that outer list too. The landmark
 * lists must be filled before the first call to getAllPointGroups, because nothing here rebuilds a
 * group once it is cached. Only the nested FacePoint type can be sent through a Parcel.
 */
package com.zenritec.horoscope.entity.model.horoscope.face;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FacePointInfo {
    /**
     * An integer coordinate pair filled from the JSON "x" and "y" keys. The same FacePoint object
     * can appear in several derived groups, so changing its fields shows up in all of them.
     */
    public static class FacePoint implements Parcelable {
        @SerializedName("x")
        public int pointX;
        @SerializedName("y")
        public int pointY;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // x is written before y, and the Parcel constructor reads them in that order; changing
            // the order on one side only would swap the coordinates on the receiving end.
            dest.writeInt(this.pointX);
            dest.writeInt(this.pointY);
        }

        public FacePoint() {
        }

        protected FacePoint(Parcel in) {
            this.pointX = in.readInt();
            this.pointY = in.readInt();
        }

        public static final Parcelable.Creator<FacePoint> CREATOR = new Parcelable.Creator<FacePoint>() {
            @Override
            public FacePoint createFromParcel(Parcel source) {
                return new FacePoint(source);
            }

            @Override
            public FacePoint[] newArray(int size) {
                return new FacePoint[size];
            }
        };
    }

    /**
     * Landmark lists come straight from JSON, and the group builders index into them. A full build
     * needs left_eye and right_eye with at least 5 points, mouth with at least 10, face_profile
     * with at least 17, nose with at least 2 and each eyebrow with at least 1. A shorter list
     * throws IndexOutOfBoundsException, and a missing key leaves the field null.
     */
    @SerializedName("left_eye")
    private List<FacePoint> leftEye;

    @SerializedName("right_eye")
    private List<FacePoint> rightEye;

    @SerializedName("mouth")
    private List<FacePoint> mouth;

    @SerializedName("face_profile")
    private List<FacePoint> faceProfile;

    @SerializedName("left_eyebrow")
    private List<FacePoint> leftEyebrow;

    @SerializedName("right_eyebrow")
    private List<FacePoint> rightEyebrow;

    @SerializedName("nose")
    private List<FacePoint> nose;

    private List<FacePoint> eyeOuterCorners;
    private List<FacePoint> leftCheekPoints;
    private List<FacePoint> jawMouthPoints;
    private List<FacePoint> mouthCorners;
    private List<FacePoint> rightEyeMouthEdge;
    private List<FacePoint> leftEyeNoseLine;
    private List<FacePoint> rightBrowEyeLine;
    private List<FacePoint> leftBrowEyeLine;
    private List<FacePoint> eyeNosePoints;
    private List<FacePoint> rightJawNose;
    private List<FacePoint> noseEyeLine;
    private List<FacePoint> rightCheekEye;
    private List<FacePoint> leftCheekEye;

    //眉毛眼睛
    private List<FacePoint> getEyeOuterCorners() {
        // The group is built only once, so entries replaced later in the landmark lists are not
        // seen. The cached list keeps the original FacePoint references in the order added: index
        // 0 of the left eye, left eyebrow, right eyebrow and right eye.
        if (eyeOuterCorners == null) {
            eyeOuterCorners = new ArrayList<>();
            eyeOuterCorners.add(leftEye.get(0));
            eyeOuterCorners.add(leftEyebrow.get(0));
            eyeOuterCorners.add(rightEyebrow.get(0));
            eyeOuterCorners.add(rightEye.get(0));
        }
        return eyeOuterCorners;
    }

    //左脸颊4点
    private List<FacePoint> getLeftCheekPoints() {
        if (leftCheekPoints == null) {
            leftCheekPoints = new ArrayList<>();
            leftCheekPoints.add(leftEye.get(0));
            // Profile indexes 4 and 16 are used again by the jaw-to-mouth, jaw-to-nose and both
            // cheek-to-eye groups, so all of these share the same outline points.
            leftCheekPoints.add(faceProfile.get(4));
            leftCheekPoints.add(faceProfile.get(16));
            leftCheekPoints.add(rightEye.get(0));
        }
        return leftCheekPoints;
    }

    //下巴到嘴5点
    private List<FacePoint> getJawMouthPoints() {
        if (jawMouthPoints == null) {
            jawMouthPoints = new ArrayList<>();
            jawMouthPoints.add(faceProfile.get(4));
            jawMouthPoints.add(mouth.get(0));
            jawMouthPoints.add(mouth.get(3));
            jawMouthPoints.add(mouth.get(6));
            jawMouthPoints.add(faceProfile.get(16));
        }
        return jawMouthPoints;
    }

    //嘴角3点
    private List<FacePoint> getMouthCorners() {
        if (mouthCorners == null) {
            mouthCorners = new ArrayList<>();
            mouthCorners.add(mouth.get(0));
            // List order, not index order, sets the sequence: mouth points 0, 9, 6, so index 9
            // sits between the other two.
            mouthCorners.add(mouth.get(9));
            mouthCorners.add(mouth.get(6));
        }
        return mouthCorners;
    }

    //右眼到嘴2点
    private List<FacePoint> getRightEyeMouthEdge() {
        if (rightEyeMouthEdge == null) {
            rightEyeMouthEdge = new ArrayList<>();
            rightEyeMouthEdge.add(rightEye.get(4));
            rightEyeMouthEdge.add(mouth.get(6));
        }
        return rightEyeMouthEdge;
    }

    //嘴到左眼2点
    private List<FacePoint> getLeftEyeNoseLine() {
        if (leftEyeNoseLine == null) {
            leftEyeNoseLine = new ArrayList<>();
            leftEyeNoseLine.add(mouth.get(0));
            leftEyeNoseLine.add(leftEye.get(4));
        }
        return leftEyeNoseLine;
    }

    //右眉眼连线
    private List<FacePoint> getRightBrowEyeLine() {
        if (rightBrowEyeLine == null) {
            rightBrowEyeLine = new ArrayList<>();
            rightBrowEyeLine.add(rightEyebrow.get(0));
            rightBrowEyeLine.add(rightEye.get(4));
        }
        return rightBrowEyeLine;
    }

    //左眉眼连线
    private List<FacePoint> getLeftBrowEyeLine() {
        if (leftBrowEyeLine == null) {
            leftBrowEyeLine = new ArrayList<>();
            leftBrowEyeLine.add(leftEye.get(4));
            leftBrowEyeLine.add(leftEyebrow.get(0));
        }
        return leftBrowEyeLine;
    }

    /**
     * Five points in sequence: right eye 0 and 4, nose 1, then left eye 4 and 0, so a path taken
     * in list order goes from one eye through the nose point to the other.
     */
    private List<FacePoint> getEyeNosePoints() {
        if (eyeNosePoints == null) {
            eyeNosePoints = new ArrayList<>();
            eyeNosePoints.add(rightEye.get(0));
            eyeNosePoints.add(rightEye.get(4));
            eyeNosePoints.add(nose.get(1));
            eyeNosePoints.add(leftEye.get(4));
            eyeNosePoints.add(leftEye.get(0));
        }
        return eyeNosePoints;
    }

    //脸廓到鼻
    private List<FacePoint> getRightJawNose() {
        if (rightJawNose == null) {
            rightJawNose = new ArrayList<>();
            rightJawNose.add(faceProfile.get(16));
            rightJawNose.add(nose.get(0));
            rightJawNose.add(faceProfile.get(4));
        }
        return rightJawNose;
    }

    /**
     * Three points: left eye 4, nose 0 and right eye 4. Nose 0 is also the middle point of
     * getRightJawNose.
     */
    private List<FacePoint> getNoseEyeLine() {
        if (noseEyeLine == null) {
            noseEyeLine = new ArrayList<>();
            noseEyeLine.add(leftEye.get(4));
            noseEyeLine.add(nose.get(0));
            noseEyeLine.add(rightEye.get(4));
        }
        return noseEyeLine;
    }

    //右脸颊连线
    private List<FacePoint> getRightCheekEye() {
        if (rightCheekEye == null) {
            rightCheekEye = new ArrayList<>();
            rightCheekEye.add(faceProfile.get(16));
            rightCheekEye.add(rightEye.get(4));
        }
        return rightCheekEye;
    }

    private List<FacePoint> getLeftCheekEye() {
        if (leftCheekEye == null) {
            leftCheekEye = new ArrayList<>();
            leftCheekEye.add(leftEye.get(4));
            leftCheekEye.add(faceProfile.get(4));
        }
        return leftCheekEye;
    }

    /**
     * Outer cache for getAllPointGroups; it holds the same list objects the builders cached, not
     * copies.
     */
    private List<List<FacePoint>> pointGroups;

    //各组连线点，首次调用时生成并缓存
    public List<List<FacePoint>> getAllPointGroups() {
        // Every later call returns this same list, so positions 0 to 12 follow the add order
        // below, from the eye-corner group to the left-cheek group. A caller that changes a
        // returned group changes the cache.
        if (pointGroups == null) {
            pointGroups = new ArrayList<>();
            pointGroups.add(getEyeOuterCorners());
            pointGroups.add(getLeftCheekPoints());
            pointGroups.add(getJawMouthPoints());
            pointGroups.add(getMouthCorners());
            pointGroups.add(getRightEyeMouthEdge());
            pointGroups.add(getLeftEyeNoseLine());
            pointGroups.add(getRightBrowEyeLine());
            pointGroups.add(getLeftBrowEyeLine());
            pointGroups.add(getEyeNosePoints());
            pointGroups.add(getRightJawNose());
            pointGroups.add(getNoseEyeLine());
            pointGroups.add(getRightCheekEye());
            pointGroups.add(getLeftCheekEye());
        }
        return pointGroups;
    }
}
