/*
 * Shows a centered premium product dialog filled from the ProductDetails passed as view data:
 * title, description, price, a feature list built through the adapter, and underlined terms and
 * privacy links. initViews wires every clickable view to onClick, which either forwards the
 * confirm tap to the premium page or logs an event and opens the matching web page. onPageSelected
 * reports a close event tagged with the mapped entrance code and the user's expiry state, then
 * defers to the base class.
 */
package com.zenritec.horoscope.activity.premium.policy;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.WebActivity;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.entity.premium.ProductDetails;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.utils.ViewUtils;
import com.zenritec.horoscope.widget.ItemListBuilder;

public class PremiumTermsDialog extends BaseDialogPolicy implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.dt;
    }

    @Override
    public boolean customizeLayout(WindowManager.LayoutParams windowParams) {
        windowParams.gravity = Gravity.CENTER;
        // Width is 85% of the screen width, truncated to int; for a 1080 px screen that is 918 px,
        // and y moves the window 21dp off the centered position.
        windowParams.width = (int) (ScreenUtils.screenWidth * 0.85f);
        windowParams.y = ScreenUtils.dp2px(21);
        return true;
    }

    @Override
    public void initViews() {
        // The view data check runs before the ProductDetails cast below; view data of another type
        // makes that cast throw ClassCastException.
        checkViewDataValidity();
        recordPremiumEntry();
        ProductDetails productDetails = (ProductDetails) getViewData();
        ViewUtils.setTextById(getContentView(), R.id.hu, productDetails.getTitle());
        ViewUtils.setTextById(getContentView(), R.id.sv, productDetails.getDescription());
        ViewUtils.setTextById(getContentView(), R.id.rl, productDetails.getPrice());
        ViewUtils.setBackgroundResourceById(getContentView(), R.id.su, productDetails.getMonths());
        // Each feature string is rendered by the adapter into its own item layout inside the list
        // container.
        ItemListBuilder.create((LinearLayout) findViewById(R.id.rh), adapter).setItems(productDetails.getFeatures());
        findViewById(R.id.rk).setOnClickListener(this);
        getPremiumPage().onIntroShown();
    }

    /**
     * Despite its name, this only wires the terms and privacy link views to onClick and underlines
     * both.
     */
    private void recordPremiumEntry() {
        TextView libraryLink = (TextView) findViewById(R.id.r8);
        TextView cookieLink = (TextView) findViewById(R.id.ff);
        libraryLink.setOnClickListener(this);
        cookieLink.setOnClickListener(this);
        ViewUtils.underlineViews(new TextView[]{libraryLink, cookieLink});
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rk:
                getPremiumPage().onShow();
                return;
            case R.id.r8:
                // Each link logs its own event, with the same fixed source, and then opens a web
                // page titled by a string resource.
                StatisticsUploader.getInstance().newBuilder("c000_premium_terms").setSource(String.valueOf(3)).upload();
                WebActivity.open(getHostActivity(), "http://docs.example/legal/service.html", StringUtils.getStringById(R.string.w8));
                return;
            case R.id.ff:
                StatisticsUploader.getInstance().newBuilder("c000_premium_privacy").setSource(String.valueOf(3)).upload();
                WebActivity.open(getHostActivity(), "http://docs.example/legal/privacy.html", StringUtils.getStringById(R.string.sq));
                return;
            default:
                return;
        }
    }

    private ItemListBuilder.SimpleItemBinder<String> adapter = new ItemListBuilder.SimpleItemBinder<String>() {
        @Override
        public int layoutFor(int viewType) {
            return R.layout.h5;
        }

        @Override
        public void bindItem(View view, String str) {
            ViewUtils.setTextById(view, R.id.yt, str);
        }
    };

    /**
     * Maps entrance 15, 13 and 14 to the log codes "7", "8" and "9"; any other entrance yields an
     * empty source.
     */
    public String toLogCode(int internalCode){
        if (internalCode == 15) return "7";
        if (internalCode == 13) return "8";
        if (internalCode == 14) return "9";
        return "";
    }

    @Override
    public void onPageSelected(int index) {
        // The category is "1" for an expired subscriber and "0" otherwise; the event is uploaded
        // before the base class handles the page change.
        StatisticsUploader.getInstance().newBuilder("c000_premium_internal_close")
                .setSource(toLogCode(getEntrance()))
                .setCategory(SubscriptionManager.getInstance().isExpiredUser()?"1":"0")
                .upload();
        super.onPageSelected(index);
    }
}
