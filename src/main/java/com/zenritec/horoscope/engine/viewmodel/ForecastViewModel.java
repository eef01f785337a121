/*
 * Supplies the forecast for one zodiac sign as LiveData and reloads it each time CurrentSign
 * emits. The sign is fixed when Factory builds the model. Each emission creates a new holder, and
 * loadForecast fills it from HoroscopeDataManager, or sets it to null on error. refresh uses the
 * same loading path but writes straight into the current forecast object instead of waiting for an
 * emission.
 */
package com.zenritec.horoscope.engine.viewmodel;

import android.app.Application;
import android.arch.core.util.Function;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.zenritec.horoscope.engine.horoscope.CurrentSign;
import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;
import com.zenritec.horoscope.entity.model.horoscope.BaseForecast;
import com.zenritec.horoscope.entity.model.horoscope.ZodiacSign;
import com.zenritec.horoscope.utils.RxUtils;

import rx.functions.Action1;

public class ForecastViewModel extends AndroidViewModel {

    /**
     * This sign is requested on every load; only the constructor assigns it.
     */
    private int sign;
    private LiveData<BaseForecast> forecast;

    private ForecastViewModel(Application app, int sign) {
        super(app);
        this.sign = sign;

        // apply ignores the emitted ZodiacSign and always requests the stored sign, so an emission
        // only triggers a reload into a fresh holder.
        forecast = Transformations.switchMap(CurrentSign.getInstance(),
                new Function<ZodiacSign, LiveData<BaseForecast>>() {
                    @Override
                    public LiveData<BaseForecast> apply(ZodiacSign zodiacSign) {
                        MutableLiveData<BaseForecast> result = new MutableLiveData<>();
                        loadForecast(result);
                        return result;
                    }
                });
    }

    private void loadForecast(final MutableLiveData<BaseForecast> result) {
        HoroscopeDataManager.getInstance().requestForecast(sign)
                .doOnError(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable t) {
                        result.setValue(null);
                    }
                }).subscribe(new RxUtils.SimpleObserver() {
            @Override
            public void onNext(Object o) {
                handleForecast((BaseForecast) o);
            }

            public void handleForecast(BaseForecast f) {
                result.setValue(f);
            }
        });
    }

    public void refresh() {
        // Transformations.switchMap returns a MediatorLiveData, which is a MutableLiveData, so the
        // cast holds and the new forecast replaces the current value in place.
        loadForecast((MutableLiveData<BaseForecast>) forecast);
    }

    public LiveData<BaseForecast> getForecast() {
        return forecast;
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;
        private final int sign;

        public Factory(Application application, int sign) {
            this.application = application;
            this.sign = sign;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // modelClass is not checked, so this factory must only be asked for a
            // ForecastViewModel; because the constructor is private, this is the way to build one.
            return (T) new ForecastViewModel(application, sign);
        }
    }
}
