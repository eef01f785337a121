/*
 * Looks up a tarot card for a date string and exposes the result as LiveData. search stores the
 * date in query and records it through AppStatsHelper. switchMap turns each query value into a new
 * load from HoroscopeDataManager, and results follows only the most recent load's LiveData.
 */
package com.zenritec.horoscope.engine.viewmodel;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;
import com.zenritec.horoscope.entity.model.horoscope.AttributedContent;
import com.zenritec.horoscope.utils.RxUtils;

public class TarotViewModel extends ViewModel {
    private MutableLiveData<String> query = new MutableLiveData<>();

    /**
     * switchMap observes query only while results has an active observer, so a search made before
     * anything observes results starts its load once an observer attaches.
     */
    private LiveData<AttributedContent> results =
        Transformations.switchMap(query, new Function<String, LiveData<AttributedContent>>() {
            @Override
            public LiveData<AttributedContent> apply(String dateString) {
                final MutableLiveData<AttributedContent> liveData = new MutableLiveData<>();
                HoroscopeDataManager.getInstance().loadTarotCard(dateString).subscribe(new RxUtils.SimpleObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The cast throws ClassCastException if the source emits anything other
                        // than AttributedContent.
                        onResult((AttributedContent) o);
                    }

                    public void onResult(AttributedContent attributedContent) {
                        liveData.setValue(attributedContent);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        // An error is delivered as a null value, so observers must treat null as
                        // "no card".
                        liveData.setValue(null);
                    }
                });

                return liveData;
            }
        });

    public void search(String date) {
        query.setValue(date);

        AppStatsHelper.saveTarotBirthDay(date);
    }

    public LiveData<AttributedContent> getResults() {
        return results;
    }

    public LiveData<String> getQuery() {
        return query;
    }
}
