/*
 * Builds the forecast observables for the current sign: each loader reads the sign from
 * CurrentSign, requests a forecast from HoroscopeApi, appends detail cards to the result and
 * applies RxUtils schedulers. Only today's forecast is cached: loadFromCache reads a JSON copy
 * from the forecast table, and fetchAndCache writes each network result back, with a
 * shared-preference timestamp deciding freshness. Nothing runs until the returned observable is
 * subscribed.
 */
package com.zenritec.horoscope.engine.horoscope;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenritec.horoscope.db.AppDatabase;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.LanguageManager;
import com.zenritec.horoscope.engine.http.HoroscopeApi;
import com.zenritec.horoscope.entity.model.horoscope.BaseForecast;
import com.zenritec.horoscope.entity.model.horoscope.DailyHoroscope;
import com.zenritec.horoscope.entity.model.horoscope.DateRangeHoroscope;
import com.zenritec.horoscope.entity.model.horoscope.MonthHeader;
import com.zenritec.horoscope.entity.model.horoscope.YearHoroscope;
import com.zenritec.horoscope.entity.model.horoscope.ZodiacSign;
import com.zenritec.horoscope.entity.model.horoscope.dbconverter.NoteItem;
import com.zenritec.horoscope.utils.DateUtils2;
import com.zenritec.horoscope.utils.RxUtils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

class HoroscopeRepository {
    private HoroscopeApi api;
    private AppDatabase database;

    HoroscopeRepository(HoroscopeApi api,AppDatabase database) {
        this.api = api;
        this.database = database;
    }

    Observable<BaseForecast> loadUserHoroscope() {
        // Sign and date are read once, when the method is called. In the chain below, concat
        // subscribes to fetchAndCache only after loadFromCache completes, and first() takes the
        // first emission, so a usable cached entry skips the network; if neither source emits,
        // first() signals an error.
        final int signId = CurrentSign.getInstance().getSignId();
        final String date = DateUtils2.getToday();
        // Cached forecast first, then the network
        return Observable.concat(loadFromCache(signId, date), fetchAndCache(signId, date)).first().map(new Func1<DailyHoroscope, BaseForecast>() {
            @Override
            public BaseForecast call(DailyHoroscope dailyHoroscope) {
                // These cards are added whether the forecast came from cache or network; this
                // loader passes detail type 1, and the other loaders pass 2 to 6.
                dailyHoroscope.addCard(dailyHoroscope.buildDetail(dailyHoroscope, CurrentSign.getInstance().getSign(), 1));
                dailyHoroscope.addCard(dailyHoroscope.getRating());
                dailyHoroscope.addCard(dailyHoroscope.getMatches());
                // The entry cards after it (quiz 22, answer book 28): no other code makes them.
                if (dailyHoroscope.getEntries() != null) {
                    dailyHoroscope.getDetails().addAll(dailyHoroscope.getEntries());
                }
                return dailyHoroscope;
            }
        }).compose(RxUtils.applySchedulers());
    }

    private Observable<DailyHoroscope> fetchAndCache(final int signId, final String date) {
        // Runs for each fetched forecast before it moves downstream, storing it under date and
        // sign id and recording the save time that isCacheStale compares.
        return api.getTodayForecast(signId, date, false).doOnNext(new Action1<DailyHoroscope>() {
            @Override
            public void call(DailyHoroscope dailyHoroscope) {
                NoteItem item = new NoteItem(date, signId);
                item.setContent(new Gson().toJson(dailyHoroscope));
                database.forecastDao().insert(item);
                // The timestamp key is not per sign, so saving any sign's forecast resets the age
                // check for every cached row.
                SharedPrefs.getInstance("sp_go_user").setLong("key_save_to_db_time", System.currentTimeMillis());
            }
        });
    }

    private Observable<DailyHoroscope> loadFromCache(final int signId, final String date) {
        return Observable.create(new Observable.OnSubscribe<DailyHoroscope>() {
            @Override
            public void call(Subscriber<? super DailyHoroscope> subscriber) {
                // An unset sign id fails the stream before any database read.
                if (signId == 0) {
                    throw new RuntimeException("signId == 0");
                }
                NoteItem item = database.forecastDao().getForecast(signId, date);
                // When the row is usable, the stored JSON is parsed again as DailyHoroscope;
                // otherwise only onCompleted is sent, which lets concat move on to the network.
                if (!isCacheStale(item)) {
                    subscriber.onNext(new Gson().fromJson(item.getContent(), DailyHoroscope.class));
                }
                subscriber.onCompleted();
            }
        });
    }

    // Stale when missing, saved in another language, or saved too long ago
    private boolean isCacheStale(NoteItem item) {
        // A null row or empty content counts as stale, which also keeps null content away from the
        // fromJson call below.
        if (item == null || TextUtils.isEmpty(item.getContent())) return true;
        BaseForecast horoscope = new Gson().fromJson(item.getContent(), BaseForecast.class);
        long saveTime = SharedPrefs.getInstance("sp_go_user").getLong("key_save_to_db_time");
        // Either condition alone marks the row stale: a matching language does not rescue a row
        // whose save time is too old, and a recent row in another language is refetched; the
        // language comparison ignores case.
        return !LanguageManager.getCurrentLanguage().equalsIgnoreCase(horoscope.getLang()) || DateUtils2.isOlderThanFourHours(saveTime);
    }

    Observable<BaseForecast> loadUserSignHoroscope() {
        final ZodiacSign sign = CurrentSign.getInstance().getSign();
        // Putting the check and API call inside flatMap delays them until subscription, so the
        // thrown exception arrives as onError instead of escaping this method.
        return Observable.just(DateUtils2.getTomorrow()).flatMap(new Func1<String, Observable<DailyHoroscope>>() {
            @Override
            public Observable<DailyHoroscope> call(String date) {
                if (sign.getSignId() == 0) {
                    throw new RuntimeException("signId == 0");
                }
                // Passes true where loadUserHoroscope passes false, and this result is neither
                // read from nor written to the cache.
                return api.getTodayForecast(sign.getSignId(), date, true);
            }
        }).map(new Func1<DailyHoroscope, BaseForecast>() {
            @Override
            public BaseForecast call(DailyHoroscope dailyHoroscope) {
                dailyHoroscope.addCard(dailyHoroscope.buildDetail(dailyHoroscope, sign, 2));
                return dailyHoroscope;
            }
        }).compose(RxUtils.applySchedulers());
    }

    Observable<BaseForecast> loadDaily() {
        final ZodiacSign sign = CurrentSign.getInstance().getSign();
        String date = DateUtils2.getToday();
        // The remaining loaders share one pattern: a single API call keyed by sign id and a date
        // string, one detail card with its own type number, then the schedulers.
        return api.getWeekForecast(sign.getSignId(), date).map(new Func1<DateRangeHoroscope, BaseForecast>() {
            @Override
            public BaseForecast call(DateRangeHoroscope dateRangeHoroscope) {
                dateRangeHoroscope.addCard(dateRangeHoroscope.buildDetail(dateRangeHoroscope, sign, 3));
                return dateRangeHoroscope;
            }
        }).compose(RxUtils.applySchedulers());
    }

    Observable<BaseForecast> loadWeekly() {
        final ZodiacSign sign = CurrentSign.getInstance().getSign();
        String yearMonth = DateUtils2.getYearMonth();
        return api.getMonthForecast(sign.getSignId(), yearMonth).map(new Func1<MonthHeader, BaseForecast>() {
            @Override
            public BaseForecast call(MonthHeader monthHeader) {
                monthHeader.addCard(monthHeader.buildDetail(monthHeader, sign, 4));
                return monthHeader;
            }
        }).compose(RxUtils.applySchedulers());
    }

    Observable<BaseForecast> loadMonthly() {
        final ZodiacSign sign = CurrentSign.getInstance().getSign();
        String year = DateUtils2.getYear();
        return api.getYearForecast(sign.getSignId(), year).map(new Func1<YearHoroscope, BaseForecast>() {
            @Override
            public BaseForecast call(YearHoroscope yearHoroscope) {
                yearHoroscope.addCard(yearHoroscope.buildDetail(yearHoroscope, sign, 5));
                return yearHoroscope;
            }
        }).compose(RxUtils.applySchedulers());
    }

    Observable<BaseForecast> loadYearly() {
        final ZodiacSign sign = CurrentSign.getInstance().getSign();
        // Unlike the other loaders, the year string here is fixed rather than taken from
        // DateUtils2.
        return api.getYearForecast(sign.getSignId(), "2019").map(new Func1<YearHoroscope, BaseForecast>() {
            @Override
            public BaseForecast call(YearHoroscope yearHoroscope) {
                yearHoroscope.addCard(yearHoroscope.buildDetail(yearHoroscope, sign, 6));
                return yearHoroscope;
            }
        }).compose(RxUtils.applySchedulers());
    }
}
