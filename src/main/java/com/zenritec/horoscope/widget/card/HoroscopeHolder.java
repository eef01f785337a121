/*
 * Binds a horoscope article card on top of ExpandableTextHolder's expandable text. For a
 * SignDetail it shows the sign name and date range. For English content it then shows either two
 * external links chosen by the sign's count (types 1 and 5) or plain text with an arrow; other
 * articles hide those views. Every article also gets a banner whose background is a rounded image
 * loaded by Glide. Taps arrive through onClick, which opens the URL stored as the tapped view's
 * tag, and through onArrowClick, which acts according to the article type.
 */
package com.zenritec.horoscope.widget.card;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.WebActivity;
import com.zenritec.horoscope.activity.premium.PremiumDialogController;
import com.zenritec.horoscope.engine.EngineConfig;
import com.zenritec.horoscope.engine.LanguageManager;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.AdSourceMapper;
import com.zenritec.horoscope.entity.model.horoscope.ArticleContent;
import com.zenritec.horoscope.entity.model.horoscope.BannerInfo;
import com.zenritec.horoscope.entity.model.horoscope.SignDetail;
import com.zenritec.horoscope.utils.ScreenUtils;

public class HoroscopeHolder extends ExpandableTextHolder<ArticleContent> implements View.OnClickListener {
    private TextView signView;
    private TextView subtitleView;
    private TextView bannerView;
    private ImageView arrowView;
    private TextView linkView;
    private TextView promoView;
    private ImageView ganeshaView;

    /**
     * urls and urlParams are parallel arrays: urlParams[i] is appended to urls[i] when isPremium()
     * is true. Indexes 0 and 1 feed linkView, and indexes 2 to 5 feed promoView through
     * getLinkUrl.
     */
    private static final String[] urls = {
            "https://www.tarot.com/bios/rick-levine",
            "https://www.tarot.com/bios/maria-desimone",
            "https://www.tarot.com/readings-reports/tarot-readings/daily-reflection-tarot-reading",
            "https://www.tarot.com/readings-reports/tarot-readings/bottom-line/love",
            "https://www.tarot.com/horoscopes/monthly-love",
            "https://product.tarot.com/astrology/getreport.php"
    };
    private static final String[] urlParams = {
            "?utm_medium=partner&code=alpha&utm_source=alpha&utm_campaign=daily_app&utm_content=rick-levine-bio",
            "?utm_content=maria-desimone-bio&utm_medium=partner&utm_source=alpha&code=alpha&utm_campaign=daily_app",
            "?utm_medium=partner&code=alpha&utm_source=alpha&utm_campaign=daily_app&utm_content=upsell",
            "?utm_content=love-bottom&utm_medium=partner&utm_source=alpha&code=alpha&utm_campaign=daily_app",
            "?utm_medium=partner&code=alpha&utm_content=month-love&utm_source=alpha&utm_campaign=daily_app",
            "?code=alpha&utm_medium=partner&state=ENTRY&utm_campaign=daily_app&utm_source=alpha&chart_ID=27&utm_content=yearly-forecast"
    };

    public HoroscopeHolder(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
    }

    @Override
    public void bindViews(View rootView) {
        super.bindViews(rootView);

        signView = (TextView) rootView.findViewById(R.id.tm);
        subtitleView = (TextView) rootView.findViewById(R.id.ka);
        bannerView = (TextView) rootView.findViewById(R.id.hu);
        arrowView = (ImageView) rootView.findViewById(R.id.xq);
        linkView = (TextView) rootView.findViewById(R.id.xo);
        promoView = (TextView) rootView.findViewById(R.id.xp);
        ganeshaView = (ImageView) rootView.findViewById(R.id.xt);
    }

    @Override
    public void bind(final ArticleContent article, int position) {
        super.bind(article, position);

        if (article instanceof SignDetail) {
            SignDetail sign = (SignDetail) article;
            // getSignName turns the 1-based sign id into a display name.
            signView.setText(getSignName(signView.getContext(), sign.getSign().getSignId()));
            subtitleView.setText(sign.getSign().getDateRange());
            linkView.setVisibility(View.VISIBLE);
            promoView.setVisibility(View.VISIBLE);

            // Without English content the link shows plain sign text and loses its click listener, so a
            // tap cannot open a stale tag left from an earlier binding.
            if (!article.isEnglish()) {
                arrowView.setVisibility(View.GONE);
                linkView.setText(sign.getText());
                linkView.setOnClickListener(null);
                promoView.setText(null);
            } else if (article.getType() == 1
                    || article.getType() == 5) {
                // English types 1 and 5 show the author and promotion links, with click listeners,
                // instead of the arrow.
                arrowView.setVisibility(View.GONE);
                bindDetailLinks(sign);
            } else {
                // Other English types show the arrow and plain sign text. Clearing the listener
                // and the promo text removes what an earlier binding of this recycled row may have
                // set.
                arrowView.setVisibility(View.VISIBLE);
                linkView.setText(sign.getText());
                linkView.setOnClickListener(null);
                promoView.setText(null);
            }

            if (LanguageManager.isHindi()) {
                // For Hindi the image is shown, and its taps reach onClick, which matches its id.
                ganeshaView.setVisibility(View.VISIBLE);
                ganeshaView.setOnClickListener(this);
            }
        } else {
            // Non-sign articles hide the link, promotion and arrow views.
            linkView.setVisibility(View.GONE);
            promoView.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
        }

        // Type 5 cards open fully expanded when AdSourceMapper reports it is not enabled;
        // onArrowClick follows the same rule.
        if (article.getType() == 5 && !AdSourceMapper.isEnabled()) {
            expandDescription();
        }

        // getBanner() is dereferenced without a check, so every article must carry banner
        // info.
        BannerInfo banner = article.getBanner();
        // The banner URL is shown as text, and getPosition is passed to loadBanner as a drawable
        // resource id for the background.
        bannerView.setText(banner.getUrl());
        loadBanner(bannerView, banner.getPosition());
    }

    /**
     * Sign ids start at 1, so id 1 reads array[0]. An id of 0, or one past the array's length,
     * throws ArrayIndexOutOfBoundsException.
     */
    private String getSignName(Context context, int index) {
        final String[] array = context.getResources().getStringArray(R.array.k);
        return array[index - 1];
    }

    private void bindDetailLinks(SignDetail sign) {
        // Counts 1 and 2 give linkView the first text and urls[0]; counts 3 to 6 give it the
        // second text and urls[1]. Any other count leaves the earlier text and tag in place. For
        // example, count 4 with isPremium() true tags linkView with urls[1]+urlParams[1] and
        // promoView with urls[4]+urlParams[4].
        switch (sign.getCount()) {
            case 1:
            case 2:
                linkView.setText(R.string.ib);
                linkView.setTag(isPremium() ? (urls[0] + urlParams[0]) : urls[0]);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                linkView.setText(R.string.ic);
                linkView.setTag(isPremium() ? (urls[1] + urlParams[1]) : urls[1]);
                break;
        }

        promoView.setText(R.string.ie);
        promoView.setTag(getLinkUrl(sign.getCount()));

        linkView.setOnClickListener(this);
        promoView.setOnClickListener(this);
    }

    private void loadBanner(View target, int resId) {
        // The corner radius is 4dp converted to pixels, applied to all corners with zero margin.
        final jp.wasabeef.glide.transformations.RoundedCornersTransformation bg = new jp.wasabeef.glide.transformations.RoundedCornersTransformation(target.getContext(), ScreenUtils.dp2px(4), 0, jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType.ALL);
        // Boxing the id to Integer selects Glide's resource-id overload. The SimpleTarget sets the
        // result as the view's background, which lets a TextView take the image.
        Glide.with(target.getContext())
                .load(Integer.valueOf(resId))
                .dontAnimate()
                .bitmapTransform(bg)
                .into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                            com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                        ViewCompat.setBackground(target, resource);
                    }
                });
    }

    private boolean isPremium() {
        // Returns EngineConfig's shouldTrackRandomly result. It is read again on every call, and
        // each true result adds the urlParams query string to that URL.
        return EngineConfig.getInstance().shouldTrackRandomly();
    }

    /**
     * Maps a count to the promotion URL: 1 or 2 to urls[2], 3 to urls[3], 4 to urls[4], 5 or 6 to
     * urls[5], each with its urlParams entry when isPremium() is true. Any other count returns an
     * empty string.
     */
    private String getLinkUrl(int count) {
        boolean isPremium = isPremium();
        String url = "";
        switch (count) {
            case 3:
                url = isPremium ? urls[3] + urlParams[3] : urls[3];
                break;
            case 4:
                url = isPremium ? urls[4] + urlParams[4] : urls[4];
                break;
            case 1:
            case 2:
                url = isPremium ? urls[2] + urlParams[2] : urls[2];
                break;
            case 5:
            case 6:
                url = isPremium ? urls[5] + urlParams[5] : urls[5];
                break;
        }
        return url;
    }

    @Override
    void onArrowClick(ArticleContent article, View view) {
        // Type 4 opens the source URL if it is not empty. Type 5 expands the text when
        // AdSourceMapper is not enabled; otherwise it uploads an event and shows a premium
        // entrance. Every other type toggles the expandable text.
        if (article.getType() == 4) {
            final String url = article.getSourceUrl();
            if (!TextUtils.isEmpty(url)) {
                WebActivity.open(arrowIcon.getContext(), url);
            }
        } else if (5 == article.getType()) {
            if (!AdSourceMapper.isEnabled()) {
                expandDescription();
            } else if (article instanceof SignDetail) {
                //埋点
                SignDetail sign = (SignDetail) article;
                // The value is "4" for count 6 and count minus one otherwise, so count 3 gives
                // "2". The conditional mixes a String and an int, so String.valueOf receives an
                // Object and prints either form.
                StatisticsUploader.getInstance()
                        .newBuilder("c000_forecast_readmore")
                        .setValue(String.valueOf(sign.getCount() == 6 ? "4" : sign.getCount() - 1))
                        .upload();
                // getCategoryId keeps counts 2 to 5 as they are and maps 6 to 40; count 1 or any
                // other value gives 0.
                PremiumDialogController.showEntranceWithPolicy3(getCategoryId(sign.getCount()));
            } else {
                // Non-sign type 5 articles send a category code and open the entrance with a
                // product id, both derived from getCategory. For example, category 23 gives code
                // "6" and product 11.
                StatisticsUploader.getInstance()
                        .newBuilder("c000_premium_category_more")
                        .setValue(String.valueOf(getCategoryCode(article.getCategory())))
                        .upload();
                PremiumDialogController.showEntranceWithPolicy3(getProductId(article.getCategory()));
            }
        } else {
            expandableText.toggle(article, view);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id. The link and promotion views carry their URL as the String tag
        // set by bindDetailLinks.
        switch (view.getId()) {
            case R.id.xo:
                WebActivity.open(view.getContext(), (String) view.getTag());
                StatisticsUploader.getInstance().newBuilder("c000_tarot_author").upload();
                break;
            case R.id.xp:
                WebActivity.open(view.getContext(), (String) view.getTag());
                StatisticsUploader.getInstance().newBuilder("c000_tarot_promotion").upload();
                break;
            case R.id.xt:
                WebActivity.open(view.getContext(), "https://www.ganeshaspeaks.com/");
                StatisticsUploader.getInstance().newBuilder("c000_horoscope_ganeshaspeaks").upload();
                break;
        }
    }

    /**
     * Lifts the line limit and hides both the arrow and the toggle, so the text stays fully
     * expanded.
     */
    private void expandDescription() {
        expandableText.setMaxLines(Integer.MAX_VALUE);
        arrowIcon.setVisibility(View.GONE);
        expandToggle.setVisibility(View.GONE);
    }

    private int getCategoryId(int count) {
        int id = 0;
        switch (count) {
            case 2:
                id = 2;
                break;
            case 3:
                id = 3;
                break;
            case 4:
                id = 4;
                break;
            case 5:
                id = 5;
                break;
            case 6:
                id = 40;
                break;
        }
        return id;
    }

    private int getProductId(int flags) {
        // Categories with no mapping give product id 0.
        int productId = 0;
        switch (flags) {
            case 4:
                productId = 6;
                break;
            case 5:
                productId = 9;
                break;
            case 6:
                productId = 7;
                break;
            case 8:
                productId = 8;
                break;
            case 23:
                productId = 11;
                break;
            case 24:
                productId = 10;
                break;
        }
        return productId;
    }

    private String getCategoryCode(int flags) {
        // Categories with no mapping give "-1". Codes and product ids differ for the same
        // category; for example, 5 gives code "4" but product 9.
        String categoryCode = "-1";
        switch (flags) {
            case 4:
                categoryCode = "1";
                break;
            case 5:
                categoryCode = "4";
                break;
            case 6:
                categoryCode = "2";
                break;
            case 8:
                categoryCode = "3";
                break;
            case 23:
                categoryCode = "6";
                break;
            case 24:
                categoryCode = "5";
                break;
        }
        return categoryCode;
    }
}
