/*
 * Shows one topic's articles in a swipe-refresh list and pages more in when the list is scrolled
 * to the bottom. The first list comes from an ArticlesViewModel shared by the host activity and
 * observed by topic id. Pull-to-refresh and load-more fetch straight from HoroscopeDataManager and
 * merge the result into the adapter, after which the whole adapter list is cached back into the
 * view model. An empty first result hands the footer a retry listener that clears the list and
 * asks the view model again, and the scroll position survives through the instance state.
 */
package com.zenritec.horoscope.activity.article;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseFragment;
import com.zenritec.horoscope.adapter.ItemClickDispatcher;
import com.zenritec.horoscope.adapter.ItemType;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;
import com.zenritec.horoscope.engine.viewmodel.ArticlesViewModel;
import com.zenritec.horoscope.entity.model.horoscope.article.Articles;
import com.zenritec.horoscope.utils.RxUtils;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.widget.card.MenuHolder;

import java.util.List;

public class ArticleListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        ItemClickDispatcher.ItemClickListener {

    private ArticleListAdapter adapter;
    private RecyclerView recyclerView;
    private TextView emptyHint;

    private ArticlesViewModel viewModel;
    private int topicId;
    private String topicName;
    private SwipeRefreshLayout refreshLayout;

    public static ArticleListFragment newInstance(int topicId, String topicName) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("topic_id", topicId);
        bundle.putString("topic_name", topicName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        assert getArguments() != null;
        topicId = getArguments().getInt("topic_id");
        topicName = getArguments().getString("topic_name");

        assert getActivity() != null;
        // Scoped to the activity, so every topic page shares one view model and its per-topic
        // cache.
        viewModel = ViewModelProviders.of(getActivity()).get(ArticlesViewModel.class);

        // Started in onCreate, so the load runs once per fragment instance, before any view
        // exists; the result is picked up later by observeArticles.
        viewModel.loadArticles(topicId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cj, container, false);
        refreshLayout = ((SwipeRefreshLayout) view.findViewById(R.id.p_));
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.fz);
        refreshLayout.setColorSchemeResources(R.color.em);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = ((RecyclerView) view.findViewById(R.id.pa));

        adapter = new ArticleListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);

        new ItemClickDispatcher(recyclerView, adapter)
                .setClickListener(this);

        emptyHint = ((TextView) view.findViewById(R.id.pb));

        observeArticles();

        return view;
    }

    private void observeArticles() {
        viewModel.getArticles(topicId).observe(this, new Observer<List<Articles.ArticleBean>>() {
            @Override
            public void onChanged(List<Articles.ArticleBean> articles) {
                // A null or empty list means the first load gave nothing, so the footer is dropped
                // and showLoadMore gets retryListener to let the user ask again.
                if (articles == null || articles.isEmpty()) {
                    adapter.disableLoadMore();
                    adapter.showLoadMore(retryListener);
                } else {
                    adapter.setItems(articles);
                }
            }
        });
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            // reached the bottom: load the next page
            if (!recyclerView.canScrollVertically(1) && adapter.getItemCount() > 1) {
                loadArticles(true);
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        // Saves the position and pixel offset of the first attached child, so the restore lands
        // mid-row instead of snapping to a row edge; nothing is saved while the list has no
        // children.
        View firstChild = layoutManager.getChildAt(0);
        if (firstChild != null) {
            outState.putInt("last_offset", firstChild.getTop());
            outState.putInt("last_position", layoutManager.getPosition(firstChild));
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // -1 marks that no position was saved, which skips the scroll.
            int position = savedInstanceState.getInt("last_position", -1);
            int offset = savedInstanceState.getInt("last_offset");
            if (recyclerView.getLayoutManager() != null && position >= 0) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, offset);
            }
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        ItemType itemType = adapter.getItem(position);
        // Only rows of item type 33 are articles, so the footer, other rows and null items are
        // ignored.
        if (itemType == null || itemType.getItemType() != 33) {
            return;
        }
        Articles.ArticleBean article = adapter.getItem(position);
        // Writes the topic name into the bean so that the detail screen's statistics carry it as
        // their extra.
        article.extra = topicName;
        ArticleDetailActivity.start(context, article);
    }

    @Override
    public void onRefresh() {
        recyclerView.smoothScrollToPosition(0);
        refreshLayout.setRefreshing(true);
        loadArticles(false);
    }

    private void loadArticles(final boolean isLoadMore) {
        // Refresh and load-more request the same topic with no page argument; only isLoadMore
        // decides how the result is merged.
        HoroscopeDataManager.getInstance()
                .loadArticles(topicId)
                .subscribe(new RxUtils.SimpleObserver() {

                    @Override
                    public void onNext(Object o) {
                        // The observer is untyped, so the list arrives as a raw List and is cast
                        // here.
                        onArticles((List) o);
                    }

                    public void onArticles(List<Articles.ArticleBean> articleBeans) {
                        showArticles(isLoadMore, articleBeans);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // A failed fetch is handled like an empty one: the spinner stops and
                        // paging is turned off.
                        showArticles(isLoadMore, null);
                    }
                });
        // Uploaded as soon as the request is issued, without waiting for its result.
        StatisticsUploader.getInstance()
                .newBuilder(isLoadMore ? "t000_down_update" : "t000_up_update")
                .upload();
    }

    private void showArticles(boolean isLoadMore, List<Articles.ArticleBean> articles) {
        refreshLayout.setRefreshing(false);
        // Any empty result disables load more, even after a refresh, but only a refresh shows the
        // empty hint.
        if (articles == null || articles.isEmpty()) {
            if (!isLoadMore) {
                showEmptyHint();
            }
            adapter.disableLoadMore();
        } else {
            if (isLoadMore) {
                adapter.addItems(articles);
            } else {
                // Refreshed items go to the top and the list jumps there, while load-more adds its
                // items after the existing ones.
                adapter.prependItems(articles);
                recyclerView.scrollToPosition(0);
            }
            // Caches the merged adapter list, not just the new page, so the view model holds
            // everything shown.
            viewModel.cacheArticles(topicId, adapter.getItems());
        }
    }

    private MenuHolder.MenuActionListener retryListener = new MenuHolder.MenuActionListener() {
        @Override
        public void onAction() {
            // Clears the list, and the reloaded articles then arrive through the observer set up
            // in observeArticles.
            adapter.clearItems();
            viewModel.loadArticles(topicId);
        }
    };

    private void showEmptyHint() {
        emptyHint.setVisibility(View.VISIBLE);
        // Starts 32 dp above its place and slides down, then hides after 1500 ms even if the slide
        // has not finished.
        emptyHint.setTranslationY(-ScreenUtils.dp2px(32.0F));
        emptyHint.animate().translationY(0).start();
        emptyHint.postDelayed(new Runnable() {
            @Override
            public void run() {
                emptyHint.setVisibility(View.GONE);
            }
        }, 1500);
    }
}
