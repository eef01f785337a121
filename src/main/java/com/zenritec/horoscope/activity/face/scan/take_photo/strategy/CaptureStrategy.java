package com.zenritec.horoscope.activity.face.scan.take_photo.strategy;

/**
 * Per-feature behaviour of the photo capture screen: its tip text, which extra views show, and
 * the statistics for each camera action.
 */
public interface CaptureStrategy {

    /**
     * The tip text resource, 0 for none.
     */
    int getTitleRes();

    /**
     * True when the gallery is closed to this feature.
     */
    boolean canSkip();

    boolean canShowTips();

    /**
     * Camera actions, called so the feature can record its own statistics for each.
     */
    void openCamera();

    void takeShot();

    void pickFromAlbum();

    void flipCamera();

    void reset();
}
