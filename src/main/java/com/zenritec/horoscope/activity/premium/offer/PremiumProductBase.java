/*
 * Holds what the premium offers share: the hosting activity, the productType set by factory
 * methods, overloads for logging events and lazily cached SKU keys. Subclasses supply
 * getProductCode, and the three key getters ask SkuCatalog for that code with the indexes 1, 3 and
 * 5. Defaults include no popup content, an empty onShow, the secondary key as the default key and
 * a trial being available. Subclasses override these defaults where needed.
 */
package com.zenritec.horoscope.activity.premium.offer;

import android.support.v7.app.AppCompatActivity;

import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.abtest.ABTest;
import com.zenritec.horoscope.engine.pricing.PriceManager;
import com.zenritec.horoscope.engine.pricing.SkuCatalog;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.entity.premium.PremiumProducts;

public abstract class PremiumProductBase implements ProductFlow {

    AppCompatActivity activity;

    public int productType;

    public String getUser() {
        return ABTest.getInstance().getUser();
    }

    public boolean isPaidUser() {
        return SubscriptionManager.getInstance().isExpiredUser();
    }

    protected PremiumProductBase(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Sends "-1" as the value when the caller has none.
     */
    public void logEvent(String code) {
        logEvent(code, "-1");
    }

    public void logEvent(String code, String user1) {
        StatisticsUploader.getInstance().newBuilder(code).setValue(user1).upload();
    }

    public void logEvent(String code, String user1, String user2) {
        StatisticsUploader.getInstance().newBuilder(code).setValue(user1).setExtra(user2).upload();
    }

    /**
     * Each overload adds one more field on top of the previous one: value, then extra, then label.
     */
    public void logEvent(String code, String user1, String user2, String user3) {
        StatisticsUploader.getInstance().newBuilder(code).setValue(user1).setExtra(user2).setLabel(user3).upload();
    }

    public Object getPopupContent() {
        return null;
    }

    private String primaryKeyCache;
    private String secondaryKeyCache;
    private String tertiaryKeyCache;

    public String getPrimaryKey() {
        // A null lookup result is not stored, so the catalog is asked again on the next call. A
        // non-null key is kept for the object's lifetime, which assumes getProductCode returns the
        // same code every time.
        if (null == primaryKeyCache) {
            primaryKeyCache = SkuCatalog.findSkuKey(getProductCode(), 1);
        }
        return primaryKeyCache;
    }

    public String getSecondaryKey() {
        if (null == secondaryKeyCache) {
            secondaryKeyCache = SkuCatalog.findSkuKey(getProductCode(), 3);
        }
        return secondaryKeyCache;
    }

    public String getTertiaryKey() {
        if (null == tertiaryKeyCache) {
            tertiaryKeyCache = SkuCatalog.findSkuKey(getProductCode(), 5);
        }
        return tertiaryKeyCache;
    }


    public String getEncodedPrimaryKey() {
        return PremiumProducts.getLocalizedText(getPrimaryKey());
    }

    public String getEncodedSecondaryKey() {
        return PremiumProducts.getLocalizedText(getSecondaryKey());
    }

    public String getEncodedTertiaryKey() {
        return PremiumProducts.getLocalizedText(getTertiaryKey());
    }

    public void onShow() {

    }

    public String getSecondaryKeyValue() {
        return PriceManager.getInstance().getDisplayPrice(getSecondaryKey());
    }

    /**
     * Subclasses report this key in their intro events. Overriding it changes which product and
     * price the intro statistics carry.
     */
    public String getDefaultKey() {
        return getSecondaryKey();
    }

    public boolean hasTrial() {
        return true;
    }
}
