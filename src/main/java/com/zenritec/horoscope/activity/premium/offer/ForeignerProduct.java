/*
 * Drives a premium offer that logs analytics on intro display, on each buy button and on close,
 * with every event tagged with source "26". It opens purchases through SubscriptionManager: the
 * primary key for monthly and the secondary key for trial. The base class looks up those keys with
 * the product code "16" returned by getProductCode, which differs from the event source. The
 * ProductScreen methods return fixed content (one feature line, eight columns), and the lifecycle
 * hooks do nothing.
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

public class ForeignerProduct extends PremiumProductBase implements ProductScreen {

    /**
     * Fixed during construction from isPaidUser (SubscriptionManager's isExpiredUser): "2" when
     * true, "1" otherwise. Status changes after the object is created are not reflected here,
     * while the "1"/"0" extras below are re-read on each call.
     */
    private String foreignerValue = isPaidUser() ? "2" : "1";

    protected ForeignerProduct(AppCompatActivity activity) {
        super(activity);

    }

    @Override
    public void onIntroShown() {
        logEvent("f000_premium_internal", "26", SubscriptionManager.getInstance().isExpiredUser() ? "1" : "0");
        logEvent("f000_premium_foreigner", foreignerValue);

        String key = getDefaultKey();
        // Reports the default, secondary key with its price from PremiumProducts.
        StatisticsUploader.uploadStaticData(new StatisticsEvent("f000").setToken(key)
                .setValue(PremiumProducts.getProduct(key).getPrice()).setSource("26").setCategory("0"));

        AppsFlyerStatistic.create("product_intro_view").track();
    }

    @Override
    public void onBuyMonthly() {
        logEvent("c000_premium_internal", "26", SubscriptionManager.getInstance().isExpiredUser() ? "1" : "0");
        logEvent("c000_premium_foreigner_instruct_get", foreignerValue);
        // The trial method below differs only in opening the secondary key.
        SubscriptionManager.getInstance().openPurchase(activity, getPrimaryKey(), "26");
    }

    @Override
    public void onBuyTrial() {
        logEvent("c000_premium_internal", "26", SubscriptionManager.getInstance().isExpiredUser() ? "1" : "0");
        logEvent("c000_premium_foreigner_instruct_get", foreignerValue);
        SubscriptionManager.getInstance().openPurchase(activity, getSecondaryKey(), "26");
    }

    @Override
    public String getProductCode() {
        return "16";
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
        logEvent("c000_premium_internal_close", "26", SubscriptionManager.getInstance().isExpiredUser() ? "1" : "0");
        return false;
    }

    @Override
    public List<String> getFeatures() {
        // A fresh single-entry list is created for every call.
        List<String> features = new ArrayList<>();
        features.add(StringUtils.getStringById(R.string.ih));
        return features;
    }

    @Override
    public String getTitle() {
        return StringUtils.getStringById(R.string.ig);
    }

    @Override
    public int getColumnCount() {
        return 8;
    }

    @Override
    public String getButtonText() {
        return StringUtils.getStringById(R.string.jt);
    }

    @Override
    public int getIconRes() {
        return R.drawable.ww;
    }
}
