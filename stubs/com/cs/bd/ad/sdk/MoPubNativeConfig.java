// Stand-in for the maker's ad SDK MoPub native options (com.cs.bd.ad.sdk.MoPubNativeConfig).
package com.cs.bd.ad.sdk;

import android.location.Location;

import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.RequestParameters;

import java.util.EnumSet;

public class MoPubNativeConfig {
    public final MoPubAdRenderer mAdRenderer;
    public final Location mLocation;
    public EnumSet<RequestParameters.NativeAdAsset> mAssetsSet;

    public MoPubNativeConfig(MoPubAdRenderer adRenderer, Location location) {
        this.mAdRenderer = adRenderer;
        this.mLocation = location;
    }
}
