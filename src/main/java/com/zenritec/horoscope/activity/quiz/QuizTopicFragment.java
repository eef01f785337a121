/*
 * Runs one quiz topic as a pager of a description page, question pages and a result page.
 * Title-bar, done and next buttons change with the current page. onCreateView sets the buttons for
 * the description page, then setupViewModel reads the topic argument and asks the activity-scoped
 * QuizQuestionViewModel to load its questions. A TopicPagerAdapter is built each time a non-empty
 * list arrives. Navigation and exit go through the host QuizQuestionActivity, which may show an ad
 * first. Most steps log a statistics event with the topic name and id.
 */
package com.zenritec.horoscope.activity.quiz;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseFragment;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.viewmodel.QuizQuestionViewModel;
import com.zenritec.horoscope.entity.model.horoscope.QuizQuestionBean;
import com.zenritec.horoscope.entity.model.horoscope.QuizSubjectBean;
import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.widget.NoScrollViewPager;
import com.zenritec.horoscope.widget.TitleLayout;

import java.util.List;

public class QuizTopicFragment extends BaseFragment implements View.OnClickListener {

    private TitleLayout titleLayout;
    private NoScrollViewPager pager;
    private TextView doneButton, nextButton;

    private TopicPagerAdapter pagerAdapter;
    private QuizSubjectBean.QuizTopicBean topic;

    private QuizQuestionActivity host;
    private QuizQuestionViewModel viewModel;

    /**
     * Set by goToLastPage and cleared only when a question list builds the adapter, so a jump
     * asked for before loading is applied then.
     */
    private boolean showLastPageOnLoad;

    public static QuizTopicFragment newInstance(QuizSubjectBean.QuizTopicBean topic) {
        Bundle args = new Bundle();
        args.putParcelable("key_topic", topic);
        QuizTopicFragment fragment = new QuizTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dx, container, false);
        titleLayout = (TitleLayout) view.findViewById(R.id.f_);
        pager = (NoScrollViewPager) view.findViewById(R.id.it);
        // Turning off saved state stops a restored view from bringing back an old page index.
        pager.setSaveEnabled(false);
        doneButton = (TextView) view.findViewById(R.id.iu);
        nextButton = (TextView) view.findViewById(R.id.iw);
        doneButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        titleLayout.setOnTitleClickListener(titleListener);

        titleLayout.enableRightButton();
        titleLayout.setRightSelected(false);
        titleLayout.setRightRes(R.drawable.on);
        doneButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        // Stays off until questions arrive while the fragment is visible, or 500 ms after it is
        // shown with an adapter in place.
        nextButton.setEnabled(false);
        nextButton.setText(R.string.v8);

        host = (QuizQuestionActivity) getActivity();
        setupViewModel();
        return view;
    }

    /**
     * Delegates to pager.showPreviousPage and reports its result; false before the view exists.
     */
    public boolean hasPreviousPage() {
        return pager != null && pager.showPreviousPage();
    }

    public boolean hasNextPage() {
        return pager != null && pager.showNextPage();
    }

    /**
     * With no adapter yet, only the flag is set and the observer makes the jump. E.g. 5 questions
     * give 7 pages, so the jump goes to index 6, the result page.
     */
    public void goToLastPage() {
        showLastPageOnLoad = true;
        if (pagerAdapter != null) {
            pager.setCurrentItem(pagerAdapter.getCount() - 1, false);
        }
    }

    private void setupViewModel() {
        assert getArguments() != null;
        topic = getArguments().getParcelable("key_topic");
        viewModel = ViewModelProviders.of(host).get(QuizQuestionViewModel.class);
        titleLayout.setTitle(topic.getName());
        int topicId = topic.getId();

        viewModel.loadQuestions(topicId);
        viewModel.getQuestions(topicId).observe(this, new Observer<List<QuizQuestionBean>>() {
            @Override
            public void onChanged(List<QuizQuestionBean> quizQuestionBeen) {
                if (quizQuestionBeen != null && !quizQuestionBeen.isEmpty()) {
                    // Turns next on only for the first list delivered while visible; later lists
                    // just rebuild the pager.
                    if (isUserVisible() && pagerAdapter == null) {
                        nextButton.setEnabled(true);
                    }
                    // Given the question count; the adapter adds the description and result pages
                    // around those questions.
                    pagerAdapter = new TopicPagerAdapter(getChildFragmentManager(), quizQuestionBeen.size(), topic);
                    pager.setAdapter(pagerAdapter);
                    if (showLastPageOnLoad) {
                        pager.setCurrentItem(pagerAdapter.getCount() - 1, false);
                        showLastPageOnLoad = false;
                    }
                }
            }
        });

        viewModel.hasSavedResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasResult) {
                // Shows in the right title button whether the view model holds a saved result.
                titleLayout.setRightSelected(hasResult);
            }
        });
        pager.addOnPageChangeListener(pageChangeListener);
    }

    private TitleLayout.OnTitleClickListener titleListener = new TitleLayout.TitleClickAdapter() {
        @Override
        public void onLeftClick(View v) {
            host.finishIfEmpty();
        }

        @Override
        public void onRightClick(View v) {
            int topicId = topic.getId();
            String topicName = topic.getName();
            // Asks for the ad with both exit flags off, so after the ad the activity just
            // finishes; with no ad to show it finishes now.
            if (!host.showAdThenExit(false, false)) {
                host.finish();
            }
            trackCloseEvent("c000_quiz_close", topicName, String.valueOf(topicId));
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            Fragment fragment = pagerAdapter.getItem(position);
            if (fragment instanceof QuizDescriptionFragment) {
                titleLayout.setRightRes(R.drawable.on);
                doneButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
                nextButton.setText(R.string.v8);
                trackEvent("f000_quiz_start");
            } else if (fragment instanceof QuizResultFragment) {
                titleLayout.setRightSelected(false);
                // The record is submitted each time the result page is selected.
                viewModel.submitRecord(topic.getName(), topic.getId());
                doneButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                // R.string.cg when host.isTopicLoaded() is true, that is, when the topic layout is
                // not on its last page; otherwise R.string.cc. canOpenResult and trackNavigation
                // compare against this text.
                nextButton.setText(host.isTopicLoaded() ? R.string.cg : R.string.cc);
                trackEvent("f000_quiz_result");
            } else {
                titleLayout.setRightRes(R.drawable.on);
                doneButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iu:
                trackEvent("c000_quiz_done");
                if (!host.showAdThenExit(false, false)) {
                    host.finish();
                }
                break;
            case R.id.iw:
                trackNavigation(nextButton.getText().toString());
                // The host advances unless this is the last page showing the cg text and the ad
                // was shown; in that case exitQuiz later opens MainActivity.
                if (!isOnLastPage() || !canOpenResult()) {
                    host.goToMainIfIncomplete();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the start event on resume only for the visible fragment on its description page.
        if (pager != null && isUserVisible() && pager.getCurrentItem() == 0) {
            trackEvent("f000_quiz_start");
        }
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        if (pager != null && pager.getCurrentItem() == 0) {
            trackEvent("f000_quiz_start");
        }
        if (pagerAdapter != null) {
            // Next is held off briefly after each showing; without an adapter it keeps the state
            // the observer left.
            nextButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nextButton.setEnabled(true);
                }
            }, 500);
        }
    }

    private boolean canOpenResult() {
        // The ad is only requested when the text matches; a true result means the ad is up with
        // openMainOnExit set.
        return TextUtils.equals(nextButton.getText(), getString(R.string.cg))
                && host.showAdThenExit(false, true);
    }

    private boolean isOnLastPage() {
        // False before the adapter exists; otherwise true only on the result page, the last index.
        return pagerAdapter != null && pagerAdapter.getCount() - 1 == pager.getCurrentItem();
    }

    void trackNavigation(String text) {
        // Picks the event from the button text: v8 on the description page, cg on the result page,
        // anything else as plain next.
        if (TextUtils.equals(text, StringUtils.getStringById(R.string.v8))) {
            trackEvent("c000_quiz_start");
        } else if (TextUtils.equals(text, StringUtils.getStringById(R.string.cg))) {
            trackEvent("c000_quiz_horo");
        } else {
            trackEvent("c000_quiz_next");
        }
    }

    private void trackEvent(String eventName) {
        StatisticsUploader.getInstance().newBuilder(eventName)
                .setLabel(topic.getName())
                .setExtra("" + topic.getId())
                .upload();
    }

    private void trackCloseEvent(String eventName, String topicName, String topicId) {
        StatisticsUploader.getInstance()
                .newBuilder(eventName)
                .setLabel(topicName)
                .setExtra(topicId)
                .upload();
    }
}
