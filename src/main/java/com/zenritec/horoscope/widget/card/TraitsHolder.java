/*
 * Shows up to three trait columns taken from the love, friend and career scores. Each column is an
 * icon, a value text, a button and a label, and these are shown or hidden together. A score of
 * zero hides its column, and when all three scores are zero the whole card is hidden. bind stores
 * the item so that onClick, wired once in bindViews, can report the tapped column's score to the
 * ValueClickListener.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.CompatibilityScores;
import com.zenritec.horoscope.utils.DateFormatUtils;

public class TraitsHolder extends BaseHolder<CompatibilityScores> implements View.OnClickListener {

    private ImageView icon1, icon2, icon3;
    private TextView value1, value2, value3;
    private ImageView button1, button2, button3;
    /**
     * May be null, in which case taps are ignored.
     */
    private ValueClickListener valueListener;
    /**
     * Holds the last item bound; it is null until the first bind, so taps before that do nothing.
     */
    private CompatibilityScores currentItem;

    private TextView label1, label2, label3;

    public TraitsHolder(ViewGroup parent, ValueClickListener valueListener) {
        super(parent, R.layout.g5);
        this.valueListener = valueListener;
    }

    @Override
    public void bindViews(View rootView) {
        button1 = (ImageView) rootView.findViewById(R.id.g3);
        button2 = (ImageView) rootView.findViewById(R.id.zu);
        button3 = (ImageView) rootView.findViewById(R.id.zy);

        // Registered once here rather than on each bind, because onClick reads its values from
        // currentItem instead of from captured data.
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);

        label1 = (TextView) rootView.findViewById(R.id.zw);
        label2 = (TextView) rootView.findViewById(R.id.a00);
        label3 = (TextView) rootView.findViewById(R.id.a03);

        icon1 = (ImageView) rootView.findViewById(R.id.zv);
        icon2 = (ImageView) rootView.findViewById(R.id.zz);
        icon3 = (ImageView) rootView.findViewById(R.id.a02);

        value1 = (TextView) rootView.findViewById(R.id.zx);
        value2 = (TextView) rootView.findViewById(R.id.a01);
        value3 = (TextView) rootView.findViewById(R.id.a04);
    }

    @Override
    public void bind(CompatibilityScores data, int position) {
        // Bitwise OR is zero only when all three scores are zero. For example, 0 | 3 | 0 is 3, so
        // the card stays up with just the friend column visible.
        if ((data.getLove() | data.getFriend() | data.getCareer()) == 0) {
            // The card is set back to visible below when a recycled holder binds non-zero data.
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
        }

        // Hidden views are made visible again when a later bind has a non-zero value, so a
        // reused holder shows every non-zero entry.
        if (data.getLove() == 0) {
            icon1.setVisibility(View.GONE);
            value1.setVisibility(View.GONE);
            button1.setVisibility(View.GONE);
            label1.setVisibility(View.GONE);
        } else {
            icon1.setVisibility(View.VISIBLE);
            value1.setVisibility(View.VISIBLE);
            button1.setVisibility(View.VISIBLE);
            label1.setVisibility(View.VISIBLE);
            // The same score picks both the icon resource and the text, through the two lookups in
            // DateFormatUtils.
            icon1.setImageResource(DateFormatUtils.getIconRes(data.getLove()));
            value1.setText(DateFormatUtils.getTraitText(data.getLove()));
        }

        if (data.getFriend() == 0) {
            icon2.setVisibility(View.GONE);
            value2.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
            label2.setVisibility(View.GONE);
        } else {
            icon2.setVisibility(View.VISIBLE);
            value2.setVisibility(View.VISIBLE);
            button2.setVisibility(View.VISIBLE);
            label2.setVisibility(View.VISIBLE);
            icon2.setImageResource(DateFormatUtils.getIconRes(data.getFriend()));
            value2.setText(DateFormatUtils.getTraitText(data.getFriend()));
        }

        if (data.getCareer() == 0) {
            icon3.setVisibility(View.GONE);
            value3.setVisibility(View.GONE);
            button3.setVisibility(View.GONE);
            label3.setVisibility(View.GONE);
        } else {
            icon3.setVisibility(View.VISIBLE);
            value3.setVisibility(View.VISIBLE);
            button3.setVisibility(View.VISIBLE);
            label3.setVisibility(View.VISIBLE);
            icon3.setImageResource(DateFormatUtils.getIconRes(data.getCareer()));
            value3.setText(DateFormatUtils.getTraitText(data.getCareer()));
        }

        // Stored last, after every view is updated, so clicks report the scores of the item now on
        // screen.
        currentItem = data;
    }

    @Override
    public void onClick(View v) {
        // Each button id maps to one score, and a column with a zero score has its button hidden.
        if (valueListener != null && currentItem != null) {
            switch (v.getId()) {
                case R.id.g3:
                    valueListener.onValueSelected(currentItem.getLove());
                    break;

                case R.id.zu:
                    valueListener.onValueSelected(currentItem.getFriend());
                    break;

                case R.id.zy:
                    valueListener.onValueSelected(currentItem.getCareer());
                    break;
            }
        }
    }

    /**
     * Receives the raw score of the tapped column, not the column's position.
     */
    public interface ValueClickListener {
        void onValueSelected(int value);
    }

}
