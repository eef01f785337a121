package com.zenritec.horoscope.engine.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.utils.Logger;

/**
 * Runs the data refresh when the scheduler fires job 273; any other job id is accepted and does
 * nothing.
 */
public class DataJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        switch (params.getJobId()) {
            case 273:
                Logger.debug("DataJobService执行加载数据任务");
                // Requests the A/B test, function and base configs, and re-checks purchases.
                HoroscopeDataManager.getInstance().loadCache();
                HoroscopeDataManager.getInstance().refreshData();
                SubscriptionManager.getInstance().queryPurchases();
                HoroscopeDataManager.getInstance().prepareVideos();
                break;
        }
        // Returning false tells the scheduler the job is done, so it is not held after this call.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means a stopped job is not rescheduled.
        return false;
    }
}
