/*
 * Shows the title of a SignBean in a single text view, which bindViews caches and bind fills on
 * every call.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.SignBean;

public class TextHolder extends BaseHolder<SignBean> {

    private TextView textView;

    public TextHolder(ViewGroup parent) {
        super(parent, R.layout.fx);
    }

    @Override
    public void bindViews(View rootView) {
        textView = (TextView) rootView.findViewById(R.id.zk);
    }

    @Override
    public void bind(SignBean data, int position) {
        textView.setText(data.getTitle());
    }

}
