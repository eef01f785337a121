/*
 * Loads the zodiac signs for a compatibility picker and, for each chosen card, the matching result
 * cards. setCard feeds cardInput, and the switchMap turns each new card into a fresh
 * HoroscopeDataManager request whose outcome lands in its own holder, so getResults reflects only
 * the latest card. fetchCompatibilityList is independent and fills compatibilityList when called.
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

public class LoveCompatibilityViewModel extends ViewModel {

    private MutableLiveData<List<ZodiacSign>> compatibilityList = new MutableLiveData<>();

    private MutableLiveData<CompatibilityInfoCard> cardInput = new MutableLiveData<>();

    /**
     * Each new card replaces the previous result holder, so a reply to an earlier card no longer
     * reaches observers of getResults; as with any switchMap, the request is made once results is
     * being observed.
     */
    private LiveData<List<Card>> compatibilityResults = Transformations.switchMap(cardInput,
            new Function<CompatibilityInfoCard, LiveData<List<Card>>>() {
                @Override
                public LiveData<List<Card>> apply(CompatibilityInfoCard input) {
                    final MutableLiveData<List<Card>> result = new MutableLiveData<>();
                    HoroscopeDataManager.getInstance().loadLoveCompatibility(input)
                            .subscribe(new RxUtils.SimpleObserver() {
                                @Override
                                public void onNext(Object o) {
                                    handleList((List) o);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    result.setValue(null);
                                }

                                public void handleList(List<Card> cards) {
                                    result.setValue(cards);
                                }
                            });
                    return result;
                }
            });

    /**
     * Has no error branch of its own, so on failure compatibilityList keeps its earlier value.
     */
    public void fetchCompatibilityList() {
        HoroscopeDataManager.getInstance().loadZodiacSigns()
                .subscribe(new RxUtils.SimpleObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleSigns((List) o);
                    }

                    public void handleSigns(List<ZodiacSign> signs) {
                        compatibilityList.setValue(signs);
                    }
                });
    }

    public void setCard(CompatibilityInfoCard card) {
        cardInput.setValue(card);
    }

    /**
     * Returns the mutable holder itself, so callers can write to it as well.
     */
    public MutableLiveData<List<ZodiacSign>> getCompatibilityList() {
        return compatibilityList;
    }

    public LiveData<List<Card>> getResults() {
        return compatibilityResults;
    }

    public LiveData<CompatibilityInfoCard> getCard() {
        return cardInput;
    }
}
