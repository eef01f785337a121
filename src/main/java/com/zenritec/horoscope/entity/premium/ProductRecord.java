/*
 * A mutable record of a product's key, title, numeric price and description. The no-argument
 * constructor keeps key as "default_key", while the all-fields constructor overwrites it.
 */
package com.zenritec.horoscope.entity.premium;

public class ProductRecord {
    private String key = "default_key";
    private String title;
    private long price;
    private String description;

    public ProductRecord() {
    }

    public ProductRecord(String key, String title, long price, String description) {
        this.key = key;
        this.title = title;
        this.price = price;
        this.description = description;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // The description is left out of this text. A record made with the empty constructor
        // prints as "default_key : null - original:0".
        return key + " : " + title + " - original:" + price;
    }
}
