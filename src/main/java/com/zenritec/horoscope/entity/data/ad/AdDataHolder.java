/*
 * Carries an ad payload of any type plus an int type code; only the type can be read back.
 */
package com.zenritec.horoscope.entity.data.ad;

public class AdDataHolder {
    private int adType;
    private Object adData;

    public void setAdData(Object data) {
        this.adData = data;
    }

    public void setAdType(int type) {
        this.adType = type;
    }

    public int getAdType() {
        return adType;
    }
}
