/*
 * Shows the palm retention offer built on the tertiary key, with source "13" on both the
 * statistics upload and the purchase. Neither buy button does anything; onShow opens the purchase
 * as soon as the page is shown.
 */
package com.zenritec.horoscope.activity.premium.offer;

import android.support.v7.app.AppCompatActivity;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.appsflyer.AppsFlyerStatistic;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.entity.model.statistics.StatisticsEvent;
import com.zenritec.horoscope.entity.premium.PremiumProducts;
import com.zenritec.horoscope.utils.StringUtils;

public class PalmRetainPremiumPage extends PremiumProductBase {

	protected PalmRetainPremiumPage(AppCompatActivity act) {
		super(act);
	}

	@Override
	public void onIntroShown() {
		logEvent("f000_premium_palm_retain");
		StatisticsUploader.uploadStaticData(new StatisticsEvent("f000")
				.setToken(getTertiaryKey()).setValue(PremiumProducts.getProduct(getTertiaryKey()).getPrice()).setSource("13").setCategory("0"));

		AppsFlyerStatistic.create("product_intro_view").track();
	}

	@Override
	public void onBuyMonthly() {
	}

	@Override
	public void onBuyTrial() {
	}

	@Override
	public void onShow() {
		SubscriptionManager.getInstance().openPurchase(activity, getTertiaryKey(), "13");
	}

	@Override
	public String getProductCode() {
		return null;
	}

	/**
	 * Picks the xq template for premium users and xp otherwise and substitutes the encoded
	 * tertiary key, so the title follows the premium status at call time.
	 */
	public String getTitleText() {
		return SubscriptionManager.getInstance().isPremiumUser()
				? String.format(StringUtils.getStringById(R.string.xq), getEncodedTertiaryKey())
				: String.format(StringUtils.getStringById(R.string.xp), getEncodedTertiaryKey());
	}

}
