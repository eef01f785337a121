/*
 * Shows a card with a nested list of articles, a button that swaps in a fresh batch, and a "show
 * more" link. bind installs the shared adapter with the card's items, sends row taps through
 * ItemClickDispatcher and view taps through onClick, and uploads an impression event. Tapping an
 * article opens ArticleDetailActivity. The change button fetches new articles through
 * HoroscopeDataManager and replaces the adapter's items only when exactly five come back. "Show
 * more" posts a LabelCounter on the default EventBus for a subscriber elsewhere to act on.
 */
package com.zenritec.horoscope.widget.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.article.ArticleDetailActivity;
import com.zenritec.horoscope.adapter.BaseRecyclerAdapter;
import com.zenritec.horoscope.adapter.ItemClickDispatcher;
import com.zenritec.horoscope.adapter.ItemType;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;
import com.zenritec.horoscope.entity.data.LabelCounter;
import com.zenritec.horoscope.entity.model.horoscope.article.Articles;
import com.zenritec.horoscope.utils.RxUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ArticlesHolder extends BaseHolder<Articles> implements View.OnClickListener, ItemClickDispatcher.ItemClickListener {

    private ImageView changeButton;
    private RecyclerView articleList;

    /**
     * One adapter instance lives as long as the holder, so loadArticles can replace its items
     * after bind without rebinding the card; every row it creates is an ArticleHolder.
     */
    private BaseRecyclerAdapter<Articles.ArticleBean> articleAdapter = new BaseRecyclerAdapter<Articles.ArticleBean>() {
        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new ArticleHolder(parent);
        }
    };
    private View showMoreView;

    public ArticlesHolder(ViewGroup parent) {
        super(parent, R.layout.fq);
    }

    @Override
    public void bindViews(View itemView) {
        changeButton = itemView.findViewById(R.id.yy);
        articleList = itemView.findViewById(R.id.yz);
        showMoreView = itemView.findViewById(R.id.z0);
    }

    @Override
    public void bind(Articles cardArticle, int pos) {
        articleList.setAdapter(articleAdapter);
        articleAdapter.setItems(cardArticle.items);
        // A new dispatcher is attached on each bind and delivers row taps to onItemClick below.
        new ItemClickDispatcher(articleList, articleAdapter).setClickListener(this);
        changeButton.setOnClickListener(this);
        showMoreView.setOnClickListener(this);
        StatisticsUploader.getInstance().newBuilder("f000_articles_horoscope").upload();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        ItemType itemType = articleAdapter.getItem(position);
        // Only rows whose item type is 33 open a detail screen; a null item or any other type is
        // ignored.
        if (itemType != null && itemType.getItemType() == 33) {
            Articles.ArticleBean article = articleAdapter.getItem(position);
            // The article is marked with extra "newest" before it is handed to the detail screen.
            article.extra = "newest";
            ArticleDetailActivity.start(parent.getContext(), article);
            StatisticsUploader.getInstance().newBuilder("c000_articles_horoscope").upload();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yy:
                loadArticles();
                StatisticsUploader.getInstance().newBuilder("c000_articles_change").upload();
                break;
            case R.id.z0:
                LabelCounter labelCounter = new LabelCounter("ArticleFragment");
                EventBus.getDefault().post(labelCounter);
                StatisticsUploader.getInstance().newBuilder("c000_articles_showmore").upload();
                break;
        }
    }

    private void loadArticles() {
        HoroscopeDataManager.getInstance().loadNewsArticles().subscribe(new RxUtils.SimpleObserver() {
            @Override
            public void onNext(Object o) {
                handleArticles((Articles) o);
            }

            public void handleArticles(Articles articles) {
                if (articles != null && articles.items != null) {
                    List<Articles.ArticleBean> beans = articles.items;
                    // A batch of any size other than five, or a null response or list, leaves the
                    // current articles in place.
                    if (beans.size() == 5) articleAdapter.setItems(beans);
                }
            }
        });
    }
}
