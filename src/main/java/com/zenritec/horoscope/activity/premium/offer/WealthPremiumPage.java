/*
 * Drives the wealth premium offer, with source "9" on the internal events, the statistic and the
 * purchase. The intro logs premium status and a view, uploads a statistic priced from the
 * secondary key and tracks an AppsFlyer view. Showing the page runs the trial path, which opens
 * the purchase for the secondary key; the monthly button does nothing. getPopupContent builds
 * catalog page 14.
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

public class WealthPremiumPage extends PremiumProductBase {

	protected WealthPremiumPage(AppCompatActivity act) {
		super(act);
	}

	@Override
	public void onIntroShown() {
		// The third argument is "1" for premium users and "0" otherwise.
		logEvent("f000_premium_internal", "9", SubscriptionManager.getInstance().isPremiumUser() ? "1" : "0");
		logEvent("f000_premium_instruct_wealth");
		StatisticsUploader.uploadStaticData(new StatisticsEvent("f000")
				.setToken(getSecondaryKey()).setValue(PremiumProducts.getProduct(getSecondaryKey()).getPrice()).setSource("9").setCategory("0"));

		AppsFlyerStatistic.create("product_intro_view").track();
	}

	@Override
	public void onBuyMonthly() {
	}

	@Override
	public void onBuyTrial() {
		logEvent("c000_premium_internal", "9", SubscriptionManager.getInstance().isPremiumUser() ? "1" : "0");
		logEvent("c000_premium_wealth_get");
	    SubscriptionManager.getInstance().openPurchase(activity, getSecondaryKey(), "9");
	}

	@Override
	public void onShow() {
		onBuyTrial();
	}

	@Override
	public String getProductCode() {
		return "8";
	}

	@Override
	public Object getPopupContent() {
		ProductDetails product = PrivilegeCatalog.buildPremiumPage(14);
		// Null when the catalog has no page 14.
		if (product == null) {
			return null;
		}
		// A format specifier in the price text receives the encoded secondary key.
		product.setPrice(String.format(product.getPrice(), getEncodedSecondaryKey()));
		return product;
	}

}
