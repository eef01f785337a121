/*
 * Converts a list of collection beans into an array and hands it to HoroscopeDataManager for
 * saving in one call.
 */
package com.zenritec.horoscope.engine;

import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;
import com.zenritec.horoscope.entity.model.horoscope.dbconverter.CollectionBean;

import java.util.List;

public class CollectionBatchSaver {

    public static void saveCollections(List<CollectionBean> collectionBeans) {
        CollectionBean[] collectionBeanArr = collectionBeans.toArray(new CollectionBean[collectionBeans.size()]);
        HoroscopeDataManager.getInstance().saveCollections(collectionBeanArr);
    }

}
