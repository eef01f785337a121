/*
 * Binds a RatingCard to a title and a subtitle that shows the rating against its maximum.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.RatingCard;

public class TitleSubtitleHolder extends BaseHolder<RatingCard> {

    private TextView titleView;
    private TextView subtitleView;

    public TitleSubtitleHolder(ViewGroup itemView) {
        super(itemView, R.layout.g1);
    }

    @Override
    public void bindViews(View itemView) {
        titleView = itemView.findViewById(R.id.hu);
        subtitleView = itemView.findViewById(R.id.zp);
    }

    @Override
    public void bind(RatingCard item, int position) {
        // Built by string concatenation, so a rating of 3 with a maximum of 5 shows as "3  ~  5",
        // with two spaces on each side of the tilde.
        String subtitle = item.getRating() + "  ~  " + item.getMaxRating();
        subtitleView.setText(subtitle);
        titleView.setText(item.getTitle());
    }
}
