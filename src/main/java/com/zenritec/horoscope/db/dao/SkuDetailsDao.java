/*
 * Declares storing, batch-deleting and listing ProductRecord entries.
 */
package com.zenritec.horoscope.db.dao;

import com.zenritec.horoscope.entity.premium.ProductRecord;

import java.util.List;

public interface SkuDetailsDao {

    void insert(ProductRecord bean);

    void delete(ProductRecord... beans);

    List<ProductRecord> getAllSkuDetails();
}
