/*
 * Declares the single write operation for storing an AdEntry record.
 */
package com.zenritec.horoscope.db.dao;

import com.zenritec.horoscope.entity.model.abtest.AdEntry;

public interface AbTestDao {
    void insert(AdEntry data);
}
