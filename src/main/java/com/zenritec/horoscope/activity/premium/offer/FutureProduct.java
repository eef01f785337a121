/*
 * Runs a premium offer that must be built through create, which stores productType. getFutureCode
 * turns that type into the value of the offer-specific events. The SKU keys are fetched in the
 * constructor from the constant product code "2", so they do not depend on productType. The intro
 * reports both keys with their prices under source "3". The monthly button buys the primary key
 * and the trial button buys the secondary key.
 */
package com.zenritec.horoscope.activity.premium.offer;

import android.support.v7.app.AppCompatActivity;

import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.appsflyer.AppsFlyerStatistic;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.entity.model.statistics.StatisticsEvent;
import com.zenritec.horoscope.entity.premium.PremiumProducts;

public class FutureProduct extends PremiumProductBase {
    private String primaryKey;
    private String secondaryKey;

    protected FutureProduct(AppCompatActivity activity) {
        super(activity);
        primaryKey = getPrimaryKey();
        secondaryKey = getSecondaryKey();
    }

    @Override
    public void onIntroShown() {
        logEvent("f000_premium_instruct_future_label", getFutureCode());
        logEvent("f000_premium_internal", "3", SubscriptionManager.getInstance().isExpiredUser() ? "1" : "0");

        StatisticsUploader.uploadStaticData(new StatisticsEvent("f000").setToken(primaryKey)
                .setValue(PremiumProducts.getProduct(primaryKey).getPrice()).setSource("3").setCategory("0"));

        StatisticsUploader.uploadStaticData(new StatisticsEvent("f000").setToken(secondaryKey)
                .setValue(PremiumProducts.getProduct(secondaryKey).getPrice()).setSource("3").setCategory("0"));

        AppsFlyerStatistic.create("product_intro_view").track();
    }

    // Maps the product type to the value sent with the statistics events.
    private String getFutureCode() {
        // Types 2, 3 and 4 map to "1", "2" and "3", type 40 maps to "4", and any other type gives
        // "-1". The switch runs on every call, so it reads whatever productType holds at that
        // moment.
        switch (productType) {
            case 2:
                return "1";
            case 3:
                return "2";
            case 4:
                return "3";
            case 40:
                return "4";
            default:
                return "-1";
        }
    }

    public static FutureProduct create(int productType, AppCompatActivity activity) {
        FutureProduct instance = new FutureProduct(activity);
        instance.productType = productType;
        return instance;
    }

    @Override
    public void onBuyMonthly() {
        // The four-argument logEvent adds a label. It is "1" for this monthly click and "3" for
        // the trial click below, so the two clicks can be told apart under the same event code.
        logEvent("c000_premium_internal", "3", SubscriptionManager.getInstance().isExpiredUser() ? "1" : "0", "1");
        logEvent("c000_premium_future_month", getFutureCode());
        SubscriptionManager.getInstance().openPurchase(activity, primaryKey, "3");
    }

    @Override
    public void onBuyTrial() {
        logEvent("c000_premium_internal", "3", SubscriptionManager.getInstance().isExpiredUser() ? "1" : "0", "3");
        logEvent("c000_premium_future_try", getFutureCode());
        SubscriptionManager.getInstance().openPurchase(activity, secondaryKey, "3");
    }

    @Override
    public String getProductCode() {
        return "2";
    }

    @Override
    public boolean hasTrial() {
        // Overrides the base class default of true.
        return false;
    }
}
