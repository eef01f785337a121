/*
 * Keeps the user's chosen zodiac sign as a lazily created singleton LiveData: it is loaded from
 * the stored key on first access and written back by saveSign. getValue and getSign substitute a
 * fresh ZodiacSign when nothing is stored, so callers never receive null.
 */
package com.zenritec.horoscope.engine.horoscope;

import android.arch.lifecycle.LiveData;

import com.zenritec.horoscope.db.AppDatabase;
import com.zenritec.horoscope.db.DatabaseHolder;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.entity.model.horoscope.ZodiacSign;
import com.zenritec.horoscope.entity.model.horoscope.dbconverter.UserKeyConfig;
import com.zenritec.horoscope.utils.ThreadUtils;

import rx.Observable;

/*
Holds the sign chosen by the user and persists it to the database.
 */
public class CurrentSign extends LiveData<ZodiacSign> {

    private AppDatabase database = DatabaseHolder.getInstance().getDatabase();

    @Override
    public ZodiacSign getValue() {
        return getSign();
    }

    private CurrentSign() {
        // Runs synchronously on whichever thread first calls getInstance; with no stored row for
        // the key, the value stays unset.
        UserKeyConfig config = database.userHoroscopeDao().getUserHoroscope("user_horoscope_key");
        if (config != null) setValue(database.zodiacSignDao().getHoroscope(config.getKind()));
    }

    public void saveSign(ZodiacSign sign) {
        // LiveData.setValue must run on the main thread, so saveSign is expected to be called
        // there, while the database insert is moved to a worker.
        setValue(sign);
        final UserKeyConfig config = new UserKeyConfig(sign.getSignId());
        config.setKey("user_horoscope_key");
        ThreadUtils.postToWorker(new Runnable() {
            @Override
            public void run() {
                database.userHoroscopeDao().insert(config);
            }
        });
        SharedPrefs.getInstance("user_config").setBoolean("key_had_choose_horoscope", true);
    }

    public int getSignId() {
        return getSign().getSignId();
    }

    Observable<Integer> getSignIdObservable() {
        return Observable.just(getSignId());
    }

    public ZodiacSign getSign() {
        return super.getValue() == null ? new ZodiacSign() : super.getValue();
    }

    private static class InstanceHolder {
        private static final CurrentSign INSTANCE = new CurrentSign();
    }

    public static CurrentSign getInstance() {
        return CurrentSign.InstanceHolder.INSTANCE;
    }
}
