/*
 * Shows an AdCard in a list row by passing its ad info and index to the row's AdCustomView and
 * then asking that view to display it.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.AdCard;
import com.zenritec.horoscope.widget.adlayout.AdCustomView;

public class AdViewHolder extends BaseHolder<AdCard> {

    private AdCustomView adView;

    public AdViewHolder(ViewGroup parent) {
        super(parent, R.layout.f8);
    }

    public AdViewHolder(ViewGroup parent, int layout) {
        super(parent, layout);
    }

    @Override
    public void bindViews(View root) {
        adView = (AdCustomView) root.findViewById(R.id.xn);
    }

    @Override
    public void bind(AdCard data, int pos) {
        // The ad is bound before showAd is called, so showAd acts on this card's ad rather than on
        // one left over from an earlier bind.
        adView.bindAd(data.getAdInfo(), data.getIndex());
        adView.showAd();
    }
}
