/*
 * Builds one tab and pager page per article topic from the shared ArticlesViewModel, and each page
 * is an ArticleListFragment for its topic. It reports how long each tab was visible. Selecting a
 * tab measures the time since the last switch and reports it under the tab being left, and the
 * base class's page-time report is redirected to the current tab's label. Reselecting a tab
 * refreshes its list.
 */
package com.zenritec.horoscope.activity.article;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseFragment;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.viewmodel.ArticlesViewModel;
import com.zenritec.horoscope.entity.model.horoscope.article.ArticleTopics;

import java.util.List;

public class ArticleTabFragment extends BaseFragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private int currentTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ci, container, false);
        viewPager = ((ViewPager) view.findViewById(R.id.p9));
        tabLayout = ((TabLayout) view.findViewById(R.id.p8));
        tabLayout.addOnTabSelectedListener(tabListener);

        loadTopics();
        return view;
    }

    private void loadTopics() {
        assert getActivity() != null;
        // Each non-empty topics update replaces the pager adapter and rebuilds the tabs from its
        // page titles, while an empty update keeps the current pages.
        ViewModelProviders.of(getActivity()).get(ArticlesViewModel.class).getSigns()
                .observe(this, new Observer<List<ArticleTopics.Topic>>() {
            @Override
            public void onChanged(List<ArticleTopics.Topic> topics) {
                if (topics == null || topics.isEmpty()) {
                    return;
                }
                ArticlePagerAdapter pagerAdapter = new ArticlePagerAdapter(getChildFragmentManager(), topics);
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resyncs currentTab with the pager on each resume, so the next report names the tab
        // actually shown.
        currentTab = viewPager.getCurrentItem();
    }

    @Override
    protected void reportPageTime(String pageName, int duration) {
        TabLayout.Tab tabAt = tabLayout.getTabAt(currentTab);
        // Uploads only durations of 2 seconds or more, and only when the tab at currentTab exists
        // and has a label.
        if (duration > 1 && tabAt != null && tabAt.getText() != null) {
            StatisticsUploader.getInstance()
                    .newBuilder("t000_articles_tab")
                    .setLabel(tabAt.getText().toString())
                    .setValue(String.valueOf(duration))
                    .upload();
        }
    }

    private TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // report the time spent on the previous tab
            int seconds = (int) ((System.currentTimeMillis() - visibleStartTime) / 1000);
            // The clock restarts here so each tab's time counts from its own selection. currentTab
            // changes only after the report, so the seconds go to the tab being left: 5 s on tab 0
            // followed by selecting tab 2 reports 5 under tab 0's label.
            visibleStartTime = System.currentTimeMillis();
            reportPageTime(getPageName(), seconds);
            currentTab = tab.getPosition();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Refreshes only when the adapter is one built in loadTopics; before any topics arrive
            // there is none.
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter instanceof ArticlePagerAdapter) {
                ((ArticlePagerAdapter) adapter).getFragment(tab.getPosition()).onRefresh();
            }
        }
    };

    /**
     * Keeps its own map from position to fragment, so a reselected tab can reach its live list
     * fragment to refresh it.
     */
    private static class ArticlePagerAdapter extends FragmentStatePagerAdapter {

        private List<ArticleTopics.Topic> topics;
        private SparseArray<ArticleListFragment> fragments;

        ArticlePagerAdapter(FragmentManager fm, List<ArticleTopics.Topic> topics) {
            super(fm);
            this.topics = topics;
            fragments = new SparseArray<>();
        }

        /**
         * Creates the fragment on first request from the topic's id and name, and reuses it
         * afterwards.
         */
        public ArticleListFragment getFragment(int position) {
            ArticleListFragment fragment = fragments.get(position);
            if (fragment == null) {
                ArticleTopics.Topic topic = topics.get(position);
                fragment = ArticleListFragment.newInstance(topic.id, topic.name);
                fragments.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager may hand back a fragment it restored from saved state without calling
            // getItem, and recording it here keeps getFragment pointing at the attached instance.
            Object item = super.instantiateItem(container, position);
            if (item instanceof ArticleListFragment) {
                fragments.put(position, (ArticleListFragment) item);
            }
            return item;
        }

        @Override
        public int getCount() {
            // A null topics list gives no pages.
            return topics == null ? 0 : topics.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return topics.get(position).name;
        }
    }
}
