/*
 * Drives the premium offer for love readings. On intro it logs two view events, uploads an "f000"
 * statistic priced from the secondary key's product, and tracks an AppsFlyer view. Only the trial
 * path buys anything, and onShow calls it directly, so showing the page opens the purchase for the
 * secondary key with source "8". getPopupContent builds catalog page 13 and fills its price text
 * with the encoded secondary key.
 */
package com.zenritec.horoscope.activity.premium.offer;

import android.support.v7.app.AppCompatActivity;

import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.appsflyer.AppsFlyerStatistic;
import com.zenritec.horoscope.engine.horoscope.PrivilegeCatalog;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.entity.model.statistics.StatisticsEvent;
import com.zenritec.horoscope.entity.premium.PremiumProducts;
import com.zenritec.horoscope.entity.premium.ProductDetails;

public class LovePremiumPage extends PremiumProductBase {

	protected LovePremiumPage(AppCompatActivity act) {
		super(act);
	}

	@Override
	public void onIntroShown() {
		// The third argument records whether the user is already premium, "1" or "0".
		logEvent("f000_premium_internal", "8", SubscriptionManager.getInstance().isPremiumUser() ? "1" : "0");
		logEvent("f000_premium_instruct_love");
		StatisticsUploader.uploadStaticData(new StatisticsEvent("f000")
				.setToken(getSecondaryKey()).setValue(PremiumProducts.getProduct(getSecondaryKey()).getPrice()).setSource("8").setCategory("0"));

		AppsFlyerStatistic.create("product_intro_view").track();
	}

	@Override
	public void onBuyMonthly() {
	}

	@Override
	public void onBuyTrial() {
		logEvent("c000_premium_internal", "8", SubscriptionManager.getInstance().isPremiumUser() ? "1" : "0");
		logEvent("c000_premium_love_get");
	    SubscriptionManager.getInstance().openPurchase(activity, getSecondaryKey(), "8");
	}

	@Override
	public void onShow() {
		onBuyTrial();
	}

	@Override
	public String getProductCode() {
		return "7";
	}

	@Override
	public Object getPopupContent() {
		// Returns null when the catalog has no page 13, so callers must handle a null popup.
		ProductDetails product = PrivilegeCatalog.buildPremiumPage(13);
		if (product == null) {
			return null;
		}
		// The catalog price is used as a format pattern: a "%s" in it is replaced by the encoded
		// secondary key, and text without a specifier comes back unchanged.
		product.setPrice(String.format(product.getPrice(), getEncodedSecondaryKey()));
		return product;
	}

}
