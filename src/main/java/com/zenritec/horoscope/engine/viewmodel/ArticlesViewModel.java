/*
 * Supplies an article screen with two kinds of data: a topic list that follows the current zodiac
 * sign, and article lists keyed by an integer position. The topic list is rebuilt through
 * switchMap each time CurrentSign emits. It asks HoroscopeDataManager first and falls back to a
 * bundled raw JSON resource when that fails or returns nothing. Article lists are published
 * through one MutableLiveData per position, backed by a separate in-memory cache. Fetching tries
 * the remote source, then loadCachedArticles, and caches any non-empty result.
 */
package com.zenritec.horoscope.engine.viewmodel;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;
import android.util.SparseArray;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.gson.Gson;
import com.zenritec.horoscope.engine.horoscope.CurrentSign;
import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;
import com.zenritec.horoscope.entity.model.horoscope.ZodiacSign;
import com.zenritec.horoscope.entity.model.horoscope.article.ArticleTopics;
import com.zenritec.horoscope.entity.model.horoscope.article.Articles;
import com.zenritec.horoscope.utils.RxUtils;
import com.zenritec.horoscope.utils.StringUtils;

import java.util.List;

import rx.functions.Action1;

public class ArticlesViewModel extends ViewModel {

    /**
     * Articles already obtained, per position. loadArticles reads it to skip fetching; successful
     * fetches and cacheArticles fill it.
     */
    private SparseArray<List<Articles.ArticleBean>> articlesCache = new SparseArray<>();

    /**
     * One LiveData per position, created lazily by loadArticles, so an observer obtained through
     * getArticles keeps receiving later values for that position.
     */
    private SparseArray<MutableLiveData<List<Articles.ArticleBean>>> articlesLiveDataMap = new SparseArray<>();

    private LiveData<List<ArticleTopics.Topic>> signsLiveData;

    /**
     * Sign id of the latest non-null CurrentSign value; both topic loaders read it.
     */
    private int signIndex;

    public ArticlesViewModel() {
        // switchMap hands observers a fresh LiveData for each sign, so a load still running for
        // the previous sign writes into a LiveData that signsLiveData no longer forwards.
        signsLiveData = Transformations.switchMap(CurrentSign.getInstance(), new Function<ZodiacSign, LiveData<List<ArticleTopics.Topic>>>() {
            @Override
            public LiveData<List<ArticleTopics.Topic>> apply(ZodiacSign signBean) {
                final MutableLiveData<List<ArticleTopics.Topic>> liveData = new MutableLiveData<>();
                // A null sign yields a LiveData that never gets a value, so observers see nothing
                // until a real sign arrives.
                if (signBean != null) {
                    signIndex = signBean.getSignId();
                    loadSigns(liveData);
                }
                return liveData;
            }
        });
    }

    private void loadSigns(final MutableLiveData<List<ArticleTopics.Topic>> liveData) {
        HoroscopeDataManager.getInstance().loadArticleTopics(signIndex)
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The bundled fallback runs from doOnError, before the error reaches the
                        // subscriber.
                        loadLocalSigns(liveData);
                    }
                })
                .subscribe(new RxUtils.SimpleObserver<List<ArticleTopics.Topic>>() {
                    @Override
                    public void onNext(List<ArticleTopics.Topic> topics) {
                        // A null or empty remote list is handled the same way as an error.
                        if (topics != null && !topics.isEmpty()) {
                            liveData.setValue(topics);
                        } else {
                            loadLocalSigns(liveData);
                        }
                    }
                });
    }

    private void loadLocalSigns(MutableLiveData<List<ArticleTopics.Topic>> liveData) {
        String articlesResult = StringUtils.getRawResourceText(R.raw.i);
        // When the resource text is empty or signIndex is still 0, nothing is published and the
        // LiveData stays without a value.
        if (!TextUtils.isEmpty(articlesResult) && signIndex != 0) {
            ArticleTopics articleTopics = new Gson().fromJson(articlesResult, ArticleTopics.class);
            List<ArticleTopics.Topic> topics = articleTopics.topics;
            // Moves the topic at signIndex + 5 to position 1 and shifts the others; with signIndex
            // 3, the topic at index 8 becomes the second entry.
            topics.add(1, topics.remove(signIndex + 5));
            liveData.setValue((topics));
        }
    }

    /**
     * Makes sure a LiveData exists for the position first, so getArticles returns non-null
     * afterwards. It then either republishes the cached list synchronously or starts a fetch.
     */
    public void loadArticles(int position) {
        MutableLiveData<List<Articles.ArticleBean>> liveData = articlesLiveDataMap.get(position);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            articlesLiveDataMap.put(position, liveData);
        }

        List<Articles.ArticleBean> articles = articlesCache.get(position);
        // A cached but empty list counts as a miss and triggers a new fetch.
        if (articles == null || articles.isEmpty()) {
            fetchArticles(position, liveData);
        } else {
            liveData.setValue(articlesCache.get(position));
        }
    }

    /**
     * Only seeds the cache and does not publish; the value reaches observers on the next
     * loadArticles call for that position.
     */
    public void cacheArticles(int position, List<Articles.ArticleBean> articles) {
        articlesCache.put(position, articles);
    }

    private void fetchArticles(final int position, final MutableLiveData<List<Articles.ArticleBean>> liveData) {
        HoroscopeDataManager.getInstance().loadArticles(position)
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        fetchFallbackArticles(position, liveData);
                    }
                })
                .subscribe(new RxUtils.SimpleObserver<List<Articles.ArticleBean>>() {
                    @Override
                    public void onNext(List<Articles.ArticleBean> articles) {
                        if (articles != null && !articles.isEmpty()) {
                            liveData.setValue(articles);
                            // Cached after publishing, so later loadArticles calls for this
                            // position skip the network.
                            articlesCache.put(position, articles);
                        } else {
                            fetchFallbackArticles(position, liveData);
                        }
                    }
                });
    }

    /**
     * Last fallback in the chain. If loadCachedArticles also yields nothing, null is published as
     * the final value for the position.
     */
    private void fetchFallbackArticles(final int position, final MutableLiveData<List<Articles.ArticleBean>> liveData) {
        HoroscopeDataManager.getInstance().loadCachedArticles(position)
                .subscribe(new RxUtils.SimpleObserver<List<Articles.ArticleBean>>() {
                    @Override
                    public void onNext(List<Articles.ArticleBean> beans) {
                        if (beans != null && !beans.isEmpty()) {
                            liveData.setValue(beans);
                            articlesCache.put(position, beans);
                        } else {
                            liveData.setValue(null);
                        }
                    }
                });
    }

    public LiveData<List<ArticleTopics.Topic>> getSigns() {
        return signsLiveData;
    }

    /**
     * Returns null for any position that loadArticles has not been called with yet.
     */
    public LiveData<List<Articles.ArticleBean>> getArticles(int position) {
        return articlesLiveDataMap.get(position);
    }
}
