// Stand-in for the maker's ad SDK manager (com.cs.bd.ad.manager.AdSdkManager): its load listener type.
package com.cs.bd.ad.manager;

import com.cs.bd.ad.bean.AdModuleInfoBean;

public class AdSdkManager {

    public interface IVLoadAdvertDataListener {
        void onAdInfoFinish(boolean result, AdModuleInfoBean adModuleInfoBean);

        void onAdImageFinish(AdModuleInfoBean adModuleInfoBean);

        void onAdFail(int errorCode);

        void onAdShowed(Object ad);

        void onAdClicked(Object ad);

        void onAdClosed(Object ad);

        void onVideoPlayFinish(Object ad);
    }
}
