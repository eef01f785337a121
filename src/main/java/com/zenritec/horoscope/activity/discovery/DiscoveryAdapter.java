/*
 * Builds Discovery list holders by view type: type 16 gives a DiscoveryHolder and type 100 gives
 * an AdViewHolder using layout R.layout.f9. Binding passes the item and its position to
 * BaseHolder.bind.
 */
package com.zenritec.horoscope.activity.discovery;

import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.adapter.BaseRecyclerAdapter;
import com.zenritec.horoscope.entity.model.horoscope.Card;
import com.zenritec.horoscope.widget.card.AdViewHolder;
import com.zenritec.horoscope.widget.card.BaseHolder;
import com.zenritec.horoscope.widget.card.DiscoveryHolder;

public class DiscoveryAdapter extends BaseRecyclerAdapter<Card> {

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Any other view type leaves the holder null.
        BaseHolder viewHolder = null;

        switch (viewType) {
            case 16: // 普通栏目
                viewHolder = new DiscoveryHolder(parent);
                break;
            case 100: // 信息流广告
                viewHolder = new AdViewHolder(parent, R.layout.f9);
                break;
        }

        return viewHolder;
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder viewHolder, int position) throws PackageManager.NameNotFoundException {
        // Holders that do not extend BaseHolder are skipped rather than cast.
        if (viewHolder instanceof BaseHolder) {
            ((BaseHolder) viewHolder).bind(getItem(position), position);
        }
    }
}
