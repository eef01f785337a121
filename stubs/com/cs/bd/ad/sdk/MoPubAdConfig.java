// Stand-in for the maker's ad SDK MoPub options (com.cs.bd.ad.sdk.MoPubAdConfig).
package com.cs.bd.ad.sdk;

public class MoPubAdConfig {
    public String mKeyWords;
    public MoPubNativeConfig mMoPubNativeConfig;

    public MoPubAdConfig moPubNativeConfig(MoPubNativeConfig config) {
        this.mMoPubNativeConfig = config;
        return this;
    }
}
