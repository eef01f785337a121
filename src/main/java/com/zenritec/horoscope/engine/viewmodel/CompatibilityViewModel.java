/*
 * Drives a compatibility screen. loadCompatibleCards publishes the zodiac sign list. Each info
 * card passed to setInfoCard triggers a compatibility lookup whose cards appear through
 * getCompatibility. The lookup is chained with switchMap on infoCardLiveData, so it runs only
 * while getCompatibility has an active observer. Each new info card replaces the LiveData whose
 * result observers see.
 */
package com.zenritec.horoscope.engine.viewmodel;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;
import com.zenritec.horoscope.entity.model.horoscope.Card;
import com.zenritec.horoscope.entity.model.horoscope.CompatibilityInfoCard;
import com.zenritec.horoscope.entity.model.horoscope.ZodiacSign;
import com.zenritec.horoscope.utils.RxUtils;

import java.util.List;

public class CompatibilityViewModel extends ViewModel {

    private MutableLiveData<List<ZodiacSign>> compatibleCardsLiveData = new MutableLiveData<>();

    private MutableLiveData<CompatibilityInfoCard> infoCardLiveData = new MutableLiveData<>();

    /**
     * A new result LiveData is created for each info card. A failed load sets it to null after
     * SimpleObserver's own error handling, so observers are notified on failure too.
     */
    private LiveData<List<Card>> compatibilityLiveData = Transformations.switchMap(infoCardLiveData, new Function<CompatibilityInfoCard, LiveData<List<Card>>>() {
        @Override
        public LiveData<List<Card>> apply(final CompatibilityInfoCard input) {
            final MutableLiveData<List<Card>> result = new MutableLiveData<>();
            HoroscopeDataManager.getInstance().loadCompatibility(input).subscribe(new RxUtils.SimpleObserver<List<Card>>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    result.setValue(null);
                }

                @Override
                public void onNext(List<Card> cards) {
                    result.setValue(cards);
                }
            });
            return result;
        }
    });

    /**
     * Each call starts a new load, and its result replaces the previous list.
     */
    public void loadCompatibleCards() {
        HoroscopeDataManager.getInstance().loadZodiacSigns().subscribe(new RxUtils.SimpleObserver<List<ZodiacSign>>() {
            @Override
            public void onNext(List<ZodiacSign> cards) {
                compatibleCardsLiveData.setValue(cards);
            }
        });
    }

    /**
     * Must be called on the main thread, since it uses setValue; this is what starts the
     * compatibility lookup.
     */
    public void setInfoCard(CompatibilityInfoCard card) {
        infoCardLiveData.setValue(card);
    }

    public MutableLiveData<List<ZodiacSign>> getCompatibleCards() {
        return compatibleCardsLiveData;
    }

    public LiveData<List<Card>> getCompatibility() {
        return compatibilityLiveData;
    }

    public LiveData<CompatibilityInfoCard> getInfoCard() {
        return infoCardLiveData;
    }
}
