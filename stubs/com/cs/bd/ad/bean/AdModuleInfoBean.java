// Stand-in for the maker's ad SDK load result (com.cs.bd.ad.bean.AdModuleInfoBean); the stand-in
// SDK never hands one out.
package com.cs.bd.ad.bean;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;

import java.util.List;

public class AdModuleInfoBean {
    private int adType;
    private List<AdInfoBean> adInfoList;
    private BaseModuleDataItemBean moduleDataItemBean;
    private SdkAdSourceAdInfoBean sdkAdSourceAdInfoBean;

    public int getAdType() {
        return adType;
    }

    public List<AdInfoBean> getAdInfoList() {
        return adInfoList;
    }

    public BaseModuleDataItemBean getModuleDataItemBean() {
        return moduleDataItemBean;
    }

    public SdkAdSourceAdInfoBean getSdkAdSourceAdInfoBean() {
        return sdkAdSourceAdInfoBean;
    }
}
