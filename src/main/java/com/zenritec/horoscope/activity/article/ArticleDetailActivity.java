/*
 * Opens an article in the web screen and reports three statistics for it: a click when it is
 * started, a view in onCreate, and reading time on each pause. The article travels in the intent
 * as a parcelable. A flag records whether the launch came from a notification, so the back key can
 * open the main screen first.
 */
package com.zenritec.horoscope.activity.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenritec.horoscope.activity.WebActivity;
import com.zenritec.horoscope.activity.main.MainActivity;
import com.zenritec.horoscope.engine.EngineConfig;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.model.horoscope.article.Articles;
import com.zenritec.horoscope.utils.Logger;

public class ArticleDetailActivity extends WebActivity {

    private long startTime;
    private Articles.ArticleBean article;

    public static void start(Context context, Articles.ArticleBean article) {
        startWithNotify(context, article, false);
    }

    public static void startWithNotify(Context context, Articles.ArticleBean article, boolean outNotify) {
        String url = article.url;
        // Example: with random tracking off, "page?id=7&src=x" becomes "page", while a url without
        // a question mark is kept whole.
        if (!EngineConfig.getInstance().shouldTrackRandomly()) {
            // drop the query part of the url
            url = url.split("\\?")[0];
        }
        Logger.debug("咨询跳转url: " + url);
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("extra_url", url).putExtra("ARTICLE", article).putExtra("FROM_NOTIFY", outNotify);
        if (outNotify) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        StatisticsUploader.getInstance()
                .newBuilder("c000_articles_data")
                .setLabel(article.newsId)
                .setExtra(article.extra)
                .upload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here and reused by every pause report, which labels the upload with newsId and
        // extra.
        article = getIntent().getParcelableExtra("ARTICLE");
        StatisticsUploader.getInstance()
                .newBuilder("f000_articles_data")
                .setLabel(article.newsId)
                .setExtra(article.extra)
                .upload();
    }

    @Override
    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Integer division drops the remainder, so 2500 ms counts as 2 and a pause under one
        // second uploads nothing; the clock restarts on every resume.
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (seconds > 0) {
            StatisticsUploader.getInstance()
                    .newBuilder("t000_articles_data")
                    .setLabel(article.newsId)
                    .setExtra(article.extra)
                    .setValue(String.valueOf(seconds))
                    .upload();
        }
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("FROM_NOTIFY", false)) {
            // Only launches from a notification open the main screen with 4 before the normal back
            // handling finishes this one.
            MainActivity.start(this, 4);
        }
        super.onBackPressed();
    }
}
