/*
 * Steps of a premium offer: intro display, monthly purchase, trial purchase, plus the code used to
 * look up SKUs.
 */
package com.zenritec.horoscope.activity.premium.offer;

public interface ProductFlow {
    /**
     * 显示 intro
     */
    void onIntroShown();

    /**
     * 包月购买
     */
    void onBuyMonthly();

    /**
     * 免费试用购买
     */
    void onBuyTrial();


    String getProductCode();
}
