/*
 * Runs a premium offer whose events are tagged with source "10", while its SKU keys are looked up
 * with the product code "11" that getProductCode returns. onShow calls onBuyTrial straight away,
 * so showing the screen logs the trial click events and opens the trial purchase flow without a
 * button press. Popup content and the feature list both come from PrivilegeCatalog page 19. The
 * popup's price text is filled in from the secondary key. Display values and empty lifecycle hooks
 * serve ProductScreen.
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

public class BabyProduct extends PremiumProductBase implements ProductScreen {
    protected BabyProduct(AppCompatActivity activity) {
        super(activity);
    }


    @Override
    public void onIntroShown() {
        logEvent("f000_premium_internal", "10", SubscriptionManager.getInstance().isExpiredUser() ? "1" : "0");
        // The value here is "2" for an expired user and "1" otherwise. The extra on the line above
        // uses "1"/"0" for the same check. Both are evaluated again on every call.
        logEvent("f000_premium_baby", SubscriptionManager.getInstance().isExpiredUser() ? "2" : "1");

        String trialCode = getDefaultKey();
        StatisticsUploader.uploadStaticData(new StatisticsEvent("f000").setToken(trialCode)
                .setValue(PremiumProducts.getProduct(trialCode).getPrice()).setSource("10").setCategory("0"));

        AppsFlyerStatistic.create("product_intro_view").track();
    }

    @Override
    public void onShow() {
        onBuyTrial();
    }

    @Override
    public void onBuyMonthly() {
        logEvent("c000_premium_internal", "10", SubscriptionManager.getInstance().isExpiredUser() ? "1" : "0");
        // Built directly on StatisticsUploader rather than through logEvent, but it carries the
        // same value-then-upload steps. The value follows the same "2"/"1" expired-user rule.
        StatisticsUploader.getInstance().newBuilder("c000_premium_baby_instruct_get")
                .setValue(SubscriptionManager.getInstance().isExpiredUser() ? "2" : "1").upload();
        SubscriptionManager.getInstance().openPurchase(activity, getPrimaryKey(), "10");
    }

    @Override
    public void onBuyTrial() {
        logEvent("c000_premium_internal", "10", SubscriptionManager.getInstance().isExpiredUser() ? "1" : "0");
        StatisticsUploader.getInstance().newBuilder("c000_premium_baby_instruct_get")
                .setValue(SubscriptionManager.getInstance().isExpiredUser() ? "2" : "1").upload();
        SubscriptionManager.getInstance().openPurchase(activity, getSecondaryKey(), "10");
    }

    @Override
    public String getProductCode() {
        // PremiumProductBase passes this code to SkuCatalog, so it decides which SKUs are bought.
        // It is separate from the "10" source tag used in the events.
        return "11";
    }

    @Override
    public Object getPopupContent() {
        ProductDetails details = PrivilegeCatalog.buildPremiumPage(19);
        if (null == details) {
            return null;
        } else {
            // The page's price string acts as a format pattern, and the secondary key's text from
            // PremiumProducts.getLocalizedText is substituted into it. The details object is
            // changed in place before being returned.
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
        logEvent("c000_premium_internal_close", "10", SubscriptionManager.getInstance().isExpiredUser() ? "1" : "0");
        return false;
    }

    @Override
    public List<String> getFeatures() {
        // Uses the same page 19 that getPopupContent uses, so the popup and the screen list the
        // same features.
        return PrivilegeCatalog.buildPremiumPage(19).getFeatures();
    }

    @Override
    public String getTitle() {
        return StringUtils.getStringById(R.string.oh);
    }

    @Override
    public int getColumnCount() {
        return 4;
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
