/*
 * Turns clicks on adapter item views into item-level callbacks. The constructor registers itself
 * with the adapter so that its holders get click listeners. Each click is mapped from the child
 * view to its layout position and to the adapter's id for that position, then passed to the
 * listener.
 */
package com.zenritec.horoscope.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * items 的点击代理
 */

public class ItemClickDispatcher {
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    private ItemClickListener clickListener;
    private ItemLongClickListener longClickListener;

    public ItemClickDispatcher(RecyclerView recyclerView, BaseRecyclerAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        adapter.setClickDispatcher(this);
    }

    public void setClickListener(ItemClickListener listener) {
        // Null listeners are ignored, so a listener that has been set cannot be cleared here.
        if (listener != null) {
            clickListener = listener;
        }
    }

    public void setLongClickListener(ItemLongClickListener listener) {
        if (listener != null) {
            longClickListener = listener;
        }
    }


    public void dispatchClick(View child) {
        if (recyclerView != null && adapter != null && clickListener != null) {
            int position = recyclerView.getChildLayoutPosition(child);
            long id = adapter.getItemId(position);
            clickListener.onItemClick(recyclerView, child, position, id);
        }
    }

    /**
     * Returns false when no long-click listener is set, so the view does not consume the event.
     */
    public boolean dispatchLongClick(View child) {
        if (recyclerView != null && adapter != null && longClickListener != null) {
            int position = recyclerView.getChildLayoutPosition(child);
            long id = adapter.getItemId(position);
            return longClickListener.onItemLongClick(recyclerView, child, position, id);
        }
        return false;
    }

    public interface ItemClickListener {
        void onItemClick(RecyclerView parent, View child, int position, long id);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClick(RecyclerView parent, View child, int position, long id);
    }
}
