/*
 * Describes one premium offer built step by step through the nested Builder: quantity, title,
 * description, currency, price, period and a list of PriceTier entries. The builder writes
 * straight into one PremiumProduct instance and build returns that same instance, so with-calls
 * made after build still change the returned product.
 */
package com.zenritec.horoscope.entity.premium;

import java.util.ArrayList;
import java.util.List;

public class PremiumProduct {

    private int quantity;
    private String title;
    private String description;
    private List<PriceTier> tiers;
    private String currency;
    private String price;
    private String period;

    public int getQuantity() {
        return quantity;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    // At most the first two tiers are returned.
    public List<PriceTier> getTiers() {
        // With null or at most two tiers the stored list itself comes back, so a caller's edits
        // change this product; with five tiers a new list of tiers 0 and 1 is returned and the
        // stored list is left untouched.
        if (tiers == null || tiers.size() <= 2) {
            return tiers;
        } else {
            List<PriceTier> priceTiers = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                priceTiers.add(tiers.get(i));
            }
            return priceTiers;
        }
    }

    public void setTiers(List<PriceTier> tiers) {
        this.tiers = tiers;
    }

    public String getCurrency() {
        return currency;
    }

    public static class Builder {
        PremiumProduct product = new PremiumProduct();

        public Builder withQuantity(int quantity) {
            product.quantity = quantity;
            return this;
        }

        public Builder withTitle(String title) {
            product.title = title;
            return this;
        }

        public Builder withDescription(String description) {
            product.description = description;
            return this;
        }

        public Builder withCurrency(String currency) {
            product.currency = currency;
            return this;
        }

        public Builder withPrice(String price) {
            product.price = price;
            return this;
        }

        public Builder withPeriod(String period) {
            product.period = period;
            return this;
        }

        public Builder addTier(int level, String label) {
            // Appends through the list getTiers returns; when none is stored yet, a new list is
            // created and stored first, so the first tier lands in the product's own list.
            List<PriceTier> tiers = product.getTiers();
            if (tiers == null) {
                tiers = new ArrayList<>();
                product.setTiers(tiers);
            }
            tiers.add(new PriceTier(level, label));
            return this;
        }

        public PremiumProduct build() {
            return product;
        }
    }

    public static class PriceTier {
        public int level;
        public String label;

        private PriceTier(int level, String label) {
            this.level = level;
            this.label = label;
        }
    }
}
