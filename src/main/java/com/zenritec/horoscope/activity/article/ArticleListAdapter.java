/*
 * Shows the article list with one load-more footer row after the articles until disableLoadMore is
 * called.
 */
package com.zenritec.horoscope.activity.article;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.adapter.BaseRecyclerAdapter;
import com.zenritec.horoscope.entity.model.horoscope.article.Articles;
import com.zenritec.horoscope.widget.card.ArticleHolder;

public class ArticleListAdapter extends BaseRecyclerAdapter<Articles.ArticleBean> {

    public static final int ITEM_LOADMORE = 100002;

    private boolean hasMore = true;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_LOADMORE:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fz, parent, false);
                // Anonymous subclass because RecyclerView.ViewHolder is abstract; the footer holds
                // only the inflated view.
                return new RecyclerView.ViewHolder(view) {
                };
            default:
                return new ArticleHolder(parent);
        }
    }

    // one extra footer row while more items may be loaded
    @Override
    public int getItemCount() {
        int dataSize = dataSize();
        // Example: 10 articles give 11 rows, while an empty list gives 0, so the footer never
        // stands alone.
        return hasMore && dataSize > 0 ? dataSize + 1 : dataSize;
    }

    @Override
    public int getItemViewType(int position) {
        return hasMore && position >= dataSize() ? ITEM_LOADMORE : super.getItemViewType(position);
    }

    /**
     * One-way switch: nothing in this class sets hasMore back, so the footer stays gone for the
     * rest of the adapter's life.
     */
    void disableLoadMore() {
        hasMore = false;
        notifyDataSetChanged();
    }

}
