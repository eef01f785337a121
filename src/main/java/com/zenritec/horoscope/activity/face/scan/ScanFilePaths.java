/*
 * Builds the fixed JPEG file paths in the app's external cache directory that the face-scan flow
 * writes and reads. Each call rebuilds its path from the directory returned at that moment.
 */
package com.zenritec.horoscope.activity.face.scan;

import com.zenritec.horoscope.HoroscopeApp;

public class ScanFilePaths {

    /**
     * Shared base name for the main face image and its `_upload` variant, so both files sit side
     * by side.
     */
    private static final String FACE_IMAGE_NAME = "fh5dsf4ag5uhg4ais5d4fds5";
    private static final String ORIGINAL_PHOTO = "original_photo";
    private static final String FACE_SHUTTER_CROP_PHOTO = "shutter_crop";

    public static String getFaceImagePath() {
        return HoroscopeApp.getAppContext().getExternalCacheDir() + "/" + FACE_IMAGE_NAME + ".jpg";
    }

    public static String getOriginalPhotoPath() {
        return HoroscopeApp.getAppContext().getExternalCacheDir() + "//" + ORIGINAL_PHOTO + ".jpg";
    }

    public static String getUploadPhotoPath() {
        return HoroscopeApp.getAppContext().getExternalCacheDir() + "/" + FACE_IMAGE_NAME + "_upload.jpg";
    }

    /**
     * Written by `BabyCropStrategy` for the first of its two photos (flag 5).
     */
    public static String getLocalPhoto1Path() {
        return HoroscopeApp.getAppContext().getExternalCacheDir() + "/" + "local_photo1" + ".jpg";
    }

    /**
     * Written by `BabyCropStrategy` for the second photo, just before the scan screen opens.
     */
    public static String getLocalPhoto2Path() {
        return HoroscopeApp.getAppContext().getExternalCacheDir() + "/" + "local_photo2" + ".jpg";
    }

    public static String getMergedPhotoPath() {
        return HoroscopeApp.getAppContext().getExternalCacheDir() + "/"  + "local_merge_photo" + ".jpg";
    }


    /**
     * Written by `CircleCropStrategy` and `ForeignerCropStrategy` inside `cropBitmap`, alongside
     * the circular face crop.
     */
    public static String getShutterCropPath() {
        return HoroscopeApp.getAppContext().getExternalCacheDir() + "/"  + FACE_SHUTTER_CROP_PHOTO + ".jpg";
    }
}
