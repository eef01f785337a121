/*
 * Chooses the crop strategy for a scan from its `ScanInfo` flag.
 */
package com.zenritec.horoscope.activity.face.scan.adjust_photo.crop;

import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;

/**
 * 将type名字转换为对应的策略
 */
public final class AdjustStrategyFactory {
    /**
     * 根据选择的type，初始化对应的策略
     *
     * @param scanInfo 指定的type
     */
    public static AdjustStrategy create(ScanInfo scanInfo, int photoFrom) {
        // The photo-source code is forwarded as each strategy's constructor id. `BabyCropStrategy`
        // and `DecodeCropStrategy` also receive the `ScanInfo`.
        int flag = scanInfo.getFlag();
        AdjustStrategy adjustStrategy = null;
        // Only flags 5, 6, 7, 9, 10, 11 and 12 are mapped. Any other flag returns null.
        switch (flag) {
            case 5:
            case 6:
                adjustStrategy = new BabyCropStrategy(photoFrom, scanInfo);
                break;
            case 9:
                adjustStrategy = new EthnicityCropStrategy(photoFrom);
                break;
            case 10:
                adjustStrategy = new CircleCropStrategy(photoFrom);
                break;
            case 7:
                adjustStrategy = new DecodeCropStrategy(photoFrom, scanInfo);
                break;
            case 12:
                adjustStrategy = new ForeignerCropStrategy(photoFrom);
                break;
            case 11:
                adjustStrategy = new FaceCropStrategy(photoFrom);
                break;
        }

        return adjustStrategy;
    }
}
