// Stand-in for the maker's ad SDK source loader (com.cs.bd.ad.sdk.SdkAdSourceListener), the outer
// class of the in-tree MoPub loaders SdkAdSourceListener$10..$13. The stand-in SDK starts none of them.
package com.cs.bd.ad.sdk;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.mopub.mopubstate.CsMopubView;

public class SdkAdSourceListener {

    static CsMopubView.Param buildCsMopubParam(SdkAdSourceListener listener, BaseModuleDataItemBean moduleBean,
                                               int position, String appMonetId) {
        return new CsMopubView.Param(moduleBean, position, appMonetId);
    }
}
