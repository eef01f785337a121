/*
 * Wraps CameraView calls in try blocks. Starting the camera doubles as a compatibility test: on
 * success the preview aspect ratio closest to the screen shape is chosen, and on failure a dialog
 * is shown that closes the activity. The other methods guard stop, capture and flash calls the
 * same way.
 */
package com.zenritec.horoscope.utils;

import android.app.Activity;

import com.crashlytics.android.Crashlytics;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.CameraView;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.widget.QuotaDialog;

public final class CameraHelper {

    /**
     * The camera is left started when the test passes. The dialog is skipped if ActivityUtils
     * reports the activity invalid.
     */
    public static void checkCameraCompatibility(Activity testingActivity, CameraView cameraView) {
        Throwable throwable = tryOpenCamera(cameraView);
        if (throwable == null) {
            setBestAspectRatio(cameraView);
        } else {
            if(!ActivityUtils.isActivityInvalid(testingActivity)) {
                showIncompatibleDialog(testingActivity);
            }
        }
    }

    private static void showIncompatibleDialog(final Activity activity) {
        final QuotaDialog dialog = new QuotaDialog(activity, R.style.kk);
        dialog.setTitleRes(R.string.mc).setMessageRes(R.string.hd).setConfirmRes(R.string.m_).setCancelRes(R.string.dk).setListener(new QuotaDialog.QuotaDialogListener() {

            // Confirm, cancel and dismiss all end the same way: the dialog is closed, the activity
            // is finished and one incompatibility event is uploaded with an empty source.
            private void dismissAndLog(String sectionName) {
                dialog.dismiss();
                activity.finish();
                StatisticsUploader.getInstance().newBuilder("c000_palm_scanner_incompatible")
                        .setSource(sectionName)
                        .upload();
            }

            @Override
            public void onConfirm() {
                dismissAndLog("");
            }

            @Override
            public void onCancel() {
                dismissAndLog("");
            }

            @Override
            public void onDismiss() {
                dismissAndLog("");
            }
        }).show();
    }

    public static void stopCameraSafely(CameraView cameraView) {
        try {
            // stop is called only when the camera reports itself open, and failures go to
            // Crashlytics instead of propagating.
            if (cameraView.isCameraOpened()) {
                cameraView.stop();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public static void takePictureSafely(CameraView cameraView) {
        try {
            // Takes a picture only while the camera is open; any exception is caught and not
            // reported.
            if (cameraView.isCameraOpened()) {
                cameraView.takePicture();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when start succeeds and the caught exception otherwise, so callers branch on
     * the result instead of catching.
     */
    public static Throwable tryOpenCamera(final CameraView cameraView) {
        Throwable catchException = null;
        try {
            cameraView.start();
        } catch (Exception e) {
            catchException = e;
        }
        return catchException;
    }

    public static void setBestAspectRatio(CameraView cameraView) {
        AspectRatio bestRatio = null;
        float bestRatioValue = 0.0f;
        // The target is the real screen height over its width, and each candidate is X over Y. On
        // a 1080x2160 screen the target is 2.0, so 16:9 (1.78) beats 4:3 (1.33). Ties keep the
        // earlier ratio, and an empty set leaves the current one.
        float idealRatioValue = ScreenUtils.realHeight *  1.0f / ScreenUtils.screenWidth;
        for (AspectRatio ratio : cameraView.getSupportedAspectRatios()) {
            float ratioValue = ratio.getX() *  1.0f / ratio.getY();
            if (bestRatio == null) {
                bestRatio = ratio;
                bestRatioValue = ratioValue;
                continue;
            }
            if (Math.abs(ratioValue - idealRatioValue) < Math.abs(bestRatioValue - idealRatioValue)) {
                bestRatio = ratio;
                bestRatioValue = ratioValue;
            }
        }
        if (bestRatio != null) {
            try {
                cameraView.setAspectRatio(bestRatio);
            } catch (Exception e) {
            }
        }
    }

    public static void setFlashMode(CameraView cameraView, int mode) {
        try {
            cameraView.setFlash(mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getFlashMode(CameraView cameraView){
        try {
            return cameraView.getFlash();
        } catch (Exception e){
            e.printStackTrace();
        }
        // Returns 3 when reading the flash mode throws.
        return 3;
    }

}
