/*
 * Binds a ProfilePairCard to a card with a title from a string resource, two names and two images.
 * Glide loads the images asynchronously, using the item view's context.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.ProfilePairCard;

public class ImageTextHolder extends BaseHolder<ProfilePairCard> {

    private TextView titleView;
    private TextView subtitleView;
    private TextView valueView;
    private ImageView icon1View;
    private ImageView icon2View;

    public ImageTextHolder(ViewGroup itemView) {
        super(itemView, R.layout.h0);
    }

    @Override
    public void bindViews(View itemView) {
        titleView = itemView.findViewById(R.id.hu);
        subtitleView = itemView.findViewById(R.id.a1u);
        valueView = itemView.findViewById(R.id.a1v);
        icon1View = itemView.findViewById(R.id.ok);
        icon2View = itemView.findViewById(R.id.oq);
    }

    @Override
    public void bind(ProfilePairCard item, int position) {
        titleView.setText(item.getTitleRes());
        subtitleView.setText(item.getName1());
        valueView.setText(item.getName2());

        // Glide ties each request to its target view, so binding a recycled row replaces the
        // request still pending for that ImageView. An older image therefore cannot arrive later
        // and overwrite the new one.
        Glide.with(itemView.getContext())
                .load(item.getImage1())
                .into(icon1View);
        Glide.with(itemView.getContext())
                .load(item.getImage2())
                .into(icon2View);
    }
}
