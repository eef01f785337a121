/*
 * Shows a retention offer whose logging and purchase source depend on the variant it was built
 * with. The intro logs an event with the entrance code, uploads a statistic priced from the
 * primary key and tracks an AppsFlyer view. onShow then opens the purchase for the primary key
 * with that same code. The buy buttons do nothing, hasTrial returns false and no product code is
 * given.
 */
package com.zenritec.horoscope.activity.premium.offer;

import android.support.v7.app.AppCompatActivity;

import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.appsflyer.AppsFlyerStatistic;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.entity.model.statistics.StatisticsEvent;
import com.zenritec.horoscope.entity.premium.PremiumProducts;

public class RetainPremiumPage extends PremiumProductBase {

	/**
	 * Set once in the constructor; the factory passes action values 26 through 38.
	 */
	private int variant;

	protected RetainPremiumPage(AppCompatActivity act, int variant) {
		super(act);
		this.variant = variant;
	}

	@Override
	public void onIntroShown() {
		logEvent("f000_premium_retain", getEntranceCode());
		StatisticsUploader.uploadStaticData(new StatisticsEvent("f000")
				.setToken(getPrimaryKey()).setValue(PremiumProducts.getProduct(getPrimaryKey()).getPrice()).setSource(getEntranceCode()).setCategory("0"));

		AppsFlyerStatistic.create("product_intro_view").track();
	}

	@Override
	public void onBuyMonthly() {
	}

	@Override
	public void onBuyTrial() {
	}

	/**
	 * Maps the variant to an entrance code. 27 through 30 all share "16", 38 skips to "25", and
	 * any unlisted variant yields "-1". The logs and the purchase source both read it.
	 */
	public String getEntranceCode() {
		String code = "-1";
		switch (variant) {
			case 26:
				code = "13";
				break;
			case 27:
			case 28:
			case 29:
			case 30:
				code = "16";
				break;
			case 31:
				code = "17";
				break;
			case 32:
				code = "18";
				break;
			case 33:
				code = "19";
				break;
			case 34:
				code = "20";
				break;
			case 35:
				code = "21";
				break;
			case 36:
				code = "22";
				break;
			case 37:
				code = "23";
				break;
			case 38:
				code = "25";
				break;
			default:
				break;
		}
		return code;
	}

	@Override
	public void onShow() {
		// For variant 38 this opens the primary key with source "25"; an unlisted variant would
		// pass "-1".
		SubscriptionManager.getInstance().openPurchase(activity, getPrimaryKey(), getEntranceCode());
	}

	@Override
	public boolean hasTrial() {
		return false;
	}

	@Override
	public String getProductCode() {
		return null;
	}
}
