/*
 * Creates view holders for result cards by item type; getItemViewType returns each card's
 * getItemType. Every type produced by the ViewModel, plus types 54, 59 and 60 appended by
 * CompatibilityResultFragment, needs a case here. Types 54, 59 and 60 share FreeReportHolder,
 * whose content comes from the bound card.
 */
package com.zenritec.horoscope.activity.lovecompatibility;

import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.adapter.BaseRecyclerAdapter;
import com.zenritec.horoscope.entity.model.horoscope.Card;
import com.zenritec.horoscope.widget.card.BaseHolder;
import com.zenritec.horoscope.widget.card.CompatibilityHolder2;
import com.zenritec.horoscope.widget.card.CompatibilityScoreHolder;
import com.zenritec.horoscope.widget.card.FreeReportHolder;
import com.zenritec.horoscope.widget.card.HoroscopeHolder;
import com.zenritec.horoscope.widget.card.LuckyHolder;
import com.zenritec.horoscope.widget.card.TipHolder;

class ResultListAdapter extends BaseRecyclerAdapter<Card> {

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // A view type with no matching case leaves this null, and null is what gets returned.
        BaseHolder holder = null;
        switch (viewType) {
            case 14:
                holder = new CompatibilityHolder2(parent);
                break;
            case 31:
                holder = new HoroscopeHolder(parent, R.layout.fb);
                break;
            case 41:
                holder = new CompatibilityScoreHolder(parent, true);
                break;
            case 26:
                holder = new TipHolder(parent);
                break;
            case 40:
                holder = new LuckyHolder(parent);
                break;
            case 54:
            case 59:
            case 60:
                holder = new FreeReportHolder(parent);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) throws PackageManager.NameNotFoundException {
        // Only BaseHolder instances are bound. Each gets its card and its adapter position.
        if (holder instanceof BaseHolder) {
            ((BaseHolder) holder).bind(getItem(position), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemType();
    }

}
