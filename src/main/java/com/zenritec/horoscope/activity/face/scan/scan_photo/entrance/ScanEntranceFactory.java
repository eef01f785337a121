/*
 * Picks the scan entrance logic from the ScanInfo flag with a plain switch, returning a fresh
 * instance for each call.
 */
package com.zenritec.horoscope.activity.face.scan.scan_photo.entrance;

import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;

public final class ScanEntranceFactory {

    public static FaceScanEntranceLogic createEntrance(ScanInfo info) {
        // Stays null for any flag without a case, so callers must handle a null entrance.
        FaceScanEntranceLogic logic = null;
        switch (info.getFlag()) {
            case 6:
                logic = new BabyFusionEntrance();
                break;
            case 7:
                logic = new FaceDecoderEntrance();
                break;
            case 9:
                logic = new EthnicityEntrance();
                break;
            case 10:
                logic = new AgingShutterEntranceLogic();
                break;
            case 11:
                logic = new SexScanEntrance();
                break;
            case 12:
                logic = new ForeignerScanEntrance();
                break;
            default:
                break;
        }

        return logic;
    }

}
