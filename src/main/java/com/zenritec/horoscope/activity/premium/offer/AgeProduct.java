/*
 * Drives one premium offer: it logs analytics when the intro appears, when either buy button is
 * pressed and when the screen is closed, and hands purchases to SubscriptionManager. Every event
 * carries the source tag "14", and PremiumProductBase looks up the SKU keys with the product code
 * "14". The ProductScreen side supplies fixed display content: a title, two feature lines, button
 * text, an icon and six columns. Its lifecycle hooks and setDescription do nothing.
 */
package com.zenritec.horoscope.activity.premium.offer;

import android.support.v7.app.AppCompatActivity;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.appsflyer.AppsFlyerStatistic;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.entity.model.statistics.StatisticsEvent;
import com.zenritec.horoscope.entity.premium.PremiumProducts;
import com.zenritec.horoscope.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AgeProduct extends PremiumProductBase implements ProductScreen {

    /**
     * Set once while the object is built, from isPaidUser (which returns SubscriptionManager's
     * isExpiredUser): "2" when that is true, "1" otherwise. A later change in subscription status
     * does not reach this field, whereas the "1"/"0" extras below are checked again on every call.
     */
    private String ageValue = isPaidUser() ? "2" : "1";

    protected AgeProduct(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public void onIntroShown() {
        logEvent("f000_premium_internal", "14", SubscriptionManager.getInstance().isExpiredUser() ? "1" : "0");
        logEvent("f000_premium_age", ageValue);

        String key = getDefaultKey();
        // Reports the default key, which is the secondary one, together with that product's price
        // from PremiumProducts.
        StatisticsUploader.uploadStaticData(new StatisticsEvent("f000").setToken(key)
                .setValue(PremiumProducts.getProduct(key).getPrice()).setSource("14").setCategory("0"));

        AppsFlyerStatistic.create("product_intro_view").track();
    }

    @Override
    public void onBuyMonthly() {
        logEvent("c000_premium_internal", "14", SubscriptionManager.getInstance().isExpiredUser() ? "1" : "0");
        logEvent("c000_premium_age_instruct_get", ageValue);
        // Monthly buys the primary key. onBuyTrial below is the same except that it opens the
        // secondary key.
        SubscriptionManager.getInstance().openPurchase(activity, getPrimaryKey(), "14");
    }

    @Override
    public void onBuyTrial() {
        logEvent("c000_premium_internal", "14", SubscriptionManager.getInstance().isExpiredUser() ? "1" : "0");
        logEvent("c000_premium_age_instruct_get", ageValue);
        SubscriptionManager.getInstance().openPurchase(activity, getSecondaryKey(), "14");
    }

    @Override
    public String getProductCode() {
        return "14";
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void setDescription(String description) {

    }

    @Override
    public boolean onCloseClick() {
        logEvent("c000_premium_internal_close", "14", SubscriptionManager.getInstance().isExpiredUser() ? "1" : "0");
        return false;
    }

    @Override
    public List<String> getFeatures() {
        // A new list is built on each call, so callers can change it without affecting later
        // results.
        List<String> features = new ArrayList<>();
        features.add(StringUtils.getStringById(R.string.od));
        features.add(StringUtils.getStringById(R.string.oe));
        return features;
    }

    @Override
    public String getTitle() {
        return StringUtils.getStringById(R.string.of);
    }

    @Override
    public int getColumnCount() {
        return 6;
    }

    @Override
    public String getButtonText() {
        return StringUtils.getStringById(R.string.jt);
    }

    @Override
    public int getIconRes() {
        return R.drawable.wu;
    }
}
