/*
 * Shows the start retention offer, buying the primary or secondary key with source "15". A static
 * flag on PrivacyLinks decides which event name each button logs and the value sent with the intro
 * event. The key reported in the intro statistic depends on legacy mode, while each button always
 * buys its fixed key.
 */
package com.zenritec.horoscope.activity.premium.offer;

import android.support.v7.app.AppCompatActivity;

import com.zenritec.horoscope.activity.premium.helper.PrivacyLinks;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.appsflyer.AppsFlyerStatistic;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.entity.model.statistics.StatisticsEvent;
import com.zenritec.horoscope.entity.premium.PremiumProducts;

public class StartRetainPremiumPage extends PremiumProductBase {

    protected StartRetainPremiumPage(AppCompatActivity act) {
        super(act);
    }

    @Override
    public void onIntroShown() {
        logEvent("f000_premium_start_retain_show", PrivacyLinks.showOnResume ? "1" : "2");
        // Legacy mode reports the primary key's price, otherwise the secondary key's; this changes
        // only the statistic, not what the buttons buy.
        String key = AppStatsHelper.isLegacyMode() ? getPrimaryKey() : getSecondaryKey();
        StatisticsUploader.uploadStaticData(new StatisticsEvent("f000")
                .setToken(key).setValue(PremiumProducts.getProduct(key).getPrice()).setSource("15").setCategory("0"));

        AppsFlyerStatistic.create("product_intro_view").track();
    }

    @Override
    public void onBuyMonthly() {
        // The flag is read at click time, so the logged event follows its current value.
        if (PrivacyLinks.showOnResume) {
            logEvent("c000_premium_video_retain");
        } else {
            logEvent("c000_premium_start_retain");
        }
        SubscriptionManager.getInstance().openPurchase(activity, getPrimaryKey(), "15");
    }

    @Override
    public void onBuyTrial() {
        if (PrivacyLinks.showOnResume) {
            logEvent("c000_premium_video_retain");
        } else {
            logEvent("c000_premium_start_retain");
        }
        SubscriptionManager.getInstance().openPurchase(activity, getSecondaryKey(), "15");
    }

    @Override
    public String getProductCode() {
        return "1";
    }

    @Override
    public boolean hasTrial() {
        return false;
    }

}
