package com.zenritec.horoscope.activity.quiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.gson.Gson;
import com.zenritec.horoscope.entity.model.horoscope.QuizSubjectBean;
import com.zenritec.horoscope.widget.QuizTopicLayout;
import com.zenritec.horoscope.widget.TitleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizQuestionActivityTest {

    /** Job 10: with the quiz server unreachable the topic stays on its start page with "next" disabled, and back leaves. */
    @Test
    public void unreachableServerKeepsStartDisabledAndBackLeaves() throws Exception {
        ArrayList<QuizSubjectBean.QuizTopicBean> topics = new ArrayList<>();
        topics.add(new Gson().fromJson("{\"topic_id\":5,\"name\":\"Love style\"}", QuizSubjectBean.QuizTopicBean.class));
        QuizQuestionActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), topics);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        QuizQuestionActivity activity = Robolectric.buildActivity(QuizQuestionActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        QuizTopicLayout layout = activity.findViewById(R.id.jk);
        assertTrue(layout.getChildCount() > 0);
        TextView next = activity.findViewById(R.id.iw);
        assertEquals(activity.getString(R.string.v8), next.getText().toString());
        assertFalse(next.isEnabled());
        assertEquals("Love style", ((TitleLayout) activity.findViewById(R.id.f_)).getTitleText());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
