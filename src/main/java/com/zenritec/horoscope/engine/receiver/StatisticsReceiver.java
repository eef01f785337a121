package com.zenritec.horoscope.engine.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cs.bd.buychannel.BuyChannelApi;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.model.statistics.AppState;
import com.zenritec.horoscope.utils.AppUtils2;
import com.zenritec.horoscope.utils.ThreadUtils;

/**
 * Receives the 8-hourly upload broadcast and sends the basic info statistics (protocol 19).
 */
public class StatisticsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // goAsync keeps the broadcast alive after onReceive returns. The worker must call finish
        // on the result, or the system treats the receiver as stuck.
        final PendingResult result = goAsync();
        // The advertising id lookup blocks, so it runs off the main thread.
        ThreadUtils.postToWorker(new Runnable() {
            @Override
            public void run() {
                try {
                    AppState state = new AppState();
                    state.setToken(AppUtils2.getAdvertisingId(context));
                    state.setSource(BuyChannelApi.getBuyChannelBean(context).getBuyChannel());
                    StatisticsUploader.getInstance().uploadBasicInfo(state);
                } finally {
                    // This sits in finally so the broadcast is released even when the id lookup or
                    // the upload throws.
                    result.finish();
                }
            }
        });
    }
}
