// Stand-in for the maker's ad load statistic (not served by any registry): the result is recorded
// in the statistics SDK's local log, nothing is sent.
package com.cs.bd.statistic;

import android.content.Context;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.statistic.StatisticsManager;

public class AdLoadStatistic {

    public static void uploadLoadResult(Context context, String adUnitId, String tabCategory, int result,
                                        BaseModuleDataItemBean moduleBean, long duration, AdSdkParamsBuilder params) {
        StatisticsManager.getInstance(context).upLoadStaticData("ad_load||" + adUnitId + "||" + tabCategory + "||"
                + result + "||" + moduleBean.getVirtualModuleId() + "||" + duration);
    }
}
