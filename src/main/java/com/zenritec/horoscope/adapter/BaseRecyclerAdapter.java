/*
 * Base RecyclerView adapter over a list of ItemType entries, where each item's type picks its view
 * holder. The adapter keeps the very list given to setItems, so add, insert, remove and clear
 * change that list in place, then call onItemsChanged and the matching notify call. View type
 * 100001 is reserved for a single load-more row built by showLoadMore and shown with a MenuHolder.
 * Clicks go to an ItemClickDispatcher, which attaches itself through setClickDispatcher.
 */
package com.zenritec.horoscope.adapter;

import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenritec.horoscope.utils.CollectionUtils;
import com.zenritec.horoscope.widget.card.BaseHolder;
import com.zenritec.horoscope.widget.card.MenuHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseRecyclerAdapter<T extends ItemType> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ItemClickDispatcher clickDispatcher;
    protected List<T> items;
    private MenuHolder.MenuActionListener loadMoreListener;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (clickDispatcher != null) {
                clickDispatcher.dispatchClick(view);
            }
        }
    };

    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            return clickDispatcher != null && clickDispatcher.dispatchLongClick(view);
        }
    };

    protected void bindHolder(final RecyclerView.ViewHolder holder, int pos) throws
            PackageManager.NameNotFoundException {
        // Only BaseHolder instances are bound here; subclasses that use other holders must
        // override this method to bind them.
        if (holder instanceof BaseHolder) {
            ((BaseHolder) holder).bind(getItem(pos), pos);
        }
    }

    public long itemIdAt(int pos) {
        // Ids default to positions, so an item's id changes when items before it are added or
        // removed.
        return pos;
    }

    public int dataSize() {
        return items != null ? items.size() : 0;
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    protected int itemTypeAt(int pos) {
        return getItem(pos).getItemType();
    }

    @Override
    public long getItemId(int position) {
        return itemIdAt(position);
    }

    @Override
    public int getItemViewType(int position) {
        return itemTypeAt(position);
    }

    @Override
    public int getItemCount() {
        return dataSize();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The reserved load-more type gets a MenuHolder wired to the listener from showLoadMore;
        // every other type is built by the subclass.
        if (viewType == 100001) {
            holder = new MenuHolder(parent, loadMoreListener);
        } else {
            holder = createItemViewHolder(parent, viewType);
        }
        // Listeners are attached only if a dispatcher exists when the holder is created, so
        // ItemClickDispatcher must be built before any holders appear.
        if (clickDispatcher != null) {
            holder.itemView.setOnClickListener(itemClickListener);
            holder.itemView.setOnLongClickListener(itemLongClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            bindHolder(holder, position);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items == null ? Collections.<T>emptyList() : items;
    }

    public T getItem(int position) {
        return CollectionUtils.getOrNull(items, position);
    }

    public T getLastItem() {
        return CollectionUtils.getOrNull(items, getItemCount() - 1);
    }

    public boolean contains(T item) {
        return items != null && items.contains(item);
    }

    public void addItem(T item) {
        // Needs a list from setItems or addItems; without one the item is dropped. With three
        // items, the new one goes to index 3 and only that row is notified.
        if (item != null && items != null) {
            final int position = items.size();
            items.add(item);
            onItemsChanged(items);
            notifyItemInserted(position);
        }
    }

    public void insertItem(T item, int position) {
        // The position may equal the size, which appends: with size 3, positions 0 to 3 are
        // accepted.
        if (item != null && items != null && position >= 0 && dataSize() >= position) {
            items.add(position, item);
            onItemsChanged(items);
            notifyItemInserted(position);
        }
    }

    public void addItems(List<T> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // Adding the adapter's own list to itself is skipped. A non-empty list goes at the end: 2
        // items added onto 5 notify the range starting at 5 with count 2.
        if (items != null && items.size() > 0 && items != this.items) {
            final int position = this.items.size();
            this.items.addAll(items);
            onItemsChanged(this.items);
            notifyItemRangeInserted(position, items.size());
        }
    }

    public void prependItems(List<T> items) {
        // Unlike addItems, this needs an existing list and does nothing without one.
        if (items != null && this.items != null && !items.isEmpty() && items != this.items) {
            this.items.addAll(0, items);
            onItemsChanged(this.items);
            notifyItemRangeInserted(0, items.size());
        }
    }

    public void removeItem(T item) {
        if (item != null && items != null && items.contains(item)) {
            // Only the first equal item is removed, and its index is the position that gets
            // notified.
            int position = items.indexOf(item);
            items.remove(item);
            if (position != -1) {
                onItemsChanged(items);
                notifyItemRemoved(position);
            }
        }
    }

    public void removeItemAt(int position) {
        if (items != null && position >= 0 && dataSize() > position) {
            items.remove(position);
            onItemsChanged(items);
            notifyItemRemoved(position);
        }
    }

    public void updateItem(T item) {
        if (item != null && items != null) {
            int pos = items.indexOf(item);
            if (pos != -1) {
                items.set(pos, item);
            }
            notifyItemChanged(pos);
        }
    }

    /**
     * Hook that runs after add, insert and remove, before the notify call; setItems, updateItem,
     * clearItems and showLoadMore do not call it.
     */
    public void onItemsChanged(List<T> items) {
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /*package*/ void setClickDispatcher(ItemClickDispatcher dispatcher) {
        clickDispatcher = dispatcher;
    }

    public void showLoadMore(MenuHolder.MenuActionListener listener) {
        ItemType loadMoreItem = new ItemType() {
            @Override
            public int getItemType() {
                return 100001;
            }
        };
        // Replaces the whole content with one placeholder of type 100001, clearing any current
        // items from the list held here.
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        items.add((T) loadMoreItem);
        loadMoreListener = listener;
        notifyDataSetChanged();
    }

}
