/*
 * Fills the premium layout from a PrivilegeGroup: a formatted price line, a title, the buy button
 * text and one expandable row per privilege, built with ItemListBuilder. isMember, read from
 * AdSourceMapper.isEnabled at construction, decides whether buy controls and prices appear. reset
 * clears it and rebinds every row. The main buy button and each row's buy button share one
 * listener that calls the PurchaseListener. bindPremiumData must run before reset, since reset
 * uses the views that bindPremiumData finds.
 */
package com.zenritec.horoscope.activity.premium;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.premium.helper.PrivacyLinks;
import com.zenritec.horoscope.engine.pricing.PriceManager;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.entity.AdSourceMapper;
import com.zenritec.horoscope.entity.model.horoscope.PrivilegeGroup;
import com.zenritec.horoscope.entity.model.horoscope.PrivilegeItemBean;
import com.zenritec.horoscope.utils.CollectionUtils;
import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.utils.ViewUtils;
import com.zenritec.horoscope.widget.HiddenConstraintLayout;
import com.zenritec.horoscope.widget.ItemListBuilder;

import java.util.List;

public class PremiumPrivilegeView {

    /**
     * Read by bindPremiumData and by every row bind; when false, the buy controls and prices are
     * hidden. Only the constructor and reset set it, and reset sets it to false.
     */
    private boolean isMember;
    private View rootView;
    private LinearLayout privilegeContainer;
    private Button buyButton;
    private ItemListBuilder privilegeList;
    /**
     * The binder reads isMember and priceText when each row binds, so rebindAll after reset picks
     * up the new isMember.
     */
    private ItemListBuilder.SimpleItemBinder<PrivilegeItemBean> privilegeAdapter = new ItemListBuilder.SimpleItemBinder<PrivilegeItemBean>() {
        @Override
        public int layoutFor(int type) {
            return R.layout.gh;
        }

        @Override
        public void bindItem(View itemView, PrivilegeItemBean data) {
            int visibility = isMember ? View.VISIBLE : View.GONE;
            ViewUtils.setTextById(itemView, R.id.a0l, data.getTitle());
            ViewUtils.setTextById(itemView, R.id.ra, data.getDescription());
            // priceText is assigned in bindPremiumData before the list is built, so each row shows
            // the already formatted price.
            ViewUtils.setTextById(itemView, R.id.rf, priceText);
            ViewUtils.setTextById(itemView, R.id.y0, data.getValue());
            // The row's buy button purchases, and a tap anywhere else on the row toggles its
            // expansion.
            itemView.findViewById(R.id.qs).setOnClickListener(buyClickListener);
            itemView.setOnClickListener(new ExpandToggleListener(itemView, data));
            itemView.findViewById(R.id.qs).setVisibility(visibility);
            itemView.findViewById(R.id.rf).setVisibility(visibility);

            // For expired users the row button text becomes R.string.sd, whether the button is
            // visible or hidden.
            if (SubscriptionManager.getInstance().isExpiredUser()) {
                ViewUtils.setTextById(itemView, R.id.qs, StringUtils.getStringById(R.string.sd));
            }
            // When the buy controls are hidden, the description view ra is passed to the layout as
            // its last view.
            if (visibility == View.GONE) {
                setCollapsedLastView((HiddenConstraintLayout) itemView);
            }
        }
    };
    private String priceText;

    private View.OnClickListener buyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            purchaseListener.onPurchase();
        }
    };
    private PurchaseListener purchaseListener;

    public PremiumPrivilegeView(PurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
        // The value is read once here and only reset changes it afterwards.
        this.isMember = AdSourceMapper.isEnabled();
    }

    private void bindViews(View rootView) {
        this.rootView = rootView;

        privilegeContainer = rootView.findViewById(R.id.qw);
        buyButton = rootView.findViewById(R.id.qs);
        // Shares buyClickListener with the row buttons, so every buy path calls the same
        // purchaseListener.
        buyButton.setOnClickListener(buyClickListener);
    }

    public void bindPremiumData(View root, PrivilegeGroup data) {
        bindViews(root);
        String priceStr = PriceManager.getInstance().getDisplayPrice(getEntranceId());
        // The icon URL field is used as the format pattern. For example, the pattern "%s/month"
        // with the price "$4.99" gives "$4.99/month", and a pattern without %s drops the price.
        priceText = String.format(data.getIconUrl(), priceStr);
        ViewUtils.setTextById(rootView, R.id.qt, priceText);
        ViewUtils.setTextById(rootView, R.id.hu, data.getTitle());
        ViewUtils.setTextById(rootView, R.id.qs, data.getSubtitle());
        PrivacyLinks.applyPolicyText(root, -1);

        List<PrivilegeItemBean> privilegeItems = data.getPrivileges();
        // With null or empty privileges no list is built, and privilegeList keeps its earlier
        // value, which is null on the first bind.
        if (!CollectionUtils.isNullOrEmpty(privilegeItems)) {
            privilegeList = ItemListBuilder.create(privilegeContainer, privilegeAdapter)
                    .setItems(privilegeItems);
        }

        // Only hides the controls; when isMember is true their visibility is left as the layout
        // set it.
        if (!isMember) {
            buyButton.setVisibility(View.GONE);
            root.findViewById(R.id.qt).setVisibility(View.GONE);
        }
    }

    /**
     * Needs rootView and buyButton from an earlier bindPremiumData. rebindAll reruns bindItem with
     * isMember false, which hides each row's buy button and price. The loop casts every child to
     * HiddenConstraintLayout, so each row root must be one.
     */
    public void reset() {
        isMember = false;
        buyButton.setVisibility(View.GONE);
        rootView.findViewById(R.id.qt).setVisibility(View.GONE);
        if (privilegeList != null) {
            privilegeList.rebindAll();

            ViewGroup container = privilegeList.getContainer();
            for (int i = 0; i < container.getChildCount(); i++) {
                setCollapsedLastView((HiddenConstraintLayout) container.getChildAt(i));
            }
        }
    }

    private void setCollapsedLastView(HiddenConstraintLayout layout) {
        layout.setLastView(layout.findViewById(R.id.ra));
    }

    private String getEntranceId() {
        return PremiumFragment.getEntranceId();
    }

    /**
     * One instance exists per bound row. It starts the expand animation on a click and, as the
     * layout's ExpandListener, rotates the arrow.
     */
    private class ExpandToggleListener implements View.OnClickListener, HiddenConstraintLayout.ExpandListener {

        private PrivilegeItemBean item;
        private View arrowView;
        private HiddenConstraintLayout layout;

        public ExpandToggleListener(View itemView, PrivilegeItemBean data) {
            this.item = data;
            arrowView = itemView.findViewById(R.id.a0m);
            layout = (HiddenConstraintLayout) itemView;
            layout.setExpandListener(this);
        }

        @Override
        public void onExpandChanged(boolean expand) {
            // The arrow turns to 180 degrees when expanded and back to 0 when collapsed, over 200
            // ms.
            float targetRot = expand ? 180 : 0;
            arrowView.animate().rotation(targetRot).setDuration(200).start();
        }

        @Override
        public void onClick(View v) {
            layout.startExpandAnimation();
        }
    }

    public interface PurchaseListener {
        void onPurchase();
    }
}
