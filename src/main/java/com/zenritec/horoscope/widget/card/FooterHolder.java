/*
 * Shows a footer with four fixed texts, each taken from a string resource and parsed as HTML, plus
 * one action view. bind does not read the card it is given. Clicks on the action view go to the
 * holder itself, which forwards them to the ActionListener passed to the constructor.
 */
package com.zenritec.horoscope.widget.card;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.Card;
import com.zenritec.horoscope.utils.StringUtils;

public class FooterHolder extends BaseHolder<Card> implements View.OnClickListener {

    private TextView item1View;
    private TextView item2View;
    private TextView item3View;
    private TextView item4View;
    private TextView actionView;

    private ActionListener listener;

    public FooterHolder(ViewGroup itemView, ActionListener listener) {
        super(itemView, R.layout.gw);
        this.listener = listener;
    }

    @Override
    public void bindViews(View itemView) {
        item1View = itemView.findViewById(R.id.a1j);
        item2View = itemView.findViewById(R.id.a1k);
        item3View = itemView.findViewById(R.id.a1l);
        item4View = itemView.findViewById(R.id.a1m);
        actionView = itemView.findViewById(R.id.a1n);
    }

    @Override
    public void bind(Card item, int position) {
        item1View.setText(Html.fromHtml(StringUtils.getStringById(R.string.fc)));
        item2View.setText(Html.fromHtml(StringUtils.getStringById(R.string.fd)));
        item3View.setText(Html.fromHtml(StringUtils.getStringById(R.string.fe)));
        item4View.setText(Html.fromHtml(StringUtils.getStringById(R.string.ff)));
        // The holder is its own click listener, so setting it again on each bind replaces the
        // listener rather than adding another. The listener given to the constructor must be
        // non-null by the time the action is clicked.
        actionView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        listener.onMoreClick();
    }

    public interface ActionListener {
        void onMoreClick();
    }
}
