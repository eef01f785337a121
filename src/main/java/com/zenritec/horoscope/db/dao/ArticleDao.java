/*
 * Declares storing a TagInfo and reading one back by its numeric id.
 */
package com.zenritec.horoscope.db.dao;

import com.zenritec.horoscope.entity.model.horoscope.dbconverter.TagInfo;

public interface ArticleDao {
    void insert(TagInfo data);

    TagInfo getArticle(int id);
}
