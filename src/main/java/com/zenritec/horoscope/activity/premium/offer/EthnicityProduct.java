/*
 * Runs a premium offer whose events are tagged with source "11", while the SKU keys are looked up
 * with the product code "10" that getProductCode returns. onShow calls onBuyTrial, so the trial
 * purchase for the secondary key opens, with its click events logged, as soon as the screen is
 * shown. PrivilegeCatalog page 18 supplies both the popup content and the feature list. The
 * popup's price text is filled in from the secondary key. Display values such as three columns are
 * fixed, and the lifecycle hooks are empty.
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

public class EthnicityProduct extends PremiumProductBase implements ProductScreen {
    protected EthnicityProduct(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public void onIntroShown() {
        logEvent("f000_premium_internal", "11", SubscriptionManager.getInstance().isExpiredUser() ? "1" : "0");
        // getEthnicityValue checks the subscription status on each call. The extra on the line
        // above is also re-checked but uses "1"/"0" instead.
        logEvent("f000_premium_ethnicity", getEthnicityValue());

        String key = getDefaultKey();
        StatisticsUploader.uploadStaticData(new StatisticsEvent("f000").setToken(key)
                .setValue(PremiumProducts.getProduct(key).getPrice()).setSource("11").setCategory("0"));

        AppsFlyerStatistic.create("product_intro_view").track();
    }

    @Override
    public void onShow() {
        onBuyTrial();
    }

    @Override
    public void onBuyMonthly() {
        logEvent("c000_premium_internal", "11", SubscriptionManager.getInstance().isExpiredUser() ? "1" : "0");
        logEvent("c000_premium_ethnicity_instruct_get", getEthnicityValue());
        SubscriptionManager.getInstance().openPurchase(activity, getPrimaryKey(), "11");
    }

    @Override
    public void onBuyTrial() {
        logEvent("c000_premium_internal", "11", SubscriptionManager.getInstance().isExpiredUser() ? "1" : "0");
        logEvent("c000_premium_ethnicity_instruct_get", getEthnicityValue());
        SubscriptionManager.getInstance().openPurchase(activity, getSecondaryKey(), "11");
    }

    @Override
    public String getProductCode() {
        // The base class passes this code to SkuCatalog, so it picks the purchased SKUs
        // independently of the "11" event source.
        return "10";
    }

    @Override
    public Object getPopupContent() {
        ProductDetails details = PrivilegeCatalog.buildPremiumPage(18);
        if (null == details) {
            return null;
        } else {
            // The page price is used as a format pattern, and the secondary key's localized text
            // from PremiumProducts fills it. The same details object is changed in place and
            // returned.
            details.setPrice(String.format(details.getPrice(), this.getEncodedSecondaryKey()));
            return details;
        }
    }

    private String getEthnicityValue() {
        // Returns "2" for an expired user and "1" otherwise. It is evaluated per call, unlike the
        // field-based values in AgeProduct and ForeignerProduct.
        return SubscriptionManager.getInstance().isExpiredUser() ? "2" : "1";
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
        logEvent("c000_premium_internal_close", "11", SubscriptionManager.getInstance().isExpiredUser() ? "1" : "0");
        return false;
    }

    @Override
    public List<String> getFeatures() {
        // Uses page 18, the same page that getPopupContent reads.
        return PrivilegeCatalog.buildPremiumPage(18).getFeatures();
    }

    @Override
    public String getTitle() {
        return StringUtils.getStringById(R.string.pj);
    }

    @Override
    public int getColumnCount() {
        return 3;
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
