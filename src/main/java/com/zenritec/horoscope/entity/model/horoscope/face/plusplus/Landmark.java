/*
 * Keeps fourteen named face points read by Gson from the landmark JSON and turns them into groups
 * of points for a FacePointInfo. The points travel through an Android Parcel in one fixed order,
 * can be moved along y by a given amount with offsetPoints, and are linked into thirteen ordered
 * groups by buildFacePointInfo. The groups hold the very FacePoint objects stored in the fields,
 * so a shift made after building also shows in groups already handed out, and a point shared by
 * several groups moves in all of them.
 */
package com.zenritec.horoscope.entity.model.horoscope.face.plusplus;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenritec.horoscope.entity.model.horoscope.face.FacePointInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Landmark implements Parcelable {

    @SerializedName("left_eyebrow_left_corner")
    private FacePointInfo.FacePoint leftEyebrowLeftCorner;

    @SerializedName("right_eyebrow_right_corner")
    private FacePointInfo.FacePoint rightEyebrowRightCorner;

    @SerializedName("left_eye_left_corner")
    private FacePointInfo.FacePoint leftEyeLeftCorner;

    @SerializedName("left_eye_right_corner")
    private FacePointInfo.FacePoint leftEyeRightCorner;

    @SerializedName("right_eye_right_corner")
    private FacePointInfo.FacePoint rightEyeRightCorner;

    @SerializedName("right_eye_left_corner")
    private FacePointInfo.FacePoint rightEyeLeftCorner;

    @SerializedName("mouth_left_corner")
    private FacePointInfo.FacePoint mouthLeftCorner;

    @SerializedName("mouth_right_corner")
    private FacePointInfo.FacePoint mouthRightCorner;

    @SerializedName("mouth_upper_lip_top")
    private FacePointInfo.FacePoint mouthUpperLipTop;

    @SerializedName("mouth_lower_lip_bottom")
    private FacePointInfo.FacePoint mouthLowerLipBottom;

    /**
     * These two are the only contour points kept, and both feed several groups in
     * buildFacePointInfo.
     */
    @SerializedName("contour_left8")
    private FacePointInfo.FacePoint contourLeft8;

    @SerializedName("contour_right8")
    private FacePointInfo.FacePoint contourRight8;

    @SerializedName("nose_tip")
    private FacePointInfo.FacePoint noseTip;

    @SerializedName("nose_bridge2")
    private FacePointInfo.FacePoint noseBridge2;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fourteen values go out in field declaration order; the Parcel constructor reads them
        // back in the same order, so a new point must be added at the same place in both methods.
        dest.writeParcelable(this.leftEyebrowLeftCorner, flags);
        dest.writeParcelable(this.rightEyebrowRightCorner, flags);
        dest.writeParcelable(this.leftEyeLeftCorner, flags);
        dest.writeParcelable(this.leftEyeRightCorner, flags);
        dest.writeParcelable(this.rightEyeRightCorner, flags);
        dest.writeParcelable(this.rightEyeLeftCorner, flags);
        dest.writeParcelable(this.mouthLeftCorner, flags);
        dest.writeParcelable(this.mouthRightCorner, flags);
        dest.writeParcelable(this.mouthUpperLipTop, flags);
        dest.writeParcelable(this.mouthLowerLipBottom, flags);
        dest.writeParcelable(this.contourLeft8, flags);
        dest.writeParcelable(this.contourRight8, flags);
        dest.writeParcelable(this.noseTip, flags);
        dest.writeParcelable(this.noseBridge2, flags);
    }

    public Landmark() {
    }

    /**
     * Each read passes FacePoint's class loader so the platform can find FacePoint's CREATOR; a
     * point written as null comes back as null.
     */
    protected Landmark(Parcel in) {
        this.leftEyebrowLeftCorner = in.readParcelable(FacePointInfo.FacePoint
            .class.getClassLoader());
        this.rightEyebrowRightCorner = in.readParcelable(FacePointInfo.FacePoint
            .class.getClassLoader());
        this.leftEyeLeftCorner = in.readParcelable(FacePointInfo.FacePoint
            .class.getClassLoader());
        this.leftEyeRightCorner = in.readParcelable(FacePointInfo.FacePoint
            .class.getClassLoader());
        this.rightEyeRightCorner = in.readParcelable(FacePointInfo.FacePoint
            .class.getClassLoader());
        this.rightEyeLeftCorner = in.readParcelable(FacePointInfo.FacePoint
            .class.getClassLoader());
        this.mouthLeftCorner = in.readParcelable(FacePointInfo.FacePoint
            .class.getClassLoader());
        this.mouthRightCorner = in.readParcelable(FacePointInfo.FacePoint
            .class.getClassLoader());
        this.mouthUpperLipTop = in.readParcelable(FacePointInfo.FacePoint
            .class.getClassLoader());
        this.mouthLowerLipBottom = in.readParcelable(FacePointInfo.FacePoint
            .class.getClassLoader());
        this.contourLeft8 = in.readParcelable(FacePointInfo.FacePoint
            .class.getClassLoader());
        this.contourRight8 = in.readParcelable(FacePointInfo.FacePoint
            .class.getClassLoader());
        this.noseTip = in.readParcelable(FacePointInfo.FacePoint.class.getClassLoader());
        this.noseBridge2 = in.readParcelable(FacePointInfo.FacePoint
            .class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR by name to rebuild a Landmark from a Parcel; newArray
     * only makes an array of nulls of the given size.
     */
    public static final Parcelable.Creator<Landmark> CREATOR = new Parcelable
        .Creator<Landmark>() {
        @Override
        public Landmark createFromParcel(Parcel source) {
            return new Landmark(source);
        }

        @Override
        public Landmark[] newArray(int size) {
            return new Landmark[size];
        }
    };

    /**
     * Adds statusBarHeight to pointY of all fourteen points in place and touches nothing else.
     * Every point must be non-null, or the first null one throws NullPointerException after the
     * earlier points have already moved. Calling it twice shifts twice: with pointY 100 and a
     * height of 24, two calls leave 148.
     */
    public void offsetPoints(int statusBarHeight) {
        this.leftEyebrowLeftCorner.pointY += statusBarHeight;
        this.rightEyebrowRightCorner.pointY += statusBarHeight;
        this.leftEyeLeftCorner.pointY += statusBarHeight;
        this.leftEyeRightCorner.pointY += statusBarHeight;
        this.rightEyeRightCorner.pointY += statusBarHeight;
        this.rightEyeLeftCorner.pointY += statusBarHeight;
        this.mouthLeftCorner.pointY += statusBarHeight;
        this.mouthRightCorner.pointY += statusBarHeight;
        this.mouthUpperLipTop.pointY += statusBarHeight;
        this.mouthLowerLipBottom.pointY += statusBarHeight;
        this.contourLeft8.pointY += statusBarHeight;
        this.contourRight8.pointY += statusBarHeight;
        this.noseTip.pointY += statusBarHeight;
        this.noseBridge2.pointY += statusBarHeight;
    }

    public FacePointInfo buildFacePointInfo() {
        // Each inner list is one ordered run of points, and several points are reused across runs;
        // mouthLeftCorner, for example, appears in the third, fourth and sixth groups.
        final List<List<FacePointInfo.FacePoint>> groups = new ArrayList<>();
        groups.add(pointList(leftEyeLeftCorner, leftEyebrowLeftCorner, rightEyebrowRightCorner, rightEyeRightCorner));
        groups.add(pointList(leftEyeLeftCorner, contourLeft8, contourRight8, rightEyeRightCorner));
        groups.add(pointList(contourLeft8, mouthLeftCorner, mouthLowerLipBottom, mouthRightCorner, contourRight8));
        groups.add(pointList(mouthLeftCorner, mouthUpperLipTop, mouthRightCorner));
        groups.add(pointList(rightEyeLeftCorner, mouthRightCorner));
        groups.add(pointList(mouthLeftCorner, leftEyeRightCorner));
        groups.add(pointList(rightEyebrowRightCorner, rightEyeLeftCorner));
        groups.add(pointList(leftEyeRightCorner, leftEyebrowLeftCorner));
        groups.add(pointList(rightEyeRightCorner, rightEyeLeftCorner, noseBridge2, leftEyeRightCorner, leftEyeLeftCorner));
        groups.add(pointList(contourRight8, noseTip, contourLeft8));
        groups.add(pointList(leftEyeRightCorner, noseTip, rightEyeLeftCorner));
        groups.add(pointList(contourRight8, rightEyeLeftCorner));
        groups.add(pointList(leftEyeRightCorner, contourLeft8));
        // The anonymous FacePointInfo returns this same groups list on every call, with no copy,
        // so any change to the list or its points is seen by every holder.
        return new FacePointInfo() {
            @Override
            public List<List<FacePoint>> getAllPointGroups() {
                return groups;
            }
        };
    }

    /**
     * Puts the arguments into a new mutable ArrayList in argument order; a null point is kept as a
     * null entry, so a missing landmark gives a group holding null rather than a shorter group.
     */
    private List<FacePointInfo.FacePoint> pointList(FacePointInfo.FacePoint... pointInfos) {
        final ArrayList<FacePointInfo.FacePoint> points = new ArrayList<>();
        Collections.addAll(points, pointInfos);
        return points;
    }
}
