// Stand-in for the maker's ad SDK AppMonet hook (com.cs.bd.ad.appmonet.IAppMonetCanLoad).
package com.cs.bd.ad.appmonet;

import com.mopub.mobileads.MoPubView;

public interface IAppMonetCanLoad {
    void saveNoRequestId(String adUnitId, boolean noRequest, MoPubView moPubView);
}
