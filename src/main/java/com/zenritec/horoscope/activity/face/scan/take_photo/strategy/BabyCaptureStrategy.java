/*
 * Capture strategy shared by the two baby scans, flags 5 and 6. It reports each camera action as
 * an analytics event labelled with an age group, which the constructor works out once from the
 * flag. getTitleRes reads the flag again on every call.
 */
package com.zenritec.horoscope.activity.face.scan.take_photo.strategy;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;

public class BabyCaptureStrategy implements CaptureStrategy {

    private ScanInfo info;
    /**
     * Stays empty for any flag other than 5 or 6, so events then carry an empty label.
     */
    private String ageGroup = "";

    public BabyCaptureStrategy(ScanInfo info) {
        this.info = info;
        // Flag 5 gives label "1" and flag 6 gives "2"; the label is fixed here, while getTitleRes
        // rereads the flag.
        switch (info.getFlag()) {
            case 5:
                ageGroup = "1";
                break;
            case 6:
                ageGroup = "2";
                break;
            default:
                break;
        }

    }

    @Override
    public int getTitleRes() {
        // Flag 5 gets R.string.gw, and every other flag, 6 included, gets R.string.gt.
        return info.getFlag() == 5 ? R.string.gw : R.string.gt;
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
        StatisticsUploader.getInstance().newBuilder("f000_baby_camera")
                .setLabel(ageGroup)
                .upload();
    }

    @Override
    public void takeShot() {
        StatisticsUploader.getInstance().newBuilder("c000_baby_shot")
                .setLabel(ageGroup)
                .upload();
    }

    @Override
    public void pickFromAlbum() {
        StatisticsUploader.getInstance().newBuilder("c000_baby_album")
                .setLabel(ageGroup)
                .upload();
    }

    @Override
    public void flipCamera() {
        StatisticsUploader.getInstance().newBuilder("c000_baby_flip")
                .setLabel(ageGroup)
                .upload();
    }

    @Override
    public void reset() {

    }
}
