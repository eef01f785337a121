/*
 * Shared base for premium page policies shown inside a DialogFragment. Each time a host is
 * attached, it may record the page's product code in preferences. At start the host calls
 * applyWindowSettings to set touch-outside cancelling and the window size. A subclass either sets
 * the layout params itself through customizeLayout or gets the width and height that ViewUtils
 * reports for its layout id.
 */
package com.zenritec.horoscope.activity.premium.policy;

import android.app.Dialog;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.premium.BasePremiumPage;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.entity.AdSourceMapper;
import com.zenritec.horoscope.utils.CollectionUtils;
import com.zenritec.horoscope.utils.ViewUtils;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseDialogPolicy extends BasePremiumPage<DialogFragment> {

    /**
     * Product codes for which recordPremiumEntry stores an entry.
     */
    private static String[] specialValues = {"", "", "", "", "", "", ""};

    @Override
    public void setDelegate(PremiumPolicyFactory.PolicyHost<DialogFragment> delegate) {
        // Recording runs on every delegate assignment, after the superclass has taken the
        // delegate.
        super.setDelegate(delegate);
        recordPremiumEntry();
    }

    public void applyWindowSettings(DialogFragment delegate) {
        final Dialog dialog = delegate.getDialog();
        // Without a dialog there is nothing to configure, and the window attributes are skipped
        // too.
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());

        Window window = dialog.getWindow();
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        // A true result means the subclass has filled params itself, so the layout-derived size is
        // not applied. The default false falls through to applyScreenSize.
        boolean intent = customizeLayout(params);
        if (!intent) {
            applyScreenSize(params);
        }
        // Changes made to the attributes take effect only when they are passed back through
        // setAttributes.
        window.setAttributes(params);
    }

    @StyleRes
    public int getStyleRes() {
        // Default window animation style; PremiumGuideDialog treats 0 as no animation.
        return R.style.kq;
    }

    protected boolean customizeLayout(WindowManager.LayoutParams params) {
        return false;
    }

    protected boolean isCancelableOnTouchOutside() {
        return true;
    }


    private void applyScreenSize(WindowManager.LayoutParams params) {
        int[] size = ViewUtils.getLayoutSize(getLayoutId());
        // A null size leaves the window's current width and height unchanged.
        if (size == null) return;
        int width = size[0];
        int height = size[1];
        params.width = width;
        params.height = height;
    }

    private void recordPremiumEntry() {
        String productCode = getPremiumPage().getProductCode();
        // TextUtils.isEmpty is true for both null and an empty string, so a missing code never
        // reaches the lookup.
        boolean isSpecialEvent = !TextUtils.isEmpty(productCode) && CollectionUtils.containsString(specialValues, productCode);
        if (isSpecialEvent) {
            SharedPrefs prefs = SharedPrefs.getInstance("sp_go_user");
            Set<String> set = prefs.getStringSet("key_has_enter_premium_page");
            // The stored set is absent on first use, so a fresh HashSet starts it. The code is
            // mapped through AdSourceMapper, stored as a string, and the set is written back
            // synchronously.
            if (set == null) {
                set = new HashSet<>();
            }
            set.add(String.valueOf(AdSourceMapper.fromCodeString(productCode)));
            prefs.setStringSetSync("key_has_enter_premium_page", set);
        }
    }
}
