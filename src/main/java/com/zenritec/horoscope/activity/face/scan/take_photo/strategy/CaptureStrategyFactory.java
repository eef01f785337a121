/*
 * Turns a scan's flag into a new capture strategy object on every call, and the camera screen then
 * uses that object for its title, its options and its analytics.
 */
package com.zenritec.horoscope.activity.face.scan.take_photo.strategy;

import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;

public class CaptureStrategyFactory {

    public static CaptureStrategy create(ScanInfo info) {
        CaptureStrategy operations = null;
        // Flags 5 and 6 share the baby strategy, which tells them apart itself. A flag outside 5,
        // 6, 7, 9, 10, 11 and 12, such as 8, matches no case, and the caller gets null.
        switch (info.getFlag()) {
            case 5:
            case 6:
                operations = new BabyCaptureStrategy(info);
                break;
            case 7:
                operations = new DecodeCaptureStrategy(info);
                break;
            case 9:
                operations = new EthnicityCaptureStrategy();
                break;
            case 10:
                operations = new AgeCaptureStrategy();
                break;
            case 11:
                operations = new SexCaptureStrategy();
                break;
            case 12:
                operations = new ForeignerCaptureStrategy();
                break;
        }
        return operations;
    }
}
