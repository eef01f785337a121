// Stand-in for the maker's ad SDK hook for sources the app loads itself
// (com.cs.bd.ad.params.OuterAdLoader). The stand-in SDK never calls it.
package com.cs.bd.ad.params;

import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;

public abstract class OuterAdLoader {
    private int adSourceType;
    private String adRequestId;

    public abstract void loadAd(OuterSdkAdSourceListener callback);

    public abstract long getTimeOut();

    public int getAdSourceType() {
        return adSourceType;
    }

    public String getAdRequestId() {
        return adRequestId;
    }

    public interface OuterSdkAdSourceListener {
        void onFinish(SdkAdSourceAdInfoBean adInfoBean);

        void onException(int errorCode);
    }
}
