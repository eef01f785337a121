/*
 * Declares batch deletion of CollectionBean items, plus observable queries for all items and for a
 * count of items matching a title and order.
 */
package com.zenritec.horoscope.db.dao;

import android.arch.lifecycle.LiveData;

import com.zenritec.horoscope.entity.model.horoscope.dbconverter.CollectionBean;

import java.util.List;

public interface CollectionDao {

    void delete(CollectionBean... bean);

    LiveData<List<CollectionBean>> getCollections();

    LiveData<Integer> countCollections(String title, String order);

}
