/*
 * Holds one article block parsed by Gson and turns it into display data: getContent joins the
 * paragraph texts, isEnglish reads a language set after parsing, and getBanner picks a title and
 * drawable from the inherited category. Span and type have no serialized name, so Gson maps them
 * by their field names.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import android.text.TextUtils;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.gson.annotations.SerializedName;
import com.zenritec.horoscope.utils.StringUtils;

import java.util.List;

public class ArticleContent extends Card implements RatedCard {

    @SerializedName("article")
    private List<PercentText> articles;
    private int span;
    @SerializedName("source_url")
    private String sourceUrl;

    /**
     * Not read from JSON, so it stays null until setLanguage is called.
     */
    private String language;

    private int type;

    public List<PercentText> getArticles() {
        return articles;
    }

    public void setArticles(List<PercentText> articles) {
        this.articles = articles;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * True for null, empty or any case of "en", so untagged content is treated as English.
     */
    public boolean isEnglish() {
        return TextUtils.isEmpty(language) || "en".equalsIgnoreCase(language);
    }

    @Override
    public int getSpan() {
        return span;
    }

    /**
     * Skips null entries and empty texts and separates the rest with a blank line; a null or empty
     * list gives "".
     */
    @Override
    public String getContent() {
        if (articles == null || articles.isEmpty()) {
            return "";
        }
        StringBuilder articleBuilder = new StringBuilder();
        for (PercentText articleContent : articles) {
            if (articleContent == null || TextUtils.isEmpty(articleContent.getText())) {
                continue;
            }
            articleBuilder.append(articleContent.getText()).append("\n").append("\n");
        }
        // Cuts the two separator characters left after the last text; e.g. texts "A", null, "B"
        // build "A\n\nB\n\n" and return "A\n\nB". The length check keeps substring from getting a
        // negative end when nothing was appended.
        return articleBuilder.length() == 0 ? "" : articleBuilder.substring(0, articleBuilder.length() - 2);
    }

    @Override
    public void setSpan(int span) {
        this.span = span;
    }

    /**
     * Builds a new BannerInfo on each call. Most cases take their title from a string resource via
     * StringUtils, while 11, 12 and 13 use fixed English words, and any other category gets an
     * empty title with the same drawable as 11. Some drawables repeat, e.g. 4 and 12 share one.
     */
    public BannerInfo getBanner() {
        BannerInfo banner;
        switch (category) {
            case 4:
                banner = new BannerInfo(StringUtils.getStringById(R.string.lc), R.drawable.jv);
                break;
            case 5:
                banner = new BannerInfo(StringUtils.getStringById(R.string.k9), R.drawable.jq);
                break;
            case 6:
                banner = new BannerInfo(StringUtils.getStringById(R.string.xn), R.drawable.kp);
                break;
            case 7:
                banner = new BannerInfo(StringUtils.getStringById(R.string.hg), R.drawable.jj);
                break;
            case 8:
                banner = new BannerInfo(StringUtils.getStringById(R.string.dr), R.drawable.jc);
                break;
            case 11:
                banner = new BannerInfo("Overall", R.drawable.k4);
                break;
            case 12:
                banner = new BannerInfo("Love", R.drawable.jv);
                break;
            case 13:
                banner = new BannerInfo("Value", R.drawable.kp);
                break;
            case 23:
                banner = new BannerInfo(StringUtils.getStringById(R.string.ew), R.drawable.jh);
                break;
            case 24:
                banner = new BannerInfo(StringUtils.getStringById(R.string.eu), R.drawable.jb);
                break;
            case 31:
                banner = new BannerInfo(StringUtils.getStringById(R.string.l7), R.drawable.jg);
                break;
            default:
                banner = new BannerInfo("", R.drawable.k4);
                break;
        }
        return banner;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
