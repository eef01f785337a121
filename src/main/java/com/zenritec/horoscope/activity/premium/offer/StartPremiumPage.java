/*
 * Runs the launch premium offer with monthly and trial choices, both bought with source "1". The
 * two keys are read once in the constructor. The intro uploads one statistic for each key, trial
 * first, and tracks the launch-specific AppsFlyer event. onContinue offers the same choice through
 * a boolean.
 */
package com.zenritec.horoscope.activity.premium.offer;

import android.support.v7.app.AppCompatActivity;

import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.appsflyer.AppsFlyerStatistic;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.entity.model.statistics.StatisticsEvent;
import com.zenritec.horoscope.entity.premium.PremiumProducts;

public class StartPremiumPage extends PremiumProductBase {

	/**
	 * Cached from getPrimaryKey and getSecondaryKey at construction and reused by the intro and
	 * the buy buttons.
	 */
	private String monthlyKey;
	private String trialKey;

	protected StartPremiumPage(AppCompatActivity act) {
		super(act);
		monthlyKey = getPrimaryKey();
		trialKey = getSecondaryKey();
	}

	@Override
	public void onIntroShown() {
		logEvent("f000_premium_start_show", "2");
		StatisticsUploader.uploadStaticData(new StatisticsEvent("f000")
				.setToken(trialKey).setValue(PremiumProducts.getProduct(trialKey).getPrice()).setSource("1").setCategory("0"));
		StatisticsUploader.uploadStaticData(new StatisticsEvent("f000")
				.setToken(monthlyKey).setValue(PremiumProducts.getProduct(monthlyKey).getPrice()).setSource("1").setCategory("0"));

		AppsFlyerStatistic.create("product_intro_launch_view").track();
	}

	@Override
	public void onBuyMonthly() {
		logEvent("c000_premium_month", "2");
		SubscriptionManager.getInstance().openPurchase(activity, monthlyKey, "1");
	}

	@Override
	public void onBuyTrial() {
		logEvent("c000_premium_try", "2");
		SubscriptionManager.getInstance().openPurchase(activity, trialKey, "1");
	}

	@Override
	public void logEvent(String event) {
		StatisticsUploader.getInstance().newBuilder(event).upload();
	}

	@Override
	public String getProductCode() {
		return "1";
	}

	@Override
	public boolean hasTrial() {
		return false;
	}

	public void onContinue(boolean pay) {
		// Unlike the buttons, this reads the keys fresh instead of using the cached fields. pay
		// true buys the primary key and logs "1"; false buys the secondary key and logs "2".
		String sku = pay ? getPrimaryKey() : getSecondaryKey();
		logEvent("c000_premium_continue", "2", pay ? "1" : "2");
		SubscriptionManager.getInstance().openPurchase(activity, sku, "1");
	}

}
