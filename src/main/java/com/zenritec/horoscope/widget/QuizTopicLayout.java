/*
 * Pages through quiz topics in a NoScrollViewPager, one QuizTopicFragment per topic, where each
 * fragment can hold inner pages of its own. navigatePrevious and navigateNext first ask the
 * current fragment whether it has another inner page, and move the outer pager only when it does
 * not. The adapter caches fragments by position, so these checks work whether or not the pager has
 * instantiated a fragment yet.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.zenritec.horoscope.activity.quiz.QuizTopicFragment;
import com.zenritec.horoscope.entity.model.horoscope.QuizSubjectBean;

import java.util.List;

public class QuizTopicLayout extends NoScrollViewPager {

    private TopicPagerAdapter adapter;

    public QuizTopicLayout(@NonNull Context context) {
        super(context);
    }

    public QuizTopicLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopics(FragmentManager fragmentManager, List<QuizSubjectBean.QuizTopicBean> topics) {
        // A new adapter replaces any previous one together with its fragment cache.
        this.adapter = new TopicPagerAdapter(fragmentManager, topics);
        setAdapter(adapter);
    }

    public boolean navigatePrevious() {
        boolean navigated = false;
        if (adapter != null) {
            // When the fragment still has an earlier inner page, the pager stays put and true is
            // returned. Stepping back to the previous topic instead opens that topic at its last
            // page.
            if (adapter.getFragment(getCurrentItem()).hasPreviousPage()) {
                navigated = true;
            } else if (getCurrentItem() != 0) {
                setCurrentItem(getCurrentItem() - 1);
                adapter.getFragment(getCurrentItem()).goToLastPage();
                navigated = true;
            }
        }
        return navigated;
    }

    public boolean navigateNext() {
        boolean navigated = false;
        if (adapter != null) {
            // No page is chosen inside the next topic's fragment when the pager advances. false
            // means both the inner and outer pages are exhausted.
            if (adapter.getFragment(getCurrentItem()).hasNextPage()) {
                navigated = true;
            } else if (getCurrentItem() != adapter.getCount() - 1) {
                setCurrentItem(getCurrentItem() + 1);
                navigated = true;
            }
        }
        return navigated;
    }

    public boolean isLastPage() {
        // With no topics set, the layout always reports being on the last page.
        return adapter == null || getCurrentItem() == adapter.getCount() - 1;
    }

    static class TopicPagerAdapter extends FragmentPagerAdapter {

        /**
         * Maps pager position to fragment. It is filled lazily by getFragment and overwritten by
         * instantiateItem.
         */
        private SparseArray<QuizTopicFragment> fragments;

        private List<QuizSubjectBean.QuizTopicBean> topics;

        TopicPagerAdapter(FragmentManager fb, List<QuizSubjectBean.QuizTopicBean> topics) {
            super(fb);
            this.fragments = new SparseArray<>();
            this.topics = topics;
        }

        @Override
        public int getCount() {
            return this.topics.size();
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // FragmentPagerAdapter may return a fragment restored by the FragmentManager instead
            // of calling getItem, so the attached instance replaces the cached one.
            QuizTopicFragment fragment = (QuizTopicFragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        public QuizTopicFragment getFragment(int position) {
            // Creates and caches a fragment for a position the pager has not shown yet, so
            // navigation can query it. getItem returns the same object, keeping one instance per
            // position.
            QuizTopicFragment fragment = fragments.get(position);
            if (fragment == null) {
                fragment = QuizTopicFragment.newInstance(topics.get(position));
                fragments.put(position, fragment);
            }
            return fragment;
        }
    }
}
