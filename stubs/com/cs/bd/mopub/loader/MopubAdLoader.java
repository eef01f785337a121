// Stand-in for the maker's MoPub loader (com.cs.bd.mopub.loader.MopubAdLoader): requests nothing;
// each load ends at once in the MoPub listener's failure callback with NO_FILL.
package com.cs.bd.mopub.loader;

import android.content.Context;

import com.cs.bd.ad.appmonet.IAppMonetCanLoad;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

public class MopubAdLoader {

    public static MopubAdLoader create(Context context, BaseModuleDataItemBean moduleBean) {
        return new MopubAdLoader();
    }

    public static MopubAdLoader create(Context context, String adUnitId, String appMonetId,
                                       BaseModuleDataItemBean moduleBean, IAppMonetCanLoad appMonetCanLoad) {
        return new MopubAdLoader();
    }

    public void load(MoPubInterstitial interstitial) {
        if (interstitial.getInterstitialAdListener() != null) {
            interstitial.getInterstitialAdListener().onInterstitialFailed(interstitial, MoPubErrorCode.NO_FILL);
        }
    }

    public void load(MoPubView moPubView) {
        if (moPubView.getBannerAdListener() != null) {
            moPubView.getBannerAdListener().onBannerFailed(moPubView, MoPubErrorCode.NO_FILL);
        }
    }
}
