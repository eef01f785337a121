/*
 * Holds a key string that starts as "user_horoscope_key" and can be replaced, and a kind fixed
 * when the object is constructed.
 */
package com.zenritec.horoscope.entity.model.horoscope.dbconverter;

public class UserKeyConfig {
    private String key = "user_horoscope_key";
    private int kind;

    public UserKeyConfig(int kind) {
        this.kind = kind;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getKind() {
        return kind;
    }
}
