/*
 * Shows an error panel whose icon, title and subtitle are chosen by network state, with a reload
 * button that forwards clicks to a listener. The children are inflated in onFinishInflate, so the
 * view must be inflated from XML before updateContent is called. Until then the view fields are
 * still null.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.utils.AppUtils2;

public class ErrorView extends ConstraintLayout {

    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView reloadButton;

    private OnReloadListener reloadListener;

    public ErrorView(Context context) {
        super(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Adds R.layout.fm as children of this layout, after any children declared in XML.
        inflate(getContext(), R.layout.fm, this);
        initViews();
    }

    private void initViews() {
        iconView = findViewById(R.id.y0);
        titleView = findViewById(R.id.hu);
        subtitleView = findViewById(R.id.n9);
        reloadButton = findViewById(R.id.ys);
        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks with no listener set are ignored.
                if (reloadListener != null)
                    reloadListener.onReload();
            }
        });
    }

    /**
     * Connectivity is checked only when this is called; the panel does not update itself when the
     * network changes.
     */
    public void updateContent() {
        if (AppUtils2.isNetworkConnected()) {
            iconView.setImageResource(R.drawable.kw);
            titleView.setText(R.string.ed);
            subtitleView.setText(R.string.ec);
        } else {
            iconView.setImageResource(R.drawable.l5);
            titleView.setText(R.string.ly);
            subtitleView.setText(R.string.lx);
        }
    }

    public void setOnReloadListener(OnReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    public interface OnReloadListener {
        void onReload();
    }
}
