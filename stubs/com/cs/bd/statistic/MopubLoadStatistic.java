// Stand-in for the maker's MoPub load statistic (not served by any registry): recorded in the
// statistics SDK's local log, nothing is sent.
package com.cs.bd.statistic;

import android.content.Context;

import com.cs.statistic.StatisticsManager;

public class MopubLoadStatistic {

    public static void upload(Context context, String adUnitId, int scene, String requestId, int position, int state) {
        StatisticsManager.getInstance(context).upLoadStaticData("mopub_load||" + adUnitId + "||" + scene + "||"
                + requestId + "||" + position + "||" + state);
    }
}
