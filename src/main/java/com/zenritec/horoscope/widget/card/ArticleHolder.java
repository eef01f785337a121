/*
 * Shows one article row in a RecyclerView list. The constructor inflates the row layout, bindViews
 * keeps its image view and two text views, and bind fills them from an ArticleBean, with Glide
 * loading the image asynchronously.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.article.Articles;

public class ArticleHolder extends BaseHolder<Articles.ArticleBean> {
    private ImageView iconView;
    private TextView titleView;
    private TextView summaryView;

    public ArticleHolder(ViewGroup parent) {
        super(parent, R.layout.fd);
    }

    @Override
    public void bindViews(View rootView) {
        iconView = (ImageView) rootView.findViewById(R.id.xw);
        titleView = (TextView) rootView.findViewById(R.id.xy);
        summaryView = (TextView) rootView.findViewById(R.id.xx);
    }

    @Override
    public void bind(Articles.ArticleBean article, int position) {
        Glide.with(iconView.getContext()).load(article.image).into(iconView);
        titleView.setText(article.title);
        // The second text view shows the article's author, not a summary.
        summaryView.setText(article.author);
    }
}
