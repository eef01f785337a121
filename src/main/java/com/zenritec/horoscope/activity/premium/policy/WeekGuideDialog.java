/*
 * Shows a weekly guide offer for PalmRetainPremiumPage. Setting up its views first records in
 * shared preferences that the guide has been shown. It then fills two texts from the page and
 * shows or hides three views according to isExpiredUser. One view starts the monthly purchase and
 * another dismisses the dialog.
 */
package com.zenritec.horoscope.activity.premium.policy;

import android.view.View;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.premium.offer.PalmRetainPremiumPage;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.utils.ViewUtils;

public class WeekGuideDialog extends BaseDialogPolicy implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.dm;
    }

    @Override public void initViews() {
        recordPremiumEntry();
        getPremiumPage().onIntroShown();

        findViewById(R.id.qs).setOnClickListener(this);
        findViewById(R.id.ps).setOnClickListener(this);

        // The cast needs the host page to be a PalmRetainPremiumPage; any other page throws
        // ClassCastException.
        PalmRetainPremiumPage premiumPage = (PalmRetainPremiumPage) getPremiumPage();
        ViewUtils.setTextById(getContentView(), R.id.qt, premiumPage.getEncodedTertiaryKey());
        ViewUtils.setTextById(getContentView(), R.id.r7, premiumPage.getTitleText());

        // The three views are hidden for expired users and set visible otherwise, so the result
        // never depends on their state in the layout.
        if (SubscriptionManager.getInstance().isExpiredUser()) {
            ViewUtils.setVisibilityForIds(getContentView(), View.GONE, R.id.r2, R.id.r3, R.id.sg);
        } else {
            ViewUtils.setVisibilityForIds(getContentView(), View.VISIBLE, R.id.r2, R.id.r3, R.id.sg);
        }
    }

    private void recordPremiumEntry() {
        // Stores true under the week-guide key, before onIntroShown, each time the views are
        // built.
        SharedPrefs
                .getInstance("sp_go_user").setBoolean("key_already_show_week_guide", true);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qs:
                getPremiumPage().onBuyMonthly();
                break;
            case R.id.ps:
                getFragment().dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }
}
