/*
 * Mutable pair of an integer id and a name, both set only through setters and starting as 0 and
 * null.
 */
package com.zenritec.horoscope.entity.model.horoscope.dbconverter;

public class TagInfo {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
