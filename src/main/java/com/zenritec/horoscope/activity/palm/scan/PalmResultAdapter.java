/*
 * Turns a list of Card items into RecyclerView rows for the palm scan result screen by mapping
 * each numeric view type to a card holder. The base adapter owns the item list, and this class
 * only creates holders and hands three listeners to the holders that need them. The listeners are
 * read only when a holder is built, so they must be set before the first layout; the result
 * fragment does this right after attaching the adapter.
 */
package com.zenritec.horoscope.activity.palm.scan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.adapter.BaseRecyclerAdapter;
import com.zenritec.horoscope.entity.model.horoscope.Card;
import com.zenritec.horoscope.widget.card.AdViewHolder;
import com.zenritec.horoscope.widget.card.ButtonViewHolder;
import com.zenritec.horoscope.widget.card.BaseHolder;
import com.zenritec.horoscope.widget.card.DoubleProgressHolder;
import com.zenritec.horoscope.widget.card.ExpandableRateHolder;
import com.zenritec.horoscope.widget.card.ExpandableViewHolder;
import com.zenritec.horoscope.widget.card.FooterHolder;
import com.zenritec.horoscope.widget.card.FreeReportHolder;
import com.zenritec.horoscope.widget.card.ImageTextHolder;
import com.zenritec.horoscope.widget.card.MartHolder;
import com.zenritec.horoscope.widget.card.PalmLineHolder;
import com.zenritec.horoscope.widget.card.PalmScanHolder;
import com.zenritec.horoscope.widget.card.ProgressHolder;
import com.zenritec.horoscope.widget.card.RateHolder;
import com.zenritec.horoscope.widget.card.ScanInfoViewHolder;
import com.zenritec.horoscope.widget.card.TipHolder;
import com.zenritec.horoscope.widget.card.TitleSubtitleHolder;

public class PalmResultAdapter extends BaseRecyclerAdapter<Card> {
    /**
     * Passed to every FooterHolder; it is fixed at construction and has no setter.
     */
    private FooterHolder.ActionListener actionListener;
    /**
     * Read only when a PalmScanHolder is created for view type 1, so a later setSectionListener
     * call does not reach holders already built.
     */
    private PalmScanHolder.ClickListener sectionListener;
    /**
     * Handed to ButtonViewHolder when it is created, so setClickListener must be called before the
     * first layout.
     */
    private View.OnClickListener clickListener;

    PalmResultAdapter(FooterHolder.ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // A view type with no case below leaves this null, and the method then returns null.
        BaseHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new PalmScanHolder(parent, sectionListener);
                break;
            case 25:
                holder = new ScanInfoViewHolder(parent);
                break;
            case 26:
                holder = new TipHolder(parent);
                break;
            case 27:
                holder = new ExpandableRateHolder(parent);
                break;
            case 30:
                holder = new FooterHolder(parent, actionListener);
                break;
            case 29:
                holder = new RateHolder(parent);
                break;
            case 61:
                holder = new ButtonViewHolder(parent, clickListener);
                break;
            case 36:
                holder = new PalmLineHolder(parent);
                break;
            case 43:
                holder = new ImageTextHolder(parent);
                break;
            case 44:
                holder = new ExpandableViewHolder(parent);
                break;
            case 48:
                holder = new DoubleProgressHolder(parent);
                break;
            case 49:
                holder = new TitleSubtitleHolder(parent);
                break;
            case 50:
                holder = new ProgressHolder(parent);
                break;
            // Four view types share one holder class; the result fragment adds cards numbered 31,
            // 54, 59 and 60 and tells them apart by item type in its click handler.
            case 31:
            case 54:
            case 59:
            case 60:
                holder = new FreeReportHolder(parent);
                break;
            case 200:
                holder = new MartHolder(parent);
                break;
            case 100:
                // Ad rows are built with a fixed layout resource passed to the holder.
                holder = new AdViewHolder(parent, R.layout.fa);
                break;
        }
        return holder;
    }

    /**
     * Must run before any view type 1 holder is created, because the listener is copied into each
     * holder when it is built.
     */
    public void setSectionListener(PalmScanHolder.ClickListener listener) {
        this.sectionListener = listener;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
