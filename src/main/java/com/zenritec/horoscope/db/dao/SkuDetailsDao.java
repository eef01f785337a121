package com.zenritec.horoscope.db.dao;

import com.zenritec.horoscope.entity.premium.SkuDetailsRecord;

import java.util.List;

/**
 * Cached product details, keyed by the sku string.
 */
public interface SkuDetailsDao {

    void insert(SkuDetailsRecord bean);

    void delete(SkuDetailsRecord... beans);

    List<SkuDetailsRecord> getAllSkuDetails();
}
