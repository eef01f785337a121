/*
 * Runs scheduled forecast-notification jobs: id 274 requests today's forecast and id 275 requests
 * tomorrow's. Each request is made only once the user has chosen a horoscope, and any other id
 * does nothing.
 */
package com.zenritec.horoscope.engine.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.notification.ForecastNotifier;
import com.zenritec.horoscope.utils.Logger;

public class NotificationJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        switch (params.getJobId()) {
            case 274: {
                Logger.info("推送：收到今日运势推送广播");
                if (AppStatsHelper.hasChosenHoroscope()) {
                    ForecastNotifier.getInstance().requestTodayForecast();
                }
                break;
            }
            case 275: {
                Logger.info("推送：收到明日运势推送广播");
                if (AppStatsHelper.hasChosenHoroscope()) {
                    ForecastNotifier.getInstance().requestTomorrowForecast();
                }
                break;
            }
        }
        // false reports the job finished as soon as the request call returns, so no work stays
        // pending with the scheduler.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
