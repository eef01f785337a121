/*
 * Capture strategy for the decode scan, flag 7 in CaptureStrategyFactory. It allows no skipping,
 * shows tips and returns title resource 0. Each camera action uploads one unlabelled analytics
 * event.
 */
package com.zenritec.horoscope.activity.face.scan.take_photo.strategy;

import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;

/**
 * Package-private, unlike the other strategies, so code outside this package cannot construct it
 * directly and gets it from CaptureStrategyFactory.
 */
class DecodeCaptureStrategy implements CaptureStrategy {

    public DecodeCaptureStrategy(ScanInfo info) {
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public boolean canSkip() {
        return false;
    }

    @Override
    public boolean canShowTips() {
        return true;
    }

    @Override
    public void openCamera() {
        StatisticsUploader.getInstance().newBuilder("f000_decode_camera")
                .upload();
    }

    @Override
    public void takeShot() {
        StatisticsUploader.getInstance().newBuilder("c000_decode_shot")
                .upload();
    }

    @Override
    public void pickFromAlbum() {
        StatisticsUploader.getInstance().newBuilder("c000_decode_album")
                .upload();
    }

    @Override
    public void flipCamera() {
        StatisticsUploader.getInstance().newBuilder("c000_decode_flip")
                .upload();
    }

    /**
     * No state to clear.
     */
    @Override
    public void reset() {

    }
}
