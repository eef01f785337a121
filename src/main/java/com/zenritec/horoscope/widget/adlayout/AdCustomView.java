package com.zenritec.horoscope.widget.adlayout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.facebook.ads.NativeAd;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.data.ad.PriorityHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Container for one loaded ad of a placement. It stays hidden until an ad is bound and shown; the
 * placement picks the ad layout through AdLayoutResolver.
 */
public class AdCustomView extends FrameLayout {

    private AdModuleInfoBean adInfo;
    private int moduleId;
    /**
     * -1 means no layout resolved; fill then never inflates.
     */
    private int layoutRes = -1;
    private boolean filled;
    private ArrayList<NativeAd> fbDilutionAds;

    public AdCustomView(Context context) {
        this(context, null);
    }

    public AdCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hidden until showAd, so an empty container takes no space.
        setVisibility(GONE);
    }

    public void bindAd(AdModuleInfoBean adInfo, int moduleId) {
        // Drops the previous ad's views and hides first, so a new ad never shows inside the old
        // layout. Inflation waits for fill.
        removeAllViews();
        setVisibility(GONE);
        filled = false;
        this.adInfo = adInfo;
        this.moduleId = moduleId;
        // When this gives -1, showAd still makes the view visible and reports, but with nothing
        // inflated.
        layoutRes = AdLayoutResolver.resolveLayout(0, moduleId);
    }

    /**
     * Binds the ad and builds its view at once, still hidden.
     */
    public void fillAdView(AdModuleInfoBean adInfo, int moduleId) {
        bindAd(adInfo, moduleId);
        fill();
    }

    private void fill() {
        // The filled flag keeps repeated showAd calls from inflating a second copy of the layout.
        if (!filled && hasAd() && layoutRes != -1) {
            LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
            filled = true;
        }
    }

    /**
     * Shows the bound ad, reports the impression and posts the shown event; does nothing without
     * an ad.
     */
    public void showAd() {
        if (!hasAd()) {
            return;
        }
        fill();
        setVisibility(VISIBLE);
        // Reported on every call, so calling showAd again on a visible ad counts another
        // impression and posts another event.
        StatisticsUploader.showAd(adInfo);
        EventBus.getDefault().post(new PriorityHolder(moduleId));
    }

    /**
     * Full-screen and reward ads are shown over the given activity the same way.
     */
    public void displayAd(Activity activity) {
        showAd();
    }

    public boolean hasAd() {
        return adInfo != null;
    }

    public boolean isVisibleAd() {
        return hasAd() && getVisibility() == VISIBLE;
    }

    /**
     * Banner and full-screen ads are told apart only by the resolved layout.
     */
    public boolean isBannerAd() {
        return layoutRes == R.layout.ad_banner_quit_detail;
    }

    public boolean isFullScreenAd() {
        return layoutRes == R.layout.ad_palm_result_full_screen;
    }

    public void reportAdClicked() {
        StatisticsUploader.uploadAdClick(adInfo);
    }

    public void setFbDilutionAds(ArrayList<NativeAd> nativeAds) {
        this.fbDilutionAds = nativeAds;
    }

    /**
     * Drops the ad and any Facebook dilution ads, and hides the view.
     */
    public void resetState() {
        // The dilution ads are destroyed before the list is dropped. After resetState, hasAd is
        // false until the next bind.
        if (fbDilutionAds != null) {
            for (NativeAd nativeAd : fbDilutionAds) {
                nativeAd.destroy();
            }
            fbDilutionAds = null;
        }
        adInfo = null;
        layoutRes = -1;
        filled = false;
        removeAllViews();
        setVisibility(GONE);
    }
}
