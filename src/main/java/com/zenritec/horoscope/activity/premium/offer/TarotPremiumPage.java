/*
 * Drives the tarot premium offer. The intro logs a view, uploads a statistic priced from the
 * secondary key with source "6" and tracks an AppsFlyer view. onShow calls the trial path at once,
 * which logs and opens the purchase for the secondary key. getPopupContent builds catalog page 16
 * and fills in its price.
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

public class TarotPremiumPage extends PremiumProductBase {

	public TarotPremiumPage(AppCompatActivity act) {
		super(act);
	}

	@Override
	public void onIntroShown() {
		logEvent("f000_premium_instruct_tarot");
		StatisticsUploader.uploadStaticData(new StatisticsEvent("f000")
				.setToken(getSecondaryKey()).setValue(PremiumProducts.getProduct(getSecondaryKey()).getPrice()).setSource("6").setCategory("0"));

		AppsFlyerStatistic.create("product_intro_view").track();
	}

	@Override
	public void onBuyMonthly() {
	}

	@Override
	public void onBuyTrial() {
		logEvent("c000_premium_tarot_get");
	    SubscriptionManager.getInstance().openPurchase(activity, getSecondaryKey(), "6");
	}

	@Override
	public void onShow() {
		onBuyTrial();
	}

	@Override
	public String getProductCode() {
		return "4";
	}

	@Override
	public Object getPopupContent() {
		ProductDetails product = PrivilegeCatalog.buildPremiumPage(16);
		// Null when the catalog has no page 16.
		if (product == null) {
			return null;
		}
		// The price text acts as a format pattern filled with the encoded secondary key.
		product.setPrice(String.format(product.getPrice(), getEncodedSecondaryKey()));
		return product;
	}

}
