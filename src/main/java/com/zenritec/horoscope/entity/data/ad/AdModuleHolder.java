/*
 * Mutable pair of an AdModuleInfoBean and an int module type, each set and read independently
 * through its own accessors; they start as null and zero until set.
 */
package com.zenritec.horoscope.entity.data.ad;

import com.cs.bd.ad.bean.AdModuleInfoBean;

public class AdModuleHolder {

    private AdModuleInfoBean moduleInfo;
    private int moduleType;

    public AdModuleInfoBean getModuleInfo() {
        return moduleInfo;
    }

    public void setModuleInfo(AdModuleInfoBean info) {
        this.moduleInfo = info;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int type) {
        this.moduleType = type;
    }
}
