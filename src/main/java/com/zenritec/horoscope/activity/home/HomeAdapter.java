/*
 * Turns each home-screen card into the view holder for its item type and binds the card at a
 * position to it. Seven entry types share one holder class, two types share another, and any type
 * not listed falls back to an ad layout. The refresh listener is stored by showLoadMore and handed
 * to each forecast holder when that holder is created.
 */
package com.zenritec.horoscope.activity.home;

import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.adapter.BaseRecyclerAdapter;
import com.zenritec.horoscope.entity.model.horoscope.Card;
import com.zenritec.horoscope.widget.card.AdViewHolder;
import com.zenritec.horoscope.widget.card.BaseHolder;
import com.zenritec.horoscope.widget.card.ForecastHolder;
import com.zenritec.horoscope.widget.card.HomeEntryHolder;
import com.zenritec.horoscope.widget.card.HomeScanHolder;
import com.zenritec.horoscope.widget.card.HomeTagsHolder;
import com.zenritec.horoscope.widget.card.TagActionsHolder;

public class HomeAdapter extends BaseRecyclerAdapter<Card> {

    /**
     * Null until showLoadMore is called; each ForecastHolder keeps the value it got at
     * construction, so a later showLoadMore does not reach holders already created.
     */
    private ForecastHolder.RefreshListener listener;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int type) {
        BaseHolder holder;

        // The cards sharing a case differ only in the Card object bound to them later, not in the
        // holder class, so adding a new entry type here also needs a matching case in the
        // fragment's click switch.
        switch (type) {
            case 39:
            case 51:
            case 52:
            case 53:
            case 55:
            case 56:
            case 62:
                holder = new HomeEntryHolder(parent);
                break;
            case 54:
            case 57:
                holder = new TagActionsHolder(parent);
                break;
            case 58:
                holder = new HomeTagsHolder(parent);
                break;
            case 37:
                holder = new ForecastHolder(parent, listener);
                break;
            case 38:
                holder = new HomeScanHolder(parent);
                break;
            default:
                // Any other type (e.g. the ad card) uses the ad layout
                holder = new AdViewHolder(parent, R.layout.f_);
                break;
        }

        return holder;
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) throws PackageManager.NameNotFoundException {
        // Holders that are not a BaseHolder are left unbound here.
        if (holder instanceof BaseHolder) {
            ((BaseHolder) holder).bind(getItem(position), position);
        }
    }

    /**
     * Only stores the listener; it does not change the item list or notify the adapter.
     */
    public void showLoadMore(ForecastHolder.RefreshListener refreshListener) {
        listener = refreshListener;
    }
}
