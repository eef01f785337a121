/*
 * Trait card with view type 27 holding a title, text, icon, chart entries and a span that callers
 * may later change through RatedCard.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import java.util.List;

public class TraitCard extends Card implements RatedCard {

    private String title;
    private String content;
    private int span;
    private int iconRes;
    private List<ChartCard.ChartEntry> chartEntries;

    private boolean needVerifyPremium;
    private boolean showPremium;

    /**
     * Package-private, so only classes in this package build it. Null content becomes "", and
     * isHighlight picks a span of 3 over 2. Chart entries may be null, as PalmReading passes them
     * when scores are missing.
     */
    TraitCard(String title, String content, boolean isHighlight, int iconRes,
              List<ChartCard.ChartEntry> chartEntries, boolean needVerifyPremium, boolean showPremium) {
        this.title = title;
        this.content = content == null ? "" : content;
        this.span = isHighlight ? 3 : 2;
        this.iconRes = iconRes;
        this.chartEntries = chartEntries;
        this.needVerifyPremium = needVerifyPremium;
        this.showPremium = showPremium;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return content;
    }

    public int getIconRes() {
        return iconRes;
    }

    @Override
    public int getItemType() {
        return 27;
    }

    public List<ChartCard.ChartEntry> getRates() {
        return chartEntries;
    }

    @Override
    public void setSpan(int span) {
        this.span = span;
    }

    @Override
    public int getSpan() {
        return span;
    }
}
