/*
 * Holds the character traits of one zodiac sign, picked from a JSON list supplied by
 * LanguageManager, and exposes either the whole entry or a single section of it. getCharacteristic
 * derives its section views from characteristicLiveData, so every such view updates when
 * selectCharacteristic publishes a new sign.
 */
package com.zenritec.horoscope.engine.viewmodel;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenritec.horoscope.engine.LanguageManager;
import com.zenritec.horoscope.entity.model.horoscope.CharacterTraits;
import com.zenritec.horoscope.utils.CollectionUtils;

import java.lang.reflect.Type;
import java.util.List;

public class CharacteristicsViewModel extends ViewModel {

    private final MutableLiveData<CharacterTraits> characteristicLiveData = new MutableLiveData<>();

    public LiveData<CharacterTraits> getCharacteristicLiveData() {
        return characteristicLiveData;
    }

    /**
     * Each call returns a new mapped LiveData. It emits only once characteristicLiveData has a
     * value, and it re-emits on every later selection.
     */
    public LiveData<CharacterTraits.CharacterSection> getCharacteristic(final int position) {
        return Transformations.map(characteristicLiveData, new Function<CharacterTraits, CharacterTraits.CharacterSection>() {
            @Override
            public CharacterTraits.CharacterSection apply(CharacterTraits input) {
                return CollectionUtils.getOrNull(input.characters, position);
            }
        });
    }

    /**
     * Sign ids are 1-based: sign 1 selects traits.get(0), and sign 12 in a twelve-entry list
     * selects index 11. Ids out of range leave the current value untouched. The JSON is parsed
     * again on every call.
     */
    public void selectCharacteristic(int sign) {
        Type type = new TypeToken<List<CharacterTraits>>() {
        }.getType();
        String result = LanguageManager.getCharacteristicsJson();
        List<CharacterTraits> traits = new Gson().fromJson(result, type);
        if (sign > 0 && sign <= traits.size()) {
            characteristicLiveData.setValue(traits.get(sign - 1));
        }
    }
}
