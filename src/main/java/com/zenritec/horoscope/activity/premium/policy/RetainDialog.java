/*
 * Runs a retention offer that lists three feature lines, sets a policy line, adapts the buy action
 * by legacy mode and binds a full-screen ad. Closing logs the close and tries to show that ad. The
 * main screen opens right away when no ad is shown, from the ad's close callback when the ad was
 * not clicked, or from onResume after a click. Every path to the main screen goes through
 * finishToMain, whose finishing flag keeps it to a single run.
 */
package com.zenritec.horoscope.activity.premium.policy;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.ad.FullScreenAdHolder;
import com.zenritec.horoscope.activity.main.MainActivity;
import com.zenritec.horoscope.activity.premium.helper.PrivacyLinks;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.utils.ViewUtils;
import com.zenritec.horoscope.widget.ItemListBuilder;

import java.util.ArrayList;
import java.util.List;

public class RetainDialog extends BaseDialogPolicy implements View.OnClickListener {

    /**
     * Binds each string to one row of the same layout by writing it into that row's text view.
     */
    private ItemListBuilder.SimpleItemBinder<String> itemAdapter =
            new ItemListBuilder.SimpleItemBinder<String>() {
                @Override public int layoutFor(int position) {
                    return R.layout.h3;
                }

                @Override public void bindItem(View view, String data) {
                    ViewUtils.setTextById(view, R.id.yt, data);
                }
            };

    private LinearLayout tabContainer;

    /**
     * finishing turns true after the first navigation to the main screen, and adShown turns true
     * once the ad has been clicked.
     */
    private boolean finishing;
    private boolean adShown;

    @Override public int getLayoutId() {
        return R.layout.df;
    }

    /**
     * Touches outside the dialog do not cancel it.
     */
    @Override
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override public void initViews() {
        getPremiumPage().onIntroShown();
        tabContainer = (LinearLayout) findViewById(R.id.rh);
        findViewById(R.id.ps).setOnClickListener(this);
        findViewById(R.id.ri).setOnClickListener(this);
        ItemListBuilder.create(tabContainer, itemAdapter).setItems(buildItems());
        recordPremiumEntry();
        setupSkipButton();
        loadAd();
    }

    private void recordPremiumEntry() {
        // Legacy mode uses the primary-key message, and other modes use the secondary-key message.
        final String s = AppStatsHelper.isLegacyMode() ? buildMessage(true) : buildMessage(false);
        PrivacyLinks.applyPolicyTextDefaultColor(getContentView(), s, 1);
    }

    private void setupSkipButton() {
        if (AppStatsHelper.isLegacyMode()) {
            findViewById(R.id.rx).setVisibility(View.GONE);
            TextView button = (TextView) findViewById(R.id.ri);
            button.setPadding(0, ScreenUtils.dp2px(10), 0, 0);
        }
    }

    /**
     * Expired users get one pair of templates and other users another; cond picks within the pair,
     * true formatting the primary key value and false the secondary key value.
     */
    private String buildMessage(boolean cond) {
        return SubscriptionManager.getInstance().isExpiredUser() ?
                (cond ? String.format(StringUtils.getStringById(com.daily.zodiac.signs.horoscope.palmistry.R.string.r3),
                        getPremiumPage().getEncodedPrimaryKey())
                        : String.format(StringUtils.getStringById(com.daily.zodiac.signs.horoscope.palmistry.R.string.r6),
                        getPremiumPage().getSecondaryKeyValue())) :
                (cond ? String.format(StringUtils.getStringById(com.daily.zodiac.signs.horoscope.palmistry.R.string.r2),
                        getPremiumPage().getEncodedPrimaryKey())
                        : String.format(StringUtils.getStringById(com.daily.zodiac.signs.horoscope.palmistry.R.string.r5),
                        getPremiumPage().getSecondaryKeyValue()));
    }

    private void loadAd() {
        // Without a host activity no ad is bound, and isLoading then skips both the ad and the
        // navigation.
        if (getHostActivity() != null) {
            // The holder with the same number is the one isLoading asks to show, so these
            // callbacks handle that ad.
            FullScreenAdHolder.getInstance(4132)
                    .bindLifecycle(new FullScreenAdHolder.Callback() {

                        @Override
                        public void onShow() {
                            StatisticsUploader.getInstance()
                                    .newBuilder("f000_inad_retaint_show").upload();
                        }

                        @Override
                        public void onClick() {
                            StatisticsUploader.getInstance()
                                    .newBuilder("c000_inad_retaint_cli").upload();
                            // Once the ad is clicked, the main screen is opened from onResume
                            // instead of onClose.
                            adShown = true;
                        }

                        @Override
                        public void onClose() {
                            // A close without a click goes straight to the main screen.
                            if (!adShown) finishToMain();
                        }

                    }, getHostActivity());
        }
    }

    private List<String> buildItems() {
        List<String> result = new ArrayList<>();
        result.add(StringUtils.getStringById(com.daily.zodiac.signs.horoscope.palmistry.R.string.sf));
        result.add(StringUtils.getStringById(com.daily.zodiac.signs.horoscope.palmistry.R.string.sg));
        // Only the third row depends on showOnResume, and the same flag picks the tag logged on
        // close.
        if (PrivacyLinks.showOnResume) {
            result.add(StringUtils.getStringById(com.daily.zodiac.signs.horoscope.palmistry.R.string.rv));
        } else {
            result.add(StringUtils.getStringById(com.daily.zodiac.signs.horoscope.palmistry.R.string.rw));
        }
        return result;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ri:
                // Legacy mode starts the monthly purchase, otherwise the trial.
                if (AppStatsHelper.isLegacyMode()) {
                    getPremiumPage().onBuyMonthly();
                } else {
                    getPremiumPage().onBuyTrial();
                }
                break;
            case R.id.ps:
                isLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isLoading() {
        // The close is logged with tag 1 or 2 by showOnResume; when the ad does show, navigation
        // waits for the ad's close callback or for onResume.
        String tag = PrivacyLinks.showOnResume ? "1" : "2";
        getPremiumPage().logEvent("c000_premium_start_retain_close", tag);
        AppCompatActivity host = getHostActivity();
        // go to the main screen right away when no full-screen ad is shown
        if (host != null && !FullScreenAdHolder
                .getInstance(4132)
                .showAd(host)) {
            finishToMain();
        }
        // Returns true on every call, even when there is no host.
        return true;
    }

    private void finishToMain() {
        Activity activity = getHostActivity();

        // Guards against double entry, since the close button, the ad close and onResume can all
        // lead here.
        if (activity != null && !finishing) {
            MainActivity.start(activity, 1);
            activity.finish();
            finishing = true;
        }
    }

    @Override
    public void onResume() {
        // Coming back after an ad click opens the main screen; without a click, onResume does
        // nothing.
        if (adShown) {
            finishToMain();
        }
    }

}
