/*
 * Shows a ChartCard either as a circular rate view or as a bar layout holding a title and a
 * columnar rate view, chosen by isHighlighted. Whichever chart is chosen receives the whole card
 * through setData.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.ChartCard;
import com.zenritec.horoscope.widget.CircleRateView;
import com.zenritec.horoscope.widget.ColumnarRateView;

public class RateHolder extends BaseHolder<ChartCard> {

    private CircleRateView circleView;
    private LinearLayout barLayout;
    private TextView rateText;
    private ColumnarRateView columnarView;

    public RateHolder(ViewGroup itemView) {
        super(itemView, R.layout.gv);
    }

    @Override
    public void bindViews(View itemView) {
        circleView = itemView.findViewById(R.id.a1e);
        barLayout = itemView.findViewById(R.id.a1f);
        rateText = itemView.findViewById(R.id.a1g);
        columnarView = itemView.findViewById(R.id.a1h);
    }

    @Override
    public void bind(final ChartCard item, int position) {
        // Each branch sets both visibilities, so a recycled row that switches between highlighted
        // and plain cards never shows both charts. The title text is set only on the bar path.
        if (item.isHighlighted()) {
            barLayout.setVisibility(View.GONE);
            circleView.setVisibility(View.VISIBLE);
            circleView.setData(item);
        } else {
            circleView.setVisibility(View.GONE);
            barLayout.setVisibility(View.VISIBLE);
            rateText.setText(item.getTitle());
            columnarView.setData(item);
        }
    }
}
