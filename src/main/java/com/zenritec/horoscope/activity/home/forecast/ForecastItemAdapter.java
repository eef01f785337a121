/*
 * Turns each card view type into a card ViewHolder and binds items through BaseHolder.
 * createItemViewHolder picks the holder class and, for several types, the layout. bindHolder then
 * passes the item at the given position, with that position, to holders that extend BaseHolder.
 */
package com.zenritec.horoscope.activity.home.forecast;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.adapter.BaseRecyclerAdapter;
import com.zenritec.horoscope.entity.AdSourceMapper;
import com.zenritec.horoscope.entity.model.horoscope.Card;
import com.zenritec.horoscope.widget.card.AdViewHolder;
import com.zenritec.horoscope.widget.card.ArticlesHolder;
import com.zenritec.horoscope.widget.card.BaseHolder;
import com.zenritec.horoscope.widget.card.CompatibilityHolder;
import com.zenritec.horoscope.widget.card.HoroscopeHolder;
import com.zenritec.horoscope.widget.card.QuizEntryViewHolder;
import com.zenritec.horoscope.widget.card.RatingViewHolder;
import com.zenritec.horoscope.widget.card.TraitsHolder;

class ForecastItemAdapter extends BaseRecyclerAdapter<Card> {

    private Activity activity;

    ForecastItemAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 21 always use layout fc. Types 4–8, 23 and 24 use fc when AdSourceMapper is
        // enabled and fb otherwise. The layout is fixed when the holder is created, so a later
        // change of that flag reaches only holders created afterwards. Any type not listed,
        // including unknown ones, becomes an AdViewHolder.
        switch (viewType) {
            case 1:
            case 21:
                return new HoroscopeHolder(parent, R.layout.fc);
            case 2:
                return new RatingViewHolder(parent);
            case 3:
                return new TraitsHolder(parent, emptyListener);
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 23:
            case 24:
                return AdSourceMapper.isEnabled()
                        ? new HoroscopeHolder(parent, R.layout.fc)
                        : new HoroscopeHolder(parent, R.layout.fb);
            case 22:
                return new QuizEntryViewHolder(parent);
            case 28:
                return new CompatibilityHolder(parent);
            case 32:
                return new ArticlesHolder(parent);
            default:
                return new AdViewHolder(parent);
        }
    }

    /**
     * Passed to every TraitsHolder; value selections are accepted and ignored.
     */
    private TraitsHolder.ValueClickListener emptyListener = new TraitsHolder.ValueClickListener() {
        @Override
        public void onValueSelected(int selected) {
        }
    };

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders that do not extend BaseHolder are skipped here and get no item bound.
        if (holder instanceof BaseHolder) {
            ((BaseHolder) holder).bind(getItem(position), position);
        }
    }

    @Override
    public long itemIdAt(int position) {
        return 0;
    }
}
