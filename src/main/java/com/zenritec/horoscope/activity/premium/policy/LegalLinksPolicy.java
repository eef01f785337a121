/*
 * Dialog policy that shows a centred 320 by 500 dp page, built from
 * PrivilegeCatalog.buildPremiumPage, with feature rows, a price line, and service and privacy
 * links opened in WebActivity. initViews dismisses the dialog when no details exist. Otherwise it
 * takes the host's page as a PalmPremiumPage, looks up views, fills the text, and then hides seven
 * of the looked-up views. Tapping the description view starts a trial purchase through the page.
 */
package com.zenritec.horoscope.activity.premium.policy;

import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.WebActivity;
import com.zenritec.horoscope.activity.premium.offer.PalmPremiumPage;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.engine.horoscope.PrivilegeCatalog;
import com.zenritec.horoscope.entity.premium.PremiumProducts;
import com.zenritec.horoscope.entity.premium.ProductDetails;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.utils.ViewUtils;
import com.zenritec.horoscope.widget.ItemListBuilder;

public class LegalLinksPolicy extends BaseDialogPolicy implements View.OnClickListener {

    private TextView titleView;
    private TextView subtitleView;
    private TextView featureOneView;
    private TextView featureTwoView;
    private TextView featureThreeView;
    private TextView trialView;
    private TextView featureFourView;
    private TextView priceView;
    private View headerView;
    private View footerView;
    private PalmPremiumPage subscriptionPage;
    /**
     * Binds each feature string to R.id.yt in its own g8 row.
     */
    private ItemListBuilder.SimpleItemBinder<String> featureAdapter = new ItemListBuilder.SimpleItemBinder<String>() {
        @Override
        public int layoutFor(int position) {
            return R.layout.g8;
        }

        @Override
        public void bindItem(@NonNull View item, String data) {
            ViewUtils.setTextById(item, R.id.yt, data);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.du;
    }

    @Override
    protected boolean customizeLayout(WindowManager.LayoutParams params) {
        // Returning true stops BaseDialogPolicy from applying the layout-derived size.
        params.gravity = Gravity.CENTER;
        params.height = ScreenUtils.dp2px(500);
        params.width = ScreenUtils.dp2px(320);
        return true;
    }

    @Override
    public void initViews() {
        ProductDetails details = PrivilegeCatalog.buildPremiumPage(getEntrance());
        // Without details the dialog dismisses itself before any view lookup, so the view fields
        // stay null.
        if (details == null) {
            dismissSafely();
            return;
        }

        // The page must be a PalmPremiumPage because bindPriceText reads its getSecondaryKey.
        subscriptionPage = (PalmPremiumPage) getPremiumPage();
        findViews();

        // R.id.rk takes the description text and is also the priceView that buys on click.
        ViewUtils.setTextById(getContentView(), R.id.hu, details.getTitle());
        ViewUtils.setTextById(getContentView(), R.id.rk, details.getDescription());
        ViewUtils.setBackgroundResourceById(getContentView(), R.id.su, details.getMonths());
        ItemListBuilder.create((LinearLayout) findViewById(R.id.rh), featureAdapter).setItems(details.getFeatures());

        bindPriceText();
        // onIntroShown runs only after binding succeeds, so a dismissal for missing details never
        // reports it.
        subscriptionPage.onIntroShown();
    }

    private void findViews() {
        featureOneView = (TextView) findViewById(R.id.sz);
        titleView = (TextView) findViewById(R.id.sy);
        featureTwoView = (TextView) findViewById(R.id.t2);
        trialView = (TextView) findViewById(R.id.t5);
        subtitleView = (TextView) findViewById(R.id.t0);
        featureThreeView = (TextView) findViewById(R.id.t4);
        featureFourView = (TextView) findViewById(R.id.sq);
        priceView = (TextView) findViewById(R.id.rk);
        headerView = findViewById(R.id.s5);
        footerView = findViewById(R.id.s6);

        // The service and privacy links are underlined and handled in onClick.
        TextView service = (TextView) findViewById(R.id.r8);
        TextView policy = (TextView) findViewById(R.id.ff);
        ViewUtils.underlineViews(service, policy);

        service.setOnClickListener(this);
        policy.setOnClickListener(this);
        priceView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        featureTwoView.setOnClickListener(this);
        trialView.setOnClickListener(this);
    }

    private void bindPriceText() {
        boolean isExpired = SubscriptionManager.getInstance().isExpiredUser();
        // Expired users get the p2 format and others p3. The localized secondary key name fills
        // it, and the result goes into R.id.rl.
        String format = isExpired ? StringUtils.getStringById(R.string.p2)
                : StringUtils.getStringById(R.string.p3);
        String name = PremiumProducts.getLocalizedText(subscriptionPage.getSecondaryKey());
        ViewUtils.setTextById(getContentView(), R.id.rl, String.format(format, name));
        // Runs after the price text is bound, so the seven views listed there stay hidden whatever
        // text they hold.
        hideAllViews();
    }

    private void hideAllViews() {
        featureOneView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        subtitleView.setVisibility(View.GONE);
        featureTwoView.setVisibility(View.GONE);
        featureThreeView.setVisibility(View.GONE);
        trialView.setVisibility(View.GONE);
        featureFourView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only R.id.rk, R.id.r8 and R.id.ff act. Clicks on the title, second feature and trial
        // views reach the default branch.
        switch (v.getId()) {
            case R.id.rk:
                subscriptionPage.onBuyTrial();
                break;
            case R.id.r8:
                WebActivity.open(getHostActivity(), "http://policies.example/app/service.html",
                        StringUtils.getStringById(R.string.w8));
                break;
            case R.id.ff:
                WebActivity.open(getHostActivity(), "http://policies.example/app/privacy.html",
                        StringUtils.getStringById(R.string.sq));
                break;
            default:
                break;
        }
    }
}
