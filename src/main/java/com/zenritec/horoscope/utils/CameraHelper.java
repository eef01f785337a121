package com.zenritec.horoscope.utils;

import android.app.Activity;

import com.crashlytics.android.Crashlytics;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.CameraView;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.widget.QuotaDialog;

public final class CameraHelper {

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
        dialog.setTitleText(R.string.mc).setMessageText(R.string.hd).setPositiveText(R.string.m_).setNegativeText(R.string.dk).setDialogListener(new QuotaDialog.QuotaDialogListener() {

            private void dismissAndLog(String sectionName) {
                dialog.dismiss();
                activity.finish();
                StatisticsUploader.getInstance().newBuilder("c000_palm_scanner_incompatible")
                        .setSection(sectionName)
                        .upload();
            }

            @Override
            public void onPositiveClick() {
                dismissAndLog("");
            }

            @Override
            public void onNegativeClick() {
                dismissAndLog("");
            }

            @Override
            public void onCancel() {
                dismissAndLog("");
            }
        }).show();
    }

    public static void startCameraSafely(CameraView cameraView) {
        try {
            if (cameraView.c()) {
                cameraView.b();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public static void stopCameraSafely(CameraView cameraView) {
        try {
            if (cameraView.c()) {
                cameraView.d();
            }
        } catch (Exception e) {
        }
    }

    public static Throwable tryOpenCamera(final CameraView cameraView) {
        Throwable catchException = null;
        try {
            cameraView.a();
        } catch (Exception e) {
            catchException = e;
        }
        return catchException;
    }

    public static void setBestAspectRatio(CameraView cameraView) {
        AspectRatio bestRatio = null;
        float bestRatioValue = 0.0f;
        float idealRatioValue = ScreenUtils.realHeight *  1.0f / ScreenUtils.screenWidth;
        for (AspectRatio ratio : cameraView.getSupportedAspectRatios()) {
            float ratioValue = ratio.a() *  1.0f / ratio.b();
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
        return 3;
    }

}
