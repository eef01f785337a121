// Stand-in for the maker's ad SDK list of ads one source loaded (com.cs.bd.ad.sdk.bean).
package com.cs.bd.ad.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class SdkAdSourceAdInfoBean {
    private final List<SdkAdSourceAdWrapper> adViewList = new ArrayList<>();

    public void addAdViewList(String adRequestId, List<Object> adObjects) {
        for (Object adObject : adObjects) {
            adViewList.add(new SdkAdSourceAdWrapper(adObject));
        }
    }

    public List<SdkAdSourceAdWrapper> getAdViewList() {
        return adViewList;
    }
}
