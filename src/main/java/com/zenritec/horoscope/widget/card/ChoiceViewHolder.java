/*
 * Renders a SignBean as a selectable list row with icon, title, optional extra text and a marker
 * chosen by the item's priority. Each bind first resets the markers to defaults, then shows a
 * check mark, an arrow or a lock, so a recycled row never keeps the marker of the item it showed
 * before.
 */
package com.zenritec.horoscope.widget.card;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.SignBean;

public class ChoiceViewHolder extends BaseHolder<SignBean> {

    private ImageView iconView;

    private TextView nameView;

    private TextView extraView;

    private View chosenView;

    private ImageView arrowView;

    private ImageView lockView;

    public ChoiceViewHolder(ViewGroup parent) {
        super(parent, R.layout.fy);
    }

    @Override
    public void bindViews(final View root) {
        iconView = (ImageView) root.findViewById(R.id.y0);
        nameView = (TextView) root.findViewById(R.id.hu);
        extraView = (TextView) root.findViewById(R.id.sc);
        chosenView = root.findViewById(R.id.zm);
        arrowView = (ImageView) root.findViewById(R.id.jf);
        lockView = (ImageView) root.findViewById(R.id.zl);
    }

    @Override
    public void bind(SignBean data, int pos) {
        // getIndex is passed straight to setImageResource, so it must hold a drawable resource id.
        iconView.setImageResource(data.getIndex());
        nameView.setText(data.getTitle());
        // These defaults are set before the priority branch so that every marker starts from a
        // known state on a recycled row.
        chosenView.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);
        lockView.setVisibility(View.GONE);
        arrowView.setVisibility(View.INVISIBLE);
        // Priority 3 shows an arrow in place of the check mark and carries the selection on the
        // arrow's selected state.
        if (data.getPriority() == 3) {
            chosenView.setVisibility(View.GONE);
            arrowView.setVisibility(View.VISIBLE);
            arrowView.setSelected(data.isSelected());
        } else if (data.getPriority() == 6) {
            chosenView.setVisibility(View.GONE);
            lockView.setVisibility(View.VISIBLE);
        } else {
            chosenView.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);
            arrowView.setVisibility(View.INVISIBLE);
        }

        // Null and empty extra text both hide the extra view, so a recycled row does not keep old
        // text.
        if (TextUtils.isEmpty(data.getExtra())) {
            extraView.setVisibility(View.GONE);
        } else {
            extraView.setVisibility(View.VISIBLE);
            extraView.setText(data.getExtra());
        }
    }
}
