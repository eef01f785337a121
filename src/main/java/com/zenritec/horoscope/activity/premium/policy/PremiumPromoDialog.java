package com.zenritec.horoscope.activity.premium.policy;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.premium.offer.ProductScreen;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.utils.ViewUtils;
import com.zenritec.horoscope.widget.ItemListBuilder;
import com.zenritec.horoscope.activity.premium.helper.PrivacyLinks;

/**
 * A styled promotional dialog used to display premium offer details.
 */
public class PremiumPromoDialog extends BaseDialogPolicy implements View.OnClickListener {

    // === Layout Constants ===
    private static final float DIALOG_DIM = 0.0f;

    private ProductScreen pageData;
    private String title;
    private ImageView iconView;
    /**
     * Provides layout resource ID based on the entrance.
     */
    @Override
    public int getLayoutId() {
        // Entrance 12 gets a different layout; both layouts must contain every id looked up in
        // initViews.
        return getEntrance() == 12 ? R.layout.db : R.layout.d_;
    }

    /**
     * Configures initial view content, icon, and button bindings.
     */
    @Override
    public void initViews() {
        // Runs before pageData is assigned, so recordPremiumEntry must go through getPremiumPage()
        // and not pageData.
        recordPremiumEntry();
        pageData = (ProductScreen) getPremiumPage();
        iconView = (ImageView) findViewById(R.id.fx);
        iconView.setImageResource(pageData.getIconRes());
        ItemListBuilder.create((LinearLayout) findViewById(R.id.rh), itemAdapter)
                .setItems(pageData.getFeatures());
        ViewUtils.setTextById(getContentView(), R.id.hu, pageData.getTitle());
        ViewUtils.setTextById(getContentView(), R.id.ri, pageData.getButtonText());
        findViewById(R.id.ps).setOnClickListener(this);
        findViewById(R.id.ri).setOnClickListener(this);
        getPremiumPage().onIntroShown();
    }

    /**
     * Caches the page argument and applies the styled title text.
     */
    private void recordPremiumEntry() {
        // title is stored but not read elsewhere in this class.
        title = getPremiumPage().getUser();
        String formattedTitle = buildTitle(false);
        // Always passes false, so only the R.string.r6 or R.string.r5 forms appear, chosen by
        // whether the subscription has expired.
        PrivacyLinks.applyPolicyTextDefaultColor(getContentView(), formattedTitle, 26);
    }

    private String buildTitle(boolean isFallback){
        return SubscriptionManager.getInstance().isExpiredUser()
                ? (isFallback
                ? String.format(StringUtils.getStringById(R.string.r3), getPremiumPage().getEncodedPrimaryKey())
                : String.format(StringUtils.getStringById(R.string.r6), getPremiumPage().getSecondaryKeyValue()))
                : (isFallback
                ? String.format(StringUtils.getStringById(R.string.r2), getPremiumPage().getEncodedPrimaryKey())
                : String.format(StringUtils.getStringById(R.string.r5), getPremiumPage().getSecondaryKeyValue()));
    }


    /**
     * Handles click interactions for close button and call-to-action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ps:
                pageData.onCloseClick();
                // Close dismisses the dialog itself; isLoading below only forwards to onCloseClick
                // and does not dismiss.
                getFragment().dismissAllowingStateLoss();
                break;
            case R.id.ri:
                getPremiumPage().onBuyMonthly();
                break;
        }
    }

    @Override
    public boolean isLoading() {
        return pageData.onCloseClick();
    }

    /**
     * Invokes base class logic for visibility and lifecycle handling.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adapter for rendering each list item in the premium features section.
     * Inflates a layout and sets text for feature items.
     */
    private ItemListBuilder.SimpleItemBinder<String> itemAdapter = new ItemListBuilder.SimpleItemBinder<String>() {
        /**
         * Returns layout ID for feature item.
         *
         * @param position Item position
         * @return Resource ID for item layout
         */
        @Override
        public int layoutFor(int position) {
            return R.layout.gd;
        }

        /**
         * Binds feature text to TextView.
         *
         * @param view Inflated item view
         * @param data String value of the item
         */
        @Override
        public void bindItem(View view, String data) {
            ViewUtils.setTextById(view, R.id.yt, data);
        }
    };

    /**
     * Removes the dim behind the dialog window.
     */
    @Override
    protected boolean customizeLayout(WindowManager.LayoutParams params) {
        // Zero dim keeps the content behind fully visible. Returning false, unlike
        // PremiumTermsDialog, leaves the size and position alone.
        params.dimAmount = DIALOG_DIM;
        return false;
    }


}
