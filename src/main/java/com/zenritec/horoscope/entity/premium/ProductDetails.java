/*
 * Holds a product's month count, title, description, feature list and price text. Instances are
 * filled through the nested ProductBuilder, whose setters write the private fields directly and
 * return the builder so calls can be chained.
 */
package com.zenritec.horoscope.entity.premium;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductDetails {
    private int months;
    private String title;
    private String description;
    private List<String> features;
    private String price;

    public int getMonths() {
        return months;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getFeatures() {
        return features;
    }

    public void setFeatures(List<String> features) {
        this.features = features;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public static class ProductBuilder {
        ProductDetails product;

        public ProductBuilder() {
            this.product = new ProductDetails();
        }

        public ProductBuilder setMonths(int months) {
            this.product.months = months;
            return this;
        }

        public ProductBuilder setTitle(String title) {
            this.product.title = title;
            return this;
        }

        public ProductBuilder setDescription(String description) {
            this.product.description = description;
            return this;
        }

        public ProductBuilder setPrice(String price) {
            this.product.price = price;
            return this;
        }

        /**
         * Creates the feature list on the first call and appends to it on later calls, so repeated
         * calls accumulate. A null varargs array makes Collections.addAll throw
         * NullPointerException.
         */
        public ProductBuilder addFeatures(String... features) {
            List<String> fs = this.product.getFeatures();
            if (fs == null) {
                fs = new ArrayList<>();
                this.product.setFeatures(fs);
            }
            Collections.addAll(fs, features);
            return this;
        }

        /**
         * Returns the same instance every time rather than a copy, so calling a builder setter
         * after build still changes the object already returned.
         */
        public ProductDetails build() {
            return this.product;
        }
    }
}
