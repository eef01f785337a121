/*
 * Card that opens a quiz when tapped, labelled and pictured from the first topic of its
 * QuizTopicList. bind stores the list in a field, and the click listener set up once at inflation
 * reads that field, so a tap always acts on the list bound most recently. Each tap also reports
 * one of two statistics events, chosen by the list's count.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.quiz.QuizQuestionActivity;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.model.horoscope.QuizSubjectBean;
import com.zenritec.horoscope.entity.model.horoscope.QuizTopicList;

public class QuizEntryViewHolder extends BaseHolder<QuizTopicList> {

    private ImageView imageView;

    private TextView textView;

    /**
     * Written by bind and read only by the click listener, so the listener follows whichever list
     * was bound last.
     */
    private QuizTopicList quiz;

    public QuizEntryViewHolder(ViewGroup parent) {
        super(parent, R.layout.gn);
    }

    @Override
    public void bindViews(View root) {
        imageView = (ImageView) root.findViewById(R.id.a11);
        textView = (TextView) root.findViewById(R.id.a12);
        // The listener is attached once, at inflation; it reads quiz at click time rather than
        // capturing a value.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuizQuestionActivity.start(v.getContext(), quiz.getTopics());
                // A count of exactly 1 reports c000_jump_quiz; any other count, including 0,
                // reports c000_overall_detail_quiz.
                if(quiz.getCount() == 1){
                    StatisticsUploader.getInstance().newBuilder("c000_jump_quiz").upload();
                }else {
                    StatisticsUploader.getInstance().newBuilder("c000_overall_detail_quiz").upload();
                }
            }
        });

    }

    @Override
    public void bind(QuizTopicList data, int pos) {
        quiz = data;
        // The topic list must not be empty and its first element must be a QuizTopicBean, or this
        // line throws; the text is the t2 string, ": ", then that topic's name.
        String text = textView.getResources().getString(R.string.t2) + ": "
                + ((QuizSubjectBean.QuizTopicBean) data.getTopics().get(0)).getName();
        textView.setText(text);
        Glide.with(imageView.getContext())
                .load(((QuizSubjectBean.QuizTopicBean) data.getTopics().get(0)).getImage()).into(imageView);
    }
}
