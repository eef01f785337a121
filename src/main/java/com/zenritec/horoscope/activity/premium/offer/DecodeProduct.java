/*
 * Runs a premium offer whose events are tagged with source "12", while its SKU keys come from the
 * product code "13" that getProductCode returns. onShow calls onBuyTrial directly, so showing the
 * screen logs the trial click events and opens the secondary-key purchase with no button press.
 * Popup content and features are read from PrivilegeCatalog page 21. The popup's price pattern is
 * completed with the secondary key's text. The ProductScreen methods return fixed display values,
 * including five columns, and the lifecycle hooks are empty.
 */
package com.zenritec.horoscope.activity.premium.offer;

import android.support.v7.app.AppCompatActivity;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.appsflyer.AppsFlyerStatistic;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.engine.horoscope.PrivilegeCatalog;
import com.zenritec.horoscope.entity.model.statistics.StatisticsEvent;
import com.zenritec.horoscope.entity.premium.PremiumProducts;
import com.zenritec.horoscope.entity.premium.ProductDetails;
import com.zenritec.horoscope.utils.StringUtils;

import java.util.List;

public class DecodeProduct extends PremiumProductBase implements ProductScreen {
    protected DecodeProduct(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public void onIntroShown() {
        logEvent("f000_premium_internal", "12", SubscriptionManager.getInstance().isExpiredUser() ? "1" : "0");
        // The second event sends "2" for an expired user and "1" otherwise. The internal event
        // above sends "1"/"0" as its extra. Both are re-checked on each call.
        logEvent("f000_premium_decode", SubscriptionManager.getInstance().isExpiredUser() ? "2" : "1");

        String key = getDefaultKey();
        StatisticsUploader.uploadStaticData(new StatisticsEvent("f000").setToken(key)
                .setValue(PremiumProducts.getProduct(key).getPrice()).setSource("12").setCategory("0"));

        AppsFlyerStatistic.create("product_intro_view").track();
    }

    @Override
    public void onShow() {
        onBuyTrial();
    }

    @Override
    public void onBuyMonthly() {
        logEvent("c000_premium_internal", "12", SubscriptionManager.getInstance().isExpiredUser() ? "1" : "0");
        // Logged through StatisticsUploader's builder directly instead of logEvent, using the same
        // expired-user value.
        StatisticsUploader.getInstance().newBuilder("c000_premium_decode_instruct_get")
                .setValue(SubscriptionManager.getInstance().isExpiredUser() ? "2" : "1").upload();
        SubscriptionManager.getInstance().openPurchase(activity, getPrimaryKey(), "12");
    }

    @Override
    public void onBuyTrial() {
        logEvent("c000_premium_internal", "12", SubscriptionManager.getInstance().isExpiredUser() ? "1" : "0");
        StatisticsUploader.getInstance().newBuilder("c000_premium_decode_instruct_get")
                .setValue(SubscriptionManager.getInstance().isExpiredUser() ? "2" : "1").upload();
        SubscriptionManager.getInstance().openPurchase(activity, getSecondaryKey(), "12");
    }

    @Override
    public String getProductCode() {
        // This code, not the "12" source tag, is what the base class uses to look up the primary
        // and secondary SKUs.
        return "13";
    }

    @Override
    public Object getPopupContent() {
        ProductDetails details = PrivilegeCatalog.buildPremiumPage(21);
        if (null == details) {
            return null;
        } else {
            // getPrice() is the format pattern, and the localized secondary-key text from
            // PremiumProducts is inserted into it. The returned details object is modified in
            // place.
            details.setPrice(String.format(details.getPrice(), this.getEncodedSecondaryKey()));
            return details;
        }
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
        logEvent("c000_premium_internal_close", "12", SubscriptionManager.getInstance().isExpiredUser() ? "1" : "0");
        return false;
    }

    @Override
    public List<String> getFeatures() {
        // Reads the same page 21 that getPopupContent uses.
        return PrivilegeCatalog.buildPremiumPage(21).getFeatures();
    }

    @Override
    public String getTitle() {
        return StringUtils.getStringById(R.string.qd);
    }

    @Override
    public int getColumnCount() {
        return 5;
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
