/*
 * Base forecast parsed by Gson with a sign, a language and two article variants, content and
 * summary, while subclasses supply the display date. buildDetail copies the chosen article into a
 * SignDetail, and addCard collects extra cards that getDetails returns.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zenritec.horoscope.engine.rule.RuleSet;
import com.zenritec.horoscope.engine.user.UserInstallTracker;
import com.zenritec.horoscope.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class BaseForecast {

    @SerializedName("sign")
    private int sign;
    @SerializedName("lang")
    private String lang;
    @SerializedName("content")
    private ArticleContent content;
    @SerializedName("summary")
    private ArticleContent summary;
    /**
     * Not serialized; null until the first addCard, so getDetails may return null.
     */
    private List<Card> cards;

    public int getSign() {
        return sign;
    }

    public ArticleContent getContent() {
        return content;
    }

    public String getLang() {
        return lang;
    }

    public List<Card> getDetails() {
        return cards;
    }

    /**
     * Creates the list lazily; a null card is logged as a warning and not stored.
     */
    public void addCard(Card baseCard) {
        if (cards == null) {
            cards = new ArrayList<>();
        }
        if (baseCard != null) {
            cards.add(baseCard);
        } else {
            Logger.warn("BaseForecast <addCard> baseCard is null");
        }
    }

    public String getDisplayDate() {
        return "";
    }

    /**
     * Tests only content, so a forecast with just a summary still counts as empty.
     */
    public boolean isEmpty() {
        return content == null || TextUtils.isEmpty(content.getContent());
    }

    /**
     * Uses this forecast's lang to choose. Null, empty or "en", or the feature being off, selects
     * the passed forecast's content, and anything else selects its summary; e.g. "fr" with the
     * feature on picks summary. A missing pick returns null.
     */
    public SignDetail buildDetail(BaseForecast baseForecast, ZodiacSign zodiacSign, int category) {
        SignDetail detail = new SignDetail();
        ArticleContent articleContent = null;
        if (TextUtils.isEmpty(lang) || "en".equalsIgnoreCase(lang) || !UserInstallTracker.getInstance().isFeatureEnabled()) {
            articleContent = baseForecast.getContent();
        } else {
            articleContent = baseForecast.summary;
        }
        detail.setType(isAllowed(category) ? 1 : 5);
        if (articleContent == null) return null;
        detail.setSourceUrl(articleContent.getSourceUrl());
        detail.setArticles(articleContent.getArticles());
        detail.setCategory(articleContent.getCategory());
        detail.setText(baseForecast.getDisplayDate());
        detail.setSign(zodiacSign);
        // The category argument is stored as count; the detail's category comes from the article.
        detail.setCount(category);
        detail.setLanguage(lang);
        return detail;
    }

    /**
     * Categories 3 to 6 depend on RuleSet.checkFallback(2) and all others pass; buildDetail maps a
     * pass to type 1 and a fail to type 5.
     */
    private boolean isAllowed(int category) {
        boolean allowed;
        switch (category) {
            case 3:
            case 4:
            case 5:
            case 6:
                allowed = RuleSet.checkFallback(2);
                break;
            default:
                allowed = true;
                break;
        }
        return allowed;
    }
}
