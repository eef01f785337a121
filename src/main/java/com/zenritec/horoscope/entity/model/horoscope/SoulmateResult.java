/*
 * Gson-mapped soulmate scan result with two quality and score pairs, four ages, a rate, eight
 * trait scores and an interpretation text. buildItems turns it into five cards in a fixed order:
 * the scan person, an info card with both qualities, a rating card with one age pair, a resource
 * card carrying the rate, and an interpretation item. getScanMode reports 1; ScanResult stores
 * this as the default scanMode, and buildItems passes it to the InfoItem.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.gson.annotations.SerializedName;
import com.zenritec.horoscope.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SoulmateResult extends ScanResult {

    @SerializedName("soulmate")
    private String soulmate;
    @SerializedName("quality1")
    private String quality1;
    @SerializedName("score1")
    private int    score1;
    @SerializedName("quality2")
    private String quality2;
    @SerializedName("score2")
    private int    score2;
    @SerializedName("age1")
    private int    age1;
    @SerializedName("age2")
    private int    age2;
    @SerializedName("age3")
    private int    age3;
    @SerializedName("age4")
    private int    age4;
    @SerializedName("rate")
    private int    rate;
    @SerializedName("honesty")
    private int    honesty;
    @SerializedName("trust")
    private int    trust;
    @SerializedName("respect")
    private int    respect;
    @SerializedName("responsibility")
    private int    responsibility;
    @SerializedName("charisma")
    private int    charisma;
    @SerializedName("faith")
    private int    faith;
    @SerializedName("imagination")
    private int    imagination;
    @SerializedName("romantic")
    private int    romantic;
    @SerializedName("interpretation")
    private String interpretation;


    /**
     * Neither argument is read here, so the same card list is built whether or not the viewer is
     * premium.
     */
    @Override
    public List<Card> buildItems(boolean isViewerPremium, boolean needLoadMore) {
        InfoCard infoCard = new InfoCard(StringUtils.getStringById(R.string.u7), quality1, score1,
                quality2, score2);

        RatingCard ratingCard = new RatingCard();
        ResourceCard resourceCard = new ResourceCard();

        // The scan mode (1) is the InfoItem's fourth argument, which InfoItem keeps as its count.
        InfoItem infoItem = new InfoItem(R.string.u4, R.drawable.qr, interpretation, getScanMode());
        // The rate is passed to the resource card as its count.
        resourceCard.setIconRes(R.drawable.rd)
                .setTitle(StringUtils.getStringById(R.string.u5))
                .setSubtitle(StringUtils.getStringById(R.string.u5)).setCount(rate);

        ratingCard.setTitle(StringUtils.getStringById(R.string.u8));
        // The age range shown depends on the user's gender
        if (scanInfo.isMale()) {
            ratingCard.setRatings(age3, age4);
        } else {
            ratingCard.setRatings(age1, age2);
        }

        List<Card> list = new ArrayList<>();
        // Cards are added in a fixed order, with the ScanInfo record first.
        list.add(scanInfo);
        list.add(infoCard);
        list.add(ratingCard);
        list.add(resourceCard);
        list.add(infoItem);

        return list;
    }

    @Override
    public int getScanMode() {
        return 1;
    }

    /**
     * Writes one "mName : value" line for each of the nineteen mapped fields. Within this class,
     * the soulmate text and the eight trait scores are read only here.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("mSoulmate : ").append(soulmate).append("\n");
        sb.append("mQuality1 : ").append(quality1).append("\n");
        sb.append("mScore1 : ").append(score1).append("\n");
        sb.append("mQuality2 : ").append(quality2).append("\n");
        sb.append("mScore2 : ").append(score2).append("\n");
        sb.append("mAge1 : ").append(age1).append("\n");
        sb.append("mAge2 : ").append(age2).append("\n");
        sb.append("mAge3 : ").append(age3).append("\n");
        sb.append("mAge4 : ").append(age4).append("\n");
        sb.append("mRate : ").append(rate).append("\n");
        sb.append("mHonesty : ").append(honesty).append("\n");
        sb.append("mTrust : ").append(trust).append("\n");
        sb.append("mRespect : ").append(respect).append("\n");
        sb.append("mResponsibility : ").append(responsibility).append("\n");
        sb.append("mCharisma : ").append(charisma).append("\n");
        sb.append("mFaith : ").append(faith).append("\n");
        sb.append("mImagination : ").append(imagination).append("\n");
        sb.append("mRomantic : ").append(romantic).append("\n");
        sb.append("mInterpretation : ").append(interpretation).append("\n");
        return sb.toString();
    }
}
