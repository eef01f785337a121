/*
 * Lists quiz subjects as tabs, each showing a QuizSubjectFragment in a ViewPager. onCreate binds
 * the views and calls loadSubjects, which asks QuizSubjectViewModel to load and then observes its
 * subject list. Each non-empty delivery hides the loading view and rebuilds the titles, fragments
 * and pager adapter. The title bar's left button routes to onBackPressed.
 */
package com.zenritec.horoscope.activity.quiz;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.engine.viewmodel.QuizSubjectViewModel;
import com.zenritec.horoscope.entity.model.horoscope.QuizSubjectBean;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.widget.LoadingView;
import com.zenritec.horoscope.widget.TabLayout;
import com.zenritec.horoscope.widget.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class QuizActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private LoadingView loadingView;

    private TitleLayout.OnTitleClickListener backListener = new TitleLayout.TitleClickAdapter() {
        @Override
        public void onLeftClick(View v) {
            onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at);
        StatusBarUtils.applyStatusBar(this);
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.f_);
        titleLayout.setOnTitleClickListener(backListener);
        viewPager = (ViewPager) findViewById(R.id.ji);
        tabLayout = (TabLayout) findViewById(R.id.jj);
        loadingView = (LoadingView) findViewById(R.id.hd);
        loadSubjects();
    }

    private void loadSubjects() {
        final List<QuizSubjectFragment> fragments = new ArrayList<>(8);
        final List<String> titles = new ArrayList<>(8);
        QuizSubjectViewModel viewModel = ViewModelProviders.of(this).get(QuizSubjectViewModel.class);
        viewModel.loadSubjects();
        // If the observer fires again, the same lists are emptied and refilled and a new adapter
        // is built over them.
        viewModel.getSubjects().observe(this, new Observer<List<QuizSubjectBean>>() {
            @Override
            public void onChanged(List<QuizSubjectBean> quizSubjects) {
                // A null or empty list leaves the loading view showing and the pager unchanged.
                if (quizSubjects != null && !quizSubjects.isEmpty()) {
                    loadingView.setVisibilityState(false);
                    titles.clear();
                    fragments.clear();
                    for (QuizSubjectBean subject : quizSubjects) {
                        // Subjects with null or no topics get neither tab nor page, so titles and
                        // fragments stay the same length and in the same order.
                        if (subject.getTopics() != null && subject.getTopics().size() > 0) {
                            titles.add(subject.getName());
                            fragments.add(QuizSubjectFragment.newInstance(subject.getSubjectId(), subject.getName()));
                        }
                    }
                    QuizPagerAdapter adapter = new QuizPagerAdapter(getSupportFragmentManager(), fragments);
                    viewPager.setAdapter(adapter);
                    // Uses the count of all subjects, skipped ones included, which is never below
                    // the page count, so every subject page is kept alive. E.g. 5 subjects with
                    // one empty give 4 pages and a limit of 5.
                    viewPager.setOffscreenPageLimit(quizSubjects.size());
                    tabLayout.setTitles(titles);
                    tabLayout.setViewPager(viewPager);
                }
            }
        });
    }

    /**
     * Pages over a list of pre-built subject fragments; getItem returns the instance stored at
     * that position.
     */
    static class QuizPagerAdapter extends FragmentPagerAdapter {

        /**
         * Holds the list passed in, not a copy, so clearing and refilling it in loadSubjects
         * changes what this adapter reports.
         */
        private List<QuizSubjectFragment> items ;

        QuizPagerAdapter(FragmentManager fragmentManager, List<QuizSubjectFragment> fragments) {
            super(fragmentManager);
            items = fragments;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Fragment getItem(int position) {
            return items.get(position);
        }

    }

}
