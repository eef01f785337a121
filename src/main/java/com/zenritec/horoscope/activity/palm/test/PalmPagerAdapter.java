package com.zenritec.horoscope.activity.palm.test;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.zenritec.horoscope.entity.model.horoscope.QuestionSet;

import java.util.List;

/**
 * Pages of a palm test: for each palm line (group) one page per question, then its result page.
 * Pages are made once and kept, so the activity can ask a page about its state at any time.
 */
class PalmPagerAdapter extends FragmentPagerAdapter {

    private final List<QuestionSet> lines;
    /**
     * groupStarts[g] is the position of group g's first page; the last entry is the page count.
     */
    private final int[] groupStarts;
    private final SparseArray<Fragment> pages = new SparseArray<>();

    PalmPagerAdapter(FragmentManager fm, List<QuestionSet> lines) {
        super(fm);
        this.lines = lines;
        groupStarts = new int[lines.size() + 1];
        for (int g = 0; g < lines.size(); g++) {
            // Each group takes its questions plus one result page. Groups of 3 and 2 questions
            // give groupStarts {0, 4, 7} and 7 pages.
            groupStarts[g + 1] = groupStarts[g] + questionCount(g) + 1;
        }
    }

    private int questionCount(int group) {
        List<QuestionSet.Question> questions = lines.get(group).questions;
        // Null questions count as 0, leaving the group only its result page.
        return questions == null ? 0 : questions.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page = pages.get(position);
        if (page == null) {
            int group = getPageGroup(position);
            int question = position - groupStarts[group];
            // The offset past the last question is the result page.
            if (question < questionCount(group)) {
                page = PalmQuestionFragment.newInstance(group, question, lines.get(group).questions.get(question));
            } else {
                page = PalmTestResultFragment.newInstance(group);
            }
            pages.put(position, page);
        }
        return page;
    }

    /**
     * A page the fragment manager restored after a recreation takes the place of the kept one.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment page = (Fragment) super.instantiateItem(container, position);
        pages.put(position, page);
        return page;
    }

    @Override
    public int getCount() {
        // An empty list gives 0 pages.
        return groupStarts[groupStarts.length - 1];
    }

    /**
     * The palm line (group) the page at this position belongs to.
     */
    int getPageGroup(int position) {
        int group = 0;
        // Positions past the last group's start stay in the last group. With {0, 4, 7}, position 5
        // is group 1.
        while (group < lines.size() - 1 && position >= groupStarts[group + 1]) {
            group++;
        }
        return group;
    }

    /**
     * Number of questions in the group of the page at this position.
     */
    int getGroupSize(int position) {
        // Guarded because with no lines questionCount(0) would throw.
        return lines.isEmpty() ? 0 : questionCount(getPageGroup(position));
    }
}
