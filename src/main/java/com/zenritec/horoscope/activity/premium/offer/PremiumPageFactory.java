/*
 * Maps an integer action to the matching premium offer page and to a short type code. create
 * builds a new page on each call. It hands actions 2–5 and 40 to FutureProduct and 6–11 to
 * CategoryProduct, and passes 26–38 on to RetainPremiumPage as its variant. getTypeCode covers
 * only seven actions.
 */
package com.zenritec.horoscope.activity.premium.offer;

import android.support.v7.app.AppCompatActivity;

public class PremiumPageFactory {

	/**
	 * Returns null for any action without a case, such as 0, 17, 39 or anything above 41, so
	 * callers must check the result.
	 */
	public static PremiumProductBase create(int action, AppCompatActivity act) {
		PremiumProductBase product = null;
		switch (action) {
			case 1:
				product = new StartPremiumPage(act);
				break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 40:
				product = FutureProduct.create(action, act);
				break;
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
				product = CategoryProduct.create(action, act);
				break;
			case 12:
				product = new PalmPremiumPage(act);
				break;
			case 13:
				product = new LovePremiumPage(act);
				break;
			case 14:
				product = new WealthPremiumPage(act);
				break;
			case 15:
				product = new LoveProduct(act);
				break;
			case 16:
				product = new TarotPremiumPage(act);
				break;
			case 18:
				product = new EthnicityProduct(act);
				break;
			case 19:
				product = new BabyProduct(act);
				break;
			case 20:
				product = new TrialPremiumPage(act);
				break;
			case 21:
				product = new DecodeProduct(act);
				break;
			case 22:
				product = new PalmRetainPremiumPage(act);
				break;
			case 23:
				product = new AgeProduct(act);
				break;
			case 24:
				product = new SexPremiumPage(act);
				break;
			case 25:
				product = new StartRetainPremiumPage(act);
				break;
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
				// The action itself becomes the variant; for example 29 gives a page whose
				// entrance code is "16".
				product = new RetainPremiumPage(act, action);
				break;
			case 41:
				product = new ForeignerProduct(act);
				break;
			default:
				break;
		}
		return product;
	}

	public static String getTypeCode(int action) {
		// Actions without a case, such as 22 or 13, keep "-99".
		String code = "-99";
		switch (action) {
			case 23:
				code = "1";
				break;
			case 12:
				code = "2";
				break;
			case 24:
				code = "3";
				break;
			case 41:
				code = "4";
				break;
			case 19:
				code = "5";
				break;
			case 18:
				code = "6";
				break;
			case 21:
				code = "7";
				break;
			default:
				break;
		}
		return code;
	}

}
