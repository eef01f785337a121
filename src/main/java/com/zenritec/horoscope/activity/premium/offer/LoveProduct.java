/*
 * Runs a trial-only premium offer. The intro reports only the secondary key and its price under
 * source "7", and onBuyMonthly does nothing. onShow calls onBuyTrial, which logs the click and
 * opens the purchase for the secondary key, so the purchase flow starts as soon as the offer is
 * shown. Popup content comes from PrivilegeCatalog page 15, with its price text filled in from the
 * secondary key.
 */
package com.zenritec.horoscope.activity.premium.offer;

import android.support.v7.app.AppCompatActivity;

import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.appsflyer.AppsFlyerStatistic;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.engine.horoscope.PrivilegeCatalog;
import com.zenritec.horoscope.entity.model.statistics.StatisticsEvent;
import com.zenritec.horoscope.entity.premium.PremiumProducts;
import com.zenritec.horoscope.entity.premium.ProductDetails;

public class LoveProduct extends PremiumProductBase {

    protected LoveProduct(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public void onIntroShown() {
        logEvent("f000_premium_internal", "7", SubscriptionManager.getInstance().isExpiredUser() ? "1" : "0");
        // The one-argument logEvent sends "-1" as the value.
        logEvent("f000_premium_instruct_lovecpt");

        StatisticsUploader.uploadStaticData(new StatisticsEvent("f000").setToken(getSecondaryKey())
                .setValue(PremiumProducts.getProduct(getSecondaryKey()).getPrice()).setSource("7").setCategory("0"));

        AppsFlyerStatistic.create("product_intro_view").track();
    }

    @Override
    public void onShow() {
        onBuyTrial();
    }

    @Override
    public void onBuyMonthly() {
    }

    @Override
    public void onBuyTrial() {
        logEvent("c000_premium_internal", "7", SubscriptionManager.getInstance().isExpiredUser() ? "1" : "0");
        logEvent("c000_premium_lovecpt_get");
        SubscriptionManager.getInstance().openPurchase(activity, getSecondaryKey(), "7");
    }

    @Override
    public String getProductCode() {
        return "5";
    }

    @Override
    public Object getPopupContent() {
        ProductDetails details = PrivilegeCatalog.buildPremiumPage(15);
        if (null == details) {
            return null;
        } else {
            // getPrice() is the format pattern, and the localized text of the secondary key from
            // PremiumProducts is inserted into it.
            details.setPrice(String.format(details.getPrice(), this.getEncodedSecondaryKey()));
            return details;
        }
    }
}
