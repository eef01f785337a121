package com.zenritec.horoscope.db.dao;

import com.zenritec.horoscope.entity.model.horoscope.dbconverter.ArticleBean;

/**
 * Stores and reads article rows that are keyed by topic id.
 */
public interface ArticleDao {
    void insert(ArticleBean data);

    ArticleBean getArticle(int id);
}
