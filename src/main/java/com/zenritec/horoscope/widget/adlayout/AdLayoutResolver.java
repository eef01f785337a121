/*
 * Maps an ad placement code, and for some codes the hosting page code, to the layout resource used
 * to show the ad. Several placements also ask UserInstallTracker whether its feature is enabled
 * and then pick a "sensitive" variant of their layout. Unknown placements yield -1, so callers
 * must check for it before inflating anything.
 */
package com.zenritec.horoscope.widget.adlayout;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.user.UserInstallTracker;

public final class AdLayoutResolver {

    /**
     * Maps an ad placement to its layout resource, -1 when the placement has none.
     */
    public static int resolveLayout(int mainPage, int placementId) {
        int layout;
        switch (placementId) {
            case 4102:
                layout = R.layout.ad_start_page;
                break;
            case 4103:
            case 4108:
            case 4109:
            case 4110:
            case 4111:
                // With the tracker's feature on, these information placements use the sensitive
                // layout; otherwise they use the plain one.
                if (UserInstallTracker.getInstance().isFeatureEnabled()) {
                    layout = R.layout.ad_information_sensitive;
                } else {
                    layout = R.layout.ad_information;
                }
                break;
            case 4104:
            case 4115:
            case 4118:
                // Page 8196 gets the palm card without an icon; every other page gets the normal
                // palm card.
                if (mainPage == 8196) {
                    layout = R.layout.ad_palm_card_no_icon;
                } else {
                    layout = R.layout.ad_palm_card;
                }
                break;
            case 4105:
                // On page 8197 or 8200 the banner layout wins before the feature flag is checked.
                // For example, resolveLayout(8200, 4105) returns ad_banner_quit_detail even with
                // the feature on, while resolveLayout(8196, 4105) with the feature on returns
                // ad_native_quit_detail_sensitive.
                if (mainPage == 8197 || mainPage == 8200) {
                    layout = R.layout.ad_banner_quit_detail;
                } else if (UserInstallTracker.getInstance().isFeatureEnabled()) {
                    layout = R.layout.ad_native_quit_detail_sensitive;
                } else {
                    layout = R.layout.ad_native_quit_detail;
                }
                break;
            case 4106:
                layout = R.layout.ad_discovery;
                break;
            case 4107:
            case 4113:
            case 4114:
                layout = R.layout.ad_palm_home_page;
                break;
            case 4112:
                if (UserInstallTracker.getInstance().isFeatureEnabled()) {
                    layout = R.layout.ad_native_answer_book_sensitive;
                } else {
                    layout = R.layout.ad_native_answer_book;
                }
                break;
            case 4116:
            case 4117:
            case 4119:
            case 4126:
                layout = R.layout.ad_palm_result_topic;
                break;
            case 4120:
                layout = R.layout.ad_palm_line_card;
                break;
            case 4121:
                layout = R.layout.ad_palm_photo_process;
                break;
            case 4122:
            case 4123:
            case 4124:
            case 4125:
            case 4127:
                // The same two pages that force the banner for 4105 force it here; other pages use
                // the full-screen palm result layout.
                if (mainPage == 8197 || mainPage == 8200) {
                    layout = R.layout.ad_banner_quit_detail;
                } else {
                    layout = R.layout.ad_palm_result_full_screen;
                }
                break;
            // Any code not listed, such as 4101 or 4128, returns -1 rather than a resource id.
            default:
                layout = -1;
        }
        return layout;
    }
}
