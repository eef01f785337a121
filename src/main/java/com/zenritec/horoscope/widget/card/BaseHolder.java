/*
 * Base class for the card holders in this package. A subclass passes a layout id, which is
 * inflated against the parent without attaching it, and bindViews runs once from the constructor
 * to look up child views. After that, bind is called for each item shown in the row.
 */
package com.zenritec.horoscope.widget.card;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {
    protected View rootView;

    public ViewGroup parent;

    public BaseHolder(ViewGroup parent, int layoutResId) {
        this(parent, LayoutInflater.from(parent.getContext())
                .inflate(layoutResId, parent, false));
    }

    public BaseHolder(ViewGroup parent, View rootView) {
        super(rootView);

        this.rootView = rootView;
        this.parent = parent;

        // bindViews runs inside this constructor, before the subclass constructor body. It
        // therefore cannot read fields that the subclass assigns afterwards, such as flags or
        // listeners.
        bindViews(this.rootView);
    }

    public abstract void bindViews(View rootView);

    public abstract void bind(T data, int position);
}
