/*
 * Declares the single write operation for a ConfigValue record.
 */
package com.zenritec.horoscope.db.dao;

import com.zenritec.horoscope.entity.model.config.ConfigValue;

public interface FunctionConfigDao {

    void insert(ConfigValue mConfig);
}
