/*
 * Drives the palm-reading premium offer and also serves as a ProductScreen, supplying title,
 * features, button text, icon and a two-column layout. The internal events, the intro statistic
 * and both purchases use source "2". The intro uploads the default key's price, the monthly button
 * buys the primary key and the trial button buys the secondary key. The playback callbacks each
 * log one event, and setDescription forwards text to a debug statistic.
 */
package com.zenritec.horoscope.activity.premium.offer;

import android.support.v7.app.AppCompatActivity;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.appsflyer.AppsFlyerStatistic;
import com.zenritec.horoscope.engine.horoscope.PrivilegeCatalog;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.entity.model.statistics.StatisticsEvent;
import com.zenritec.horoscope.entity.premium.PremiumProducts;
import com.zenritec.horoscope.utils.StringUtils;

import java.util.List;

public class PalmPremiumPage extends PremiumProductBase implements ProductScreen {

	protected PalmPremiumPage(AppCompatActivity act) {
		super(act);
	}

	@Override
	public void onIntroShown() {
		logEvent("f000_premium_internal", "2", SubscriptionManager.getInstance().isPremiumUser() ? "1" : "0");
		logEvent("f000_premium_instruct_palm");
		// The statistic here is keyed by getDefaultKey, not by either key the buy buttons use.
		String key = getDefaultKey();
		StatisticsUploader.uploadStaticData(new StatisticsEvent("f000")
				.setToken(key).setValue(PremiumProducts.getProduct(key).getPrice()).setSource("2").setCategory("0"));

		AppsFlyerStatistic.create("product_intro_view").track();
	}

	@Override
	public void onBuyMonthly() {
		logEvent("c000_premium_internal", "2", SubscriptionManager.getInstance().isPremiumUser() ? "1" : "0");
		// Both buy paths log the same "3" event, so this statistic alone does not tell monthly
		// from trial; only the SKU passed to openPurchase differs.
		logEvent("c000_premium_palm_get", "3");
		SubscriptionManager.getInstance().openPurchase(activity, getPrimaryKey(), "2");
	}

	@Override
	public void onBuyTrial() {
		logEvent("c000_premium_internal", "2", SubscriptionManager.getInstance().isPremiumUser() ? "1" : "0");
		logEvent("c000_premium_palm_get", "3");
		SubscriptionManager.getInstance().openPurchase(activity, getSecondaryKey(), "2");
	}

	@Override
	public String getProductCode() {
		return "6";
	}

	@Override
	public void onStart() {
		logEvent("t000_premium_instruct_palm_done");
	}

	@Override
	public void onStop() {
		logEvent("t000_premium_instruct_palm_play");
	}

	@Override
	public void onPause() {
		logEvent("c000_premium_instruct_palm_pause");
	}

	@Override
	public void onResume() {
		logEvent("c000_premium_instruct_palm_resume");
	}

	@Override
	public void setDescription(String desc) {
		// Uploads the text as the value of a "t000_debug" event; its source "8" differs from this
		// page's "2".
		StatisticsUploader.getInstance().newBuilder("t000_debug")
				.setSource("8").setValue(desc).upload();
	}

	@Override
	public boolean onCloseClick() {
		logEvent("c000_premium_internal_close", "2", SubscriptionManager.getInstance().isPremiumUser() ? "1" : "0");
		logEvent("c000_premium_instruct_palm_close");
		// Always false, after the two close events are logged.
		return false;
	}

	@Override
	public List<String> getFeatures() {
		// Features come from catalog page 12, the same number the factory maps to this class.
		return PrivilegeCatalog.buildPremiumPage(12).getFeatures();
	}

	@Override
	public String getTitle() {
		return StringUtils.getStringById(R.string.p8);
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getButtonText() {
		return StringUtils.getStringById(R.string.rb);
	}

	@Override
	public int getIconRes() {
		return R.drawable.x0;
	}

}
