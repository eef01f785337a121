/*
 * Maps integer policy types to premium page policy instances. It also declares the PolicyHost
 * contract, through which a policy reaches its hosting fragment, views, activity, premium page and
 * entrance. createPolicy builds a new instance on each call, and types without a case yield null.
 */
package com.zenritec.horoscope.activity.premium.policy;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.zenritec.horoscope.activity.premium.BasePremiumPage;
import com.zenritec.horoscope.activity.premium.offer.PremiumProductBase;

public class PremiumPolicyFactory {

    public static final int[] specialTypes = { 1, 6 };

    /**
     * Linear scan of specialTypes: for example, 6 returns true and 2 returns false.
     */
    public static boolean isSpecialType(int type) {
        boolean isSpecial = false;
        for (int s : specialTypes) {
            if (s == type) {
                isSpecial = true;
                break;
            }
        }
        return isSpecial;
    }

    /**
     * Types 7 and 12 both give PremiumVideoDialog. Values such as 9 or 10 have no case and return
     * null, which callers must handle.
     */
    public static BasePremiumPage createPolicy(int policy) {
        BasePremiumPage page = null;
        switch (policy) {
            case 1:
                page = new PremiumToggleDialog();
                break;
            case 2:
                page = new PremiumTermsDialog();
                break;
            case 3:
                page = new ChoicePremiumPolicy();
                break;
            case 4:
                page = new LegalLinksPolicy();
                break;
            case 5:
                page = new WeekGuideDialog();
                break;
            case 6:
                page = new PremiumChoiceDialog();
                break;
            case 7:
            case 12:
                page = new PremiumVideoDialog();
                break;
            case 8:
                page = new PremiumPromoDialog();
                break;
            case 11:
                page = new RetainDialog();
                break;
            case 26:
                page = new PalmSampleDialog();
                break;
            default:
                break;
        }
        return page;
    }

    /**
     * PremiumGuideDialog implements this for dialog policies. The generic findViewById lets
     * callers skip casts, but a mismatched view type fails with ClassCastException at the call
     * site.
     */
    public interface PolicyHost<T extends Fragment> {

        <V extends View> V findViewById(@IdRes int id);
        ViewGroup getContentView();
        AppCompatActivity getHostActivity();
        T getFragment();
        PremiumProductBase getPremiumPage();
        int getEntrance();
        void dismissSafely();
    }
}
