/*
 * Builds the privilege group from PrivilegeCatalog when asked and exposes it as LiveData.
 */
package com.zenritec.horoscope.engine.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.zenritec.horoscope.engine.horoscope.PrivilegeCatalog;
import com.zenritec.horoscope.entity.model.horoscope.PrivilegeGroup;

public class PremiumViewModel extends ViewModel {


    private MutableLiveData<PrivilegeGroup> product = new MutableLiveData<>();


    public void loadProduct() {
        PrivilegeGroup data = PrivilegeCatalog.buildSettings();
        // setValue must run on the main thread, so loadProduct must be called from it.
        product.setValue(data);
    }

    public MutableLiveData<PrivilegeGroup> getProduct() {
        return product;
    }

}
