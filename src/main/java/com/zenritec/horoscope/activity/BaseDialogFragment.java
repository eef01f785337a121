package com.zenritec.horoscope.activity;

import android.content.Context;
import android.support.v4.app.DialogFragment;

import com.zenritec.horoscope.engine.LanguageManager;

/**
 * DialogFragment base: like BaseFragment, it applies the saved app language when attached.
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Applied on every attach, so a recreated dialog picks up the saved language.
        LanguageManager.applySavedLanguage(context);
    }
}
