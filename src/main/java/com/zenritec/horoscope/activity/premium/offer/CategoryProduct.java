package com.zenritec.horoscope.activity.premium.offer;

import android.support.v7.app.AppCompatActivity;

import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.appsflyer.AppsFlyerStatistic;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.entity.model.statistics.StatisticsEvent;
import com.zenritec.horoscope.entity.premium.PremiumProducts;

/**
 * Statistics use "4", and SKU lookup uses product code "3". This offer has no trial.
 */
public class CategoryProduct extends PremiumProductBase {

    private String primaryKey;
    private String secondaryKey;
    /**
     * This stays null until create() calls setCategoryCode.
     */
    private String categoryCode;

    protected CategoryProduct(AppCompatActivity activity) {
        super(activity);
        primaryKey = getPrimaryKey();
        secondaryKey = getSecondaryKey();
    }

    @Override
    public void onIntroShown() {
        // Unlike the other offers, no internal intro event is logged here.
        logEvent("f000_premium_instruct_category", categoryCode);

        StatisticsUploader.uploadStaticData(new StatisticsEvent("f000").setToken(primaryKey)
                .setValue(PremiumProducts.getProduct(primaryKey).getPrice()).setSource("4").setCategory("0"));
        StatisticsUploader.uploadStaticData(new StatisticsEvent("f000").setToken(secondaryKey)
                .setValue(PremiumProducts.getProduct(secondaryKey).getPrice()).setSource("4").setCategory("0"));

        AppsFlyerStatistic.create("product_intro_view").track();
    }

    // Maps the product type to the value sent with the statistics events.
    private void setCategoryCode(int privilegeId) {
        switch (privilegeId) {
            case 6:
                categoryCode = "1";
                break;
            case 7:
                categoryCode = "2";
                break;
            case 8:
                categoryCode = "3";
                break;
            case 9:
                categoryCode = "4";
                break;
            case 10:
                categoryCode = "5";
                break;
            case 11:
                categoryCode = "6";
                break;
            default:
                categoryCode = "-1";
                break;
        }
    }

    /**
     * The same productType sets both the field and the category code.
     */
    public static CategoryProduct create(int productType, AppCompatActivity activity) {
        CategoryProduct instance = new CategoryProduct(activity);
        instance.productType = productType;
        instance.setCategoryCode(productType);
        return instance;
    }

    @Override
    public void onBuyMonthly() {
        logEvent("c000_premium_category_month", categoryCode);
        SubscriptionManager.getInstance().openPurchase(activity, primaryKey, "4");
    }

    @Override
    public void onBuyTrial() {
        logEvent("c000_premium_category_try", categoryCode);
        SubscriptionManager.getInstance().openPurchase(activity, secondaryKey, "4");
    }

    @Override
    public String getProductCode() {
        return "3";
    }

    @Override
    public boolean hasTrial() {
        return false;
    }
}
