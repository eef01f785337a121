/*
 * Fills a ViewGroup directly with one inflated view per list item, without an adapter. setItems
 * replaces the list and rebuilds every child, while rebindAll re-runs binding on the existing
 * children in place. An ItemBinder picks the layout for each position, fills each view, and is
 * told when the list is null or empty.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ItemListBuilder<T> {

    private ViewGroup container;
    private ItemBinder<T> binder;
    private List<T> items;
    private Context context;

    private ItemListBuilder(ViewGroup container, ItemBinder<T> itemBinder) {
        this.container = container;
        this.binder = itemBinder;

        // Inflation uses the application context rather than the container's own context.
        context = container.getContext().getApplicationContext();
    }

    public static <S> ItemListBuilder<S> create(ViewGroup container, ItemBinder<S> binder) {
        return new ItemListBuilder<>(container, binder);
    }

    public ItemListBuilder<T> setItems(List<T> newItems) {
        items = newItems;

        // All previous children are discarded on every call, even when the new list equals the old
        // one.
        rebuild();

        return this;
    }

    private void clearAndNotifyEmpty() {
        container.removeAllViews();
        binder.onEmpty();
    }

    private void rebuild() {
        // Null and empty lists are treated alike: the container is cleared and onEmpty is called.
        if (items == null || items.isEmpty()) {
            clearAndNotifyEmpty();
            return;
        }

        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int layoutId = binder.layoutFor(i);
            final View view = LayoutInflater.from(context).inflate(
                    layoutId,
                    container,
                    false);
            binder.bindItem(view, items.get(i));
            container.addView(view);
        }
    }

    public void rebindAll() {
        // Must follow setItems with a non-null list, and child i must still be the view built for
        // item i.
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            final View view = container.getChildAt(i);
            binder.bindItem(view, items.get(i));
        }
    }

    public ViewGroup getContainer() {
        return container;
    }

    public interface ItemBinder<T> {
        int layoutFor(int position);

        void bindItem(View view, T item);

        void onEmpty();
    }

    public static abstract class SimpleItemBinder<T> implements ItemBinder<T> {
        @Override
        public int layoutFor(int position) {
            // 0 is not a layout resource, so a binder used with a non-empty list has to override
            // layoutFor.
            return 0;
        }

        @Override
        public void bindItem(View view, T item) {
        }

        @Override
        public void onEmpty() {
        }
    }
}
