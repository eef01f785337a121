/*
 * Turns result cards into list rows. Each position's view type is its card's getItemType.
 * createItemViewHolder maps that type to a holder class, and bindHolder passes the card and its
 * position to any BaseHolder. Several types share a holder class, so a new card type needs both a
 * card returning that type and a case below.
 */
package com.zenritec.horoscope.activity.compatibility;

import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.adapter.BaseRecyclerAdapter;
import com.zenritec.horoscope.entity.model.horoscope.Card;
import com.zenritec.horoscope.widget.card.AdViewHolder;
import com.zenritec.horoscope.widget.card.BaseHolder;
import com.zenritec.horoscope.widget.card.CompatibilityInfoHolder;
import com.zenritec.horoscope.widget.card.CompatibilityScoreHolder;
import com.zenritec.horoscope.widget.card.FreeReportHolder;
import com.zenritec.horoscope.widget.card.HoroscopeHolder;
import com.zenritec.horoscope.widget.card.LuckyHolder;
import com.zenritec.horoscope.widget.card.RatingHolder;
import com.zenritec.horoscope.widget.card.TipHolder;

class CompatibilityResultAdapter extends BaseRecyclerAdapter<Card> {

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        // Types 11 to 13 share HoroscopeHolder with layout fb. Types 31, 59 and 60 share
        // FreeReportHolder; those are the extra cards the result fragment appends.
        switch (viewType) {
            case 11:
            case 12:
            case 13:
                holder = new HoroscopeHolder(parent, R.layout.fb);
                break;
            case 14:
                holder = new CompatibilityInfoHolder(parent);
                break;
            case 15:
                holder = new RatingHolder(parent);
                break;
            case 26:
                holder = new TipHolder(parent);
                break;
            case 31:
            case 59:
            case 60:
                holder = new FreeReportHolder(parent);
                break;
            case 40:
                holder = new LuckyHolder(parent);
                break;
            case 41:
                holder = new CompatibilityScoreHolder(parent, false);
                break;
            case 100:
                holder = new AdViewHolder(parent);
                break;
            default:
                // Any unlisted type leaves holder null, so every card type put in this adapter
                // needs a case here.
                break;
        }
        return holder;
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) throws PackageManager.NameNotFoundException {
        if (holder instanceof BaseHolder) {
            ((BaseHolder) holder).bind(getItem(position), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes from the card itself, so mixed card lists need no separate type
        // table.
        return getItem(position).getItemType();
    }
}
