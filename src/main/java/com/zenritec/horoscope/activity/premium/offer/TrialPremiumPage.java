/*
 * Runs the trial launch offer, where both buttons go through onContinue and buy with source "0".
 * The intro logs a start event with value "1", uploads a statistic for each key, and tracks the
 * launch AppsFlyer event. As a ProductScreen it returns null for features, title and button text,
 * one column and a fixed icon, and its playback callbacks are empty.
 */
package com.zenritec.horoscope.activity.premium.offer;

import android.support.v7.app.AppCompatActivity;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.appsflyer.AppsFlyerStatistic;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.entity.model.statistics.StatisticsEvent;
import com.zenritec.horoscope.entity.premium.PremiumProducts;

import java.util.List;

public class TrialPremiumPage extends PremiumProductBase implements ProductScreen {
	/**
	 * Cached at construction and read only by sendRetainEvents.
	 */
	private String primaryKey;
	private String secondaryKey;

	protected TrialPremiumPage(AppCompatActivity act) {
		super(act);
		primaryKey = getPrimaryKey();
		secondaryKey = getSecondaryKey();
	}

	@Override
	public void onIntroShown() {
		logEvent("f000_premium_start_show", "1");
		sendRetainEvents();
		AppsFlyerStatistic.create("product_intro_launch_view").track();
	}

	@Override
	public void onBuyMonthly() {
		onContinue(true);
	}

	@Override
	public void onBuyTrial() {
		onContinue(false);
	}

	@Override
	public String getProductCode() {
		return "1";
	}

	@Override
	public boolean hasTrial() {
		return false;
	}

	private void sendRetainEvents() {
		// Secondary key first, then primary, both with source "0".
		StatisticsUploader.uploadStaticData(new StatisticsEvent("f000")
				.setToken(secondaryKey).setValue(PremiumProducts.getProduct(secondaryKey).getPrice()).setSource("0").setCategory("0"));
		StatisticsUploader.uploadStaticData(new StatisticsEvent("f000")
				.setToken(primaryKey).setValue(PremiumProducts.getProduct(primaryKey).getPrice()).setSource("0").setCategory("0"));
	}

	public void onContinue(boolean pay) {
		// Reads the keys fresh rather than using the cached fields; pay true buys the primary key
		// and logs "1", false buys the secondary key and logs "2".
		String sku = pay ? getPrimaryKey() : getSecondaryKey();
		logEvent("c000_premium_continue", "1", pay ? "1" : "2");
		SubscriptionManager.getInstance().openPurchase(activity, sku, "0");
	}

	@Override
	public void setDescription(String desc) {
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
	public boolean onCloseClick() {
		return false;
	}

	@Override
	public List<String> getFeatures() {
		// Null rather than an empty list, so a screen reading it must handle null.
		return null;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public String getButtonText() {
		return null;
	}

	@Override
	public int getIconRes() {
		return R.drawable.ww;
	}

}
