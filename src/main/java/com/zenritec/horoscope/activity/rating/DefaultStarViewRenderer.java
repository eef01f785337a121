/*
 * Supplies the star images: filled stars get one drawable whatever their step, while empty and
 * cleared stars share another, so setStarEmpty and clearStar look the same.
 */
package com.zenritec.horoscope.activity.rating;

import android.widget.ImageView;

import com.daily.zodiac.signs.horoscope.palmistry.R;

public class DefaultStarViewRenderer implements CustomerRatingBar.StarViewRenderer {

    @Override
    public void setStarEmpty(ImageView imageView) {
        imageView.setImageResource(R.drawable.t6);
    }

    @Override
    public void setStarFilled(ImageView imageView,int step) {
        imageView.setImageResource(R.drawable.t2);
    }

    @Override
    public void clearStar(ImageView imageView) {
        imageView.setImageResource(R.drawable.t6);
    }
}
