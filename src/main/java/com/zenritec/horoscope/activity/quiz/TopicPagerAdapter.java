/*
 * Builds every page of one topic up front: a description page, one QuestionFragment per question,
 * and a result page that loads the topic image.
 */
package com.zenritec.horoscope.activity.quiz;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenritec.horoscope.entity.model.horoscope.QuizSubjectBean;

import java.util.ArrayList;
import java.util.List;

public class TopicPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    TopicPagerAdapter(FragmentManager manager, int length, QuizSubjectBean.QuizTopicBean topic) {
        super(manager);
        int topicId = topic.getId();
        fragments.add(QuizDescriptionFragment.newInstance(topic.getDescription(), topic.getImage()));
        // With length 5 the list holds 7 fragments: description at 0, question ids 0 to 4 at
        // positions 1 to 5, and the result at 6.
        for (int i = 0; i < length; i++) {
            fragments.add(QuestionFragment.newInstance(topicId, i, topic.getName()));
        }
        fragments.add(QuizResultFragment.newInstance(topicId, topic.getImage()));
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
