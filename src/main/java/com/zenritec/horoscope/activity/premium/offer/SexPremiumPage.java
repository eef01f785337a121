/*
 * Drives the premium offer for the sex reading and acts as a ProductScreen with a fixed two-item
 * feature list, a title, button text, icon and seven columns. The internal events, the intro
 * statistic and both purchases use source "24". The monthly button buys the primary key, the trial
 * button buys the secondary key, and the intro statistic uses the default key. The playback
 * callbacks and setDescription are empty, and closing only logs.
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

public class SexPremiumPage extends PremiumProductBase implements ProductScreen {
    /**
     * "2" for a paid user and "1" otherwise, fixed at construction; a later change in paid status
     * does not reach the events that carry it.
     */
    private String sexCode;

    protected SexPremiumPage(AppCompatActivity act) {
        super(act);
        sexCode = isPaidUser() ? "2" : "1";
    }

    @Override
    public void onIntroShown() {
        logEvent("f000_premium_internal", "24", SubscriptionManager.getInstance().isPremiumUser() ? "1" : "0");
        // sexCode is passed as the extra value, so the view event separates paid from unpaid
        // users.
        logEvent("f000_premium_sex", sexCode);

        String key = getDefaultKey();
        StatisticsUploader.uploadStaticData(new StatisticsEvent("f000")
                .setToken(key).setValue(PremiumProducts.getProduct(key).getPrice()).setSource("24").setCategory("0"));

        AppsFlyerStatistic.create("product_intro_view").track();
    }

    @Override
    public void onBuyMonthly() {
        logEvent("c000_premium_internal", "24", SubscriptionManager.getInstance().isPremiumUser() ? "1" : "0");
        // Same event and code on both buy paths; only the SKU differs.
        logEvent("c000_premium_sex_instruct_get", sexCode);
        SubscriptionManager.getInstance().openPurchase(activity, getPrimaryKey(), "24");
    }

    @Override
    public void onBuyTrial() {
        logEvent("c000_premium_internal", "24", SubscriptionManager.getInstance().isPremiumUser() ? "1" : "0");
        logEvent("c000_premium_sex_instruct_get", sexCode);
        SubscriptionManager.getInstance().openPurchase(activity, getSecondaryKey(), "24");
    }

    @Override
    public String getProductCode() {
        return "15";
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
    public void setDescription(String desc) {
    }

    @Override
    public boolean onCloseClick() {
        logEvent("c000_premium_internal_close", "24", SubscriptionManager.getInstance().isPremiumUser() ? "1" : "0");
        // Always false, after the close is logged.
        return false;
    }

    @Override
    public List<String> getFeatures() {
        // Builds a new list on each call from the hs and ht strings, in that order.
        List<String> features = new ArrayList<>();
        features.add(StringUtils.getStringById(R.string.hs));
        features.add(StringUtils.getStringById(R.string.ht));
        return features;
    }

    @Override
    public String getTitle() {
        return StringUtils.getStringById(R.string.rn);
    }

    @Override
    public int getColumnCount() {
        return 7;
    }

    @Override
    public String getButtonText() {
        return StringUtils.getStringById(R.string.jt);
    }

    @Override
    public int getIconRes() {
        return R.drawable.wz;
    }
}
