// Stand-in for the maker's ad SDK control manager (com.cs.bd.ad.manager.AdControlManager): the
// listener type its ad-source loaders report to.
package com.cs.bd.ad.manager;

import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;

public class AdControlManager {

    public interface SdkAdSourceRequestListener {
        void onFinish(SdkAdSourceAdInfoBean adInfoBean);

        void onAdShowed(Object ad);

        void onAdClicked(Object ad);

        void onAdClosed(Object ad);
    }
}
