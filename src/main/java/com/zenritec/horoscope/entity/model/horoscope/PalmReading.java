/*
 * Palm reading result in scan mode 0 that turns the parsed line texts, tips and trait scores into
 * list cards. buildItems emits the inherited scanInfo, a section header, one text item per palm
 * line with its line score, a second header, and four trait cards that each pair a tip with chart
 * entries drawn from one group of trait scores. Texts are masked when HoroscopeTextUtils flags the
 * life line, and tip texts also have HTML tags stripped. Without scanInfo nothing is built.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.gson.annotations.SerializedName;
import com.zenritec.horoscope.utils.CollectionUtils;
import com.zenritec.horoscope.utils.HoroscopeTextUtils;
import com.zenritec.horoscope.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** Palmistry reading preview. */
public class PalmReading extends ScanResult {

    /**
     * Line texts and tips are plain strings from JSON and are null when their key is absent.
     */
    @SerializedName("life_line")
    public String lifeLine;
    @SerializedName("head_line")
    public String headLine;
    @SerializedName("heart_line")
    public String heartLine;

    @SerializedName("love_tips")
    public String loveTips;
    @SerializedName("career_tips")
    public String careerTips;
    @SerializedName("wealth_tips")
    public String wealthTips;
    @SerializedName("health_tips")
    public String healthTips;

    /**
     * Null when the JSON has no score object; the four chart builders then return null.
     */
    @SerializedName("palm_sign_score")
    public PalmTraits palmSignScore;

    @Override
    public int getScanMode() {
        return 0;
    }

    @Override
    public List<Card> buildItems(boolean isHighlight, boolean showPremium) {
        List<Card> cards;
        // With no scanInfo the result is Collections.emptyList(), which is immutable, so callers
        // must not add to it.
        if (scanInfo == null) {
            cards = Collections.emptyList();
        } else {
            cards = new ArrayList<>();
            // The decision comes from lifeLine alone but is applied to every line and tip text
            // below.
            boolean needMask = HoroscopeTextUtils.isSensitive(lifeLine);
            cards.add(scanInfo);
            cards.add(new SectionHeaderCard(R.string.wg, 0));

            // A missing score object gives zero scores for the line items.
            // The chart builders check for null and return null instead.
            PalmTraits lineScore = palmSignScore != null ? palmSignScore : new PalmTraits();
            // Each text item gets the line's title string, its possibly masked text, the highlight
            // flag, an icon and the float line score.
            cards.add(new TextItem(
                    StringUtils.getStringById(R.string.kw),
                    maskIfHidden(lifeLine, needMask),
                    isHighlight,
                    R.drawable.r1,
                    lineScore.life
            ));
            cards.add(new TextItem(
                    StringUtils.getStringById(R.string.k5),
                    maskIfHidden(headLine, needMask),
                    isHighlight,
                    R.drawable.q8,
                    lineScore.head
            ));
            cards.add(new TextItem(
                    StringUtils.getStringById(R.string.kb),
                    maskIfHidden(heartLine, needMask),
                    isHighlight,
                    R.drawable.qa,
                    lineScore.heart
            ));

            cards.add(new SectionHeaderCard(R.string.wi, 0));
            // The pairing is fixed: loveTips goes with buildTrustEntries, wealthTips with
            // buildDriveEntries, careerTips with buildPassionEntries and healthTips with
            // buildStabilityEntries. Masking runs before tags are stripped, so the mask sees the
            // raw HTML.
            cards.add(new TraitCard(
                    StringUtils.getStringById(R.string.l6),
                    StringUtils.stripHtmlTags(maskIfHidden(loveTips, needMask)),
                    isHighlight,
                    R.drawable.tq,
                    buildTrustEntries(),
                    needVerifyPremium,
                    showPremium
            ));
            cards.add(new TraitCard(
                    StringUtils.getStringById(R.string.xi),
                    StringUtils.stripHtmlTags(maskIfHidden(wealthTips, needMask)),
                    isHighlight,
                    R.drawable.tr,
                    buildDriveEntries(),
                    needVerifyPremium,
                    showPremium
            ));
            cards.add(new TraitCard(
                    StringUtils.getStringById(R.string.career),
                    StringUtils.stripHtmlTags(maskIfHidden(careerTips, needMask)),
                    isHighlight,
                    R.drawable.to,
                    buildPassionEntries(),
                    needVerifyPremium,
                    showPremium
            ));
            cards.add(new TraitCard(
                    StringUtils.getStringById(R.string.k6),
                    StringUtils.stripHtmlTags(maskIfHidden(healthTips, needMask)),
                    isHighlight,
                    R.drawable.tp,
                    buildStabilityEntries(),
                    needVerifyPremium,
                    showPremium
            ));
        }
        return cards;
    }

    /**
     * Returns the text unchanged when hide is false; otherwise the result is whatever
     * HoroscopeTextUtils.mask returns.
     */
    private String maskIfHidden(String text, boolean hide) {
        return hide ? HoroscopeTextUtils.mask(text) : text;
    }

    /**
     * Maps four localized labels to their honesty, trust, respect and responsibility scores. It
     * then keeps two entries: the key getKeyWithExtremeValue returns for true and the key it
     * returns for false, each with its score. The result has exactly two entries, or is null
     * without scores.
     */
    private List<ChartCard.ChartEntry> buildTrustEntries() {
        if (palmSignScore == null) {
            return null;
        }
        // Keys are resolved strings, so two labels that resolve to the same text collapse into one
        // entry and the later score wins. If both picks name the same key, that entry appears
        // twice.
        HashMap<String, Integer> s = new HashMap<>();
        List<ChartCard.ChartEntry> chartEntryList = new ArrayList<>();
        s.put(StringUtils.getStringById(R.string.kg), palmSignScore.honesty);
        s.put(StringUtils.getStringById(R.string.x0), palmSignScore.trust);
        s.put(StringUtils.getStringById(R.string.tq), palmSignScore.respect);
        s.put(StringUtils.getStringById(R.string.tr), palmSignScore.responsibility);
        String highestEntryKey = CollectionUtils.getKeyWithExtremeValue(s, true);
        String lowestEntryKey = CollectionUtils.getKeyWithExtremeValue(s, false);
        // s.get unboxes the Integer and widens it to float, so a score of 85 becomes 85.0 and
        // shows as "85" through getRoundedText.
        chartEntryList.add(new ChartCard.ChartEntry(highestEntryKey, s.get(highestEntryKey)));
        chartEntryList.add(new ChartCard.ChartEntry(lowestEntryKey, s.get(lowestEntryKey)));
        return chartEntryList;
    }

    /**
     * Same steps as the trust group, over visionary, riskTaking, frugality and diligence.
     */
    private List<ChartCard.ChartEntry> buildDriveEntries() {
        if (palmSignScore == null) {
            return null;
        }
        HashMap<String, Integer> s = new HashMap<>();
        List<ChartCard.ChartEntry> chartEntryList = new ArrayList<>();
        s.put(StringUtils.getStringById(R.string.xg), palmSignScore.visionary);
        s.put(StringUtils.getStringById(R.string.tx), palmSignScore.riskTaking);
        s.put(StringUtils.getStringById(R.string.im), palmSignScore.frugality);
        s.put(StringUtils.getStringById(R.string.fg), palmSignScore.diligence);
        String highestEntryKey = CollectionUtils.getKeyWithExtremeValue(s, true);
        String lowestEntryKey = CollectionUtils.getKeyWithExtremeValue(s, false);
        chartEntryList.add(new ChartCard.ChartEntry(highestEntryKey, s.get(highestEntryKey)));
        chartEntryList.add(new ChartCard.ChartEntry(lowestEntryKey, s.get(lowestEntryKey)));
        return chartEntryList;
    }

    /**
     * Same steps over six scores, passion, reliability, goal, cooperation, selfConfident and
     * creative, still yielding only two entries.
     */
    private List<ChartCard.ChartEntry> buildPassionEntries() {
        if (palmSignScore == null) {
            return null;
        }
        HashMap<String, Integer> s = new HashMap<>();
        List<ChartCard.ChartEntry> chartEntryList = new ArrayList<>();
        s.put(StringUtils.getStringById(R.string.nk), palmSignScore.passion);
        s.put(StringUtils.getStringById(R.string.tk), palmSignScore.reliability);
        s.put(StringUtils.getStringById(R.string.jv), palmSignScore.goal);
        s.put(StringUtils.getStringById(R.string.ef),  palmSignScore.cooperation);
        s.put(StringUtils.getStringById(R.string.ur), palmSignScore.selfConfident);
        s.put(StringUtils.getStringById(R.string.eq), palmSignScore.creative);
        String highestEntryKey = CollectionUtils.getKeyWithExtremeValue(s, true);
        String lowestEntryKey = CollectionUtils.getKeyWithExtremeValue(s, false);
        chartEntryList.add(new ChartCard.ChartEntry(highestEntryKey, s.get(highestEntryKey)));
        chartEntryList.add(new ChartCard.ChartEntry(lowestEntryKey, s.get(lowestEntryKey)));
        return chartEntryList;
    }

    /**
     * Same steps over stability, flexibility, strength and endurance.
     */
    private List<ChartCard.ChartEntry> buildStabilityEntries() {
        if (palmSignScore == null) {
            return null;
        }
        HashMap<String, Integer> s = new HashMap<>();
        List<ChartCard.ChartEntry> chartEntryList = new ArrayList<>();
        s.put(StringUtils.getStringById(R.string.v7), palmSignScore.stability);
        s.put(StringUtils.getStringById(R.string.i8), palmSignScore.flexibility);
        s.put(StringUtils.getStringById(R.string.vm), palmSignScore.strength);
        s.put(StringUtils.getStringById(R.string.fm), palmSignScore.endurance);
        String highestEntryKey = CollectionUtils.getKeyWithExtremeValue(s, true);
        String lowestEntryKey = CollectionUtils.getKeyWithExtremeValue(s, false);
        chartEntryList.add(new ChartCard.ChartEntry(highestEntryKey, s.get(highestEntryKey)));
        chartEntryList.add(new ChartCard.ChartEntry(lowestEntryKey, s.get(lowestEntryKey)));
        return chartEntryList;
    }

    /** Palm trait scores. */
    public static class PalmTraits {
        /**
         * Line scores are floats passed straight to the text items. The trait scores below are
         * ints that the chart builders read in three groups of four and one of six. Keys missing
         * from the JSON leave 0.
         */
        @SerializedName("life")
        public float life;
        @SerializedName("head")
        public float head;
        @SerializedName("heart")
        public float heart;

        @SerializedName("passion")
        public int passion;
        @SerializedName("reliability")
        public int reliability;
        @SerializedName("cooperation")
        public int cooperation;
        @SerializedName("goal")
        public int goal;
        @SerializedName("self_confident")
        public int selfConfident;
        @SerializedName("creative")
        public int creative;

        @SerializedName("visionary")
        public int visionary;
        @SerializedName("risk_taking")
        public int riskTaking;
        @SerializedName("frugality")
        public int frugality;
        @SerializedName("diligence")
        public int diligence;

        @SerializedName("stability")
        public int stability;
        @SerializedName("flexibility")
        public int flexibility;
        @SerializedName("strength")
        public int strength;
        @SerializedName("endurance")
        public int endurance;

        @SerializedName("honesty")
        public int honesty;
        @SerializedName("trust")
        public int trust;
        @SerializedName("respect")
        public int respect;
        @SerializedName("responsibility")
        public int responsibility;
    }
}
