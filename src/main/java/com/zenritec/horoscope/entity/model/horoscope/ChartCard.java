/*
 * Chart card whose view type is fixed at 29 whatever its category; ChartEntry pairs a label with a
 * float value and offers it as full or truncated text.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import java.util.List;

/** Chart card with title and entries. */
public class ChartCard extends Card {

    private List<ChartEntry> entries;
    private String title;
    private boolean highlighted;

    public List<ChartEntry> getEntries() {
        return entries;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /** Single chart entry. */
    public static class ChartEntry {
        public String label;
        public float value;

        ChartEntry(String label, float value) {
            this.label = label;
            this.value = value;
        }

        public String getValueText() {
            return String.valueOf(value);
        }

        /**
         * The cast drops the fraction toward zero, so 72.9 gives "72" where getValueText gives
         * "72.9", and 80 gives "80" against "80.0".
         */
        public String getRoundedText() {
            return String.valueOf((int) value);
        }
    }

    @Override
    public int getItemType() {
        return 29;
    }
}
