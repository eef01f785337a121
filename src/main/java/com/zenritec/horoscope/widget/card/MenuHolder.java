/*
 * Shows a menu row whose content ignores the bound item and depends only on network state: one
 * icon and text set when connected, another when offline. The action view forwards taps to the
 * MenuActionListener given at construction; with a null listener, taps do nothing.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.utils.AppUtils2;

/**
 * Extends the raw BaseHolder type, so bind takes an Object, and the data argument goes unused.
 */
public class MenuHolder extends BaseHolder {
    private ImageView menuIcon;
    private TextView titleView;
    private TextView subtitleView;
    private TextView actionView;

    private MenuActionListener listener;

    public MenuHolder(ViewGroup parent, MenuActionListener listener) {
        super(parent, R.layout.fm);

        this.listener = listener;
    }

    @Override
    public void bindViews(View rootView) {
        menuIcon = (ImageView) rootView.findViewById(R.id.y0);
        titleView = (TextView) rootView.findViewById(R.id.hu);
        subtitleView = (TextView) rootView.findViewById(R.id.n9);
        actionView = (TextView) rootView.findViewById(R.id.ys);
    }

    @Override
    public void bind(Object data, int position) {
        if (AppUtils2.isNetworkConnected()) {
            menuIcon.setImageResource(R.drawable.kw);
            titleView.setText(R.string.ed);
            subtitleView.setText(R.string.ec);
        } else {
            menuIcon.setImageResource(R.drawable.l5);
            titleView.setText(R.string.ly);
            subtitleView.setText(R.string.lx);
        }

        // Each bind sets a new click listener that replaces the previous one. The listener field
        // is read when the tap happens.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction();
                }
            }
        });
    }

    public interface MenuActionListener {
        void onAction();
    }
}
