// Stand-in for the maker's ad SDK module config bean (com.cs.bd.ad.http.bean.BaseModuleDataItemBean).
package com.cs.bd.ad.http.bean;

public class BaseModuleDataItemBean {
    private int virtualModuleId;
    private int adFrequency;
    private String[] fbIds;

    public int getVirtualModuleId() {
        return virtualModuleId;
    }

    public int getAdFrequency() {
        return adFrequency;
    }

    public String[] getFbIds() {
        return fbIds;
    }
}
