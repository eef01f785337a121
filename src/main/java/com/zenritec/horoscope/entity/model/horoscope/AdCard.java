/*
 * Wraps one ad module bean as a list card; the constructor fixes category to 100, which
 * Card.getItemType returns as the view type, and keeps the given position index.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import com.cs.bd.ad.bean.AdModuleInfoBean;

public class AdCard extends Card {

    private AdModuleInfoBean adInfo;
    private int index;

    public AdCard(AdModuleInfoBean adInfo, int index) {
        this.adInfo = adInfo;
        this.index = index;
        this.category = 100;
    }

    public void setAdInfo(AdModuleInfoBean adInfo) {
        this.adInfo = adInfo;
    }

    public AdModuleInfoBean getAdInfo() {
        return adInfo;
    }

    public int getIndex() {
        return index;
    }
}
