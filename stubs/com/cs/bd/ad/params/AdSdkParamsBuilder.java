// Stand-in for the maker's ad SDK load request (com.cs.bd.ad.params.AdSdkParamsBuilder). Only what
// a load reads is kept; the other options have no effect as nothing loads.
package com.cs.bd.ad.params;

import android.content.Context;

import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.sdk.MoPubAdConfig;

public class AdSdkParamsBuilder {
    public final int mVirtualModuleId;
    public final String mTabCategory;
    public final AdSdkManager.IVLoadAdvertDataListener mLoadAdvertDataListener;
    public final MoPubAdConfig mMoPubAdConfig;
    public boolean isChargeLocker;

    private AdSdkParamsBuilder(Builder builder) {
        mVirtualModuleId = builder.virtualModuleId;
        mTabCategory = builder.tabCategory;
        mLoadAdvertDataListener = builder.listener;
        mMoPubAdConfig = builder.moPubAdConfig;
    }

    public static class Builder {
        private final int virtualModuleId;
        private final String tabCategory;
        private final AdSdkManager.IVLoadAdvertDataListener listener;
        private MoPubAdConfig moPubAdConfig;

        public Builder(Context context, int virtualModuleId, String tabCategory,
                       AdSdkManager.IVLoadAdvertDataListener listener) {
            this.virtualModuleId = virtualModuleId;
            this.tabCategory = tabCategory;
            this.listener = listener;
        }

        public Builder moPubAdConfig(MoPubAdConfig config) {
            this.moPubAdConfig = config;
            return this;
        }

        public Builder returnAdCount(int count) {
            return this;
        }

        public Builder isNeedDownloadIcon(boolean need) {
            return this;
        }

        public Builder isNeedDownloadBanner(boolean need) {
            return this;
        }

        public Builder isNeedPreResolve(boolean need) {
            return this;
        }

        public Builder isPreResolveBeforeShow(boolean before) {
            return this;
        }

        public Builder isRequestData(boolean request) {
            return this;
        }

        public Builder userFrom(int userFrom) {
            return this;
        }

        public Builder buyuserchannel(String buyChannel) {
            return this;
        }

        public Builder cdays(int cdays) {
            return this;
        }

        public Builder supportAdTypeArray(AdSet adSet) {
            return this;
        }

        public Builder appMonetApplicationId(String applicationId) {
            return this;
        }

        public Builder usersUnderAgeOfConsent(short value) {
            return this;
        }

        public Builder tagForChildDirectedTreatment(short value) {
            return this;
        }

        public Builder maxAdContentRating(String rating) {
            return this;
        }

        public Builder outerAdLoader(OuterAdLoader loader) {
            return this;
        }

        public AdSdkParamsBuilder build() {
            return new AdSdkParamsBuilder(this);
        }
    }
}
