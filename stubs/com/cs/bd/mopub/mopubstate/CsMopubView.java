// Stand-in for the maker's wrapper around a loaded MoPub banner (com.cs.bd.mopub.mopubstate).
// The stand-in loader loads no banner, so none is ever made and nothing is kept.
package com.cs.bd.mopub.mopubstate;

import android.content.Context;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.manager.AdControlManager;
import com.mopub.mobileads.MoPubView;

public class CsMopubView {

    public CsMopubView(Context context, MoPubView moPubView, Param param,
                       AdControlManager.SdkAdSourceRequestListener listener) {
    }

    public void setAppMonetId(String appMonetId) {
    }

    /** Where the banner sits: its module, position and AppMonet id. */
    public static class Param {
        public Param(BaseModuleDataItemBean moduleBean, int position, String appMonetId) {
        }
    }
}
