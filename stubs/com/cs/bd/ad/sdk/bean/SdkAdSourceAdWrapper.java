// Stand-in for the maker's ad SDK wrapper of one loaded ad object (com.cs.bd.ad.sdk.bean).
package com.cs.bd.ad.sdk.bean;

public class SdkAdSourceAdWrapper {
    private final Object adObject;

    public SdkAdSourceAdWrapper(Object adObject) {
        this.adObject = adObject;
    }

    public Object getAdObject() {
        return adObject;
    }
}
