/*
 * Shows one quiz question and its options, reading and storing the answer through the
 * QuizQuestionViewModel shared with the host QuizQuestionActivity. newInstance puts the topic id,
 * zero-based question index and topic name into the arguments. onCreateView wires the views before
 * bindQuestion fills them. A tap on an option stores and highlights the answer, then asks the host
 * to move on after a short delay. The previous and next buttons hand navigation to the host and
 * log a statistics event.
 */
package com.zenritec.horoscope.activity.quiz;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseFragment;
import com.zenritec.horoscope.adapter.ItemClickDispatcher;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.viewmodel.QuizQuestionViewModel;
import com.zenritec.horoscope.entity.model.horoscope.QuizQuestionBean;

public class QuestionFragment extends BaseFragment implements View.OnClickListener, ItemClickDispatcher.ItemClickListener {

    private TextView progressTextView;
    private TextView questionTextView;
    private ImageView nextButton;
    private ImageView prevButton;

    private AnswerAdapter optionAdapter;
    private int topicId;
    private int questionId;
    private String topicName;
    private QuizQuestionViewModel viewModel;

    private QuizQuestionActivity host;
    /**
     * Set by the first option tap and cleared in onFragmentShow, so further taps are ignored until
     * the page is shown again.
     */
    private boolean answered;

    public static QuestionFragment newInstance(int topicId, int questionId, String topicName) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle args = new Bundle();
        args.putInt("TOPIC_ID", topicId);
        args.putInt("QUESTION_ID", questionId);
        args.putString("TOPIC_NAME", topicName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dw, container, false);
        RecyclerView optionRecycler = (RecyclerView) view.findViewById(R.id.qm);
        questionTextView = (TextView) view.findViewById(R.id.ql);
        prevButton = (ImageView) view.findViewById(R.id.t8);
        nextButton = (ImageView) view.findViewById(R.id.t9);
        // Starts off; bindQuestion or an option tap turns it on once an answer exists.
        nextButton.setEnabled(false);
        progressTextView = (TextView) view.findViewById(R.id.t7);

        optionAdapter = new AnswerAdapter();
        optionRecycler.setAdapter(optionAdapter);
        ItemClickDispatcher dispatcher = new ItemClickDispatcher(optionRecycler, optionAdapter);
        dispatcher.setClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // The host is needed both as the scope of the shared view model and for navigation.
        host = (QuizQuestionActivity) getActivity();
        bindQuestion();
        return view;
    }

    private void bindQuestion() {
        assert getArguments() != null;
        topicId = getArguments().getInt("TOPIC_ID");
        questionId = getArguments().getInt("QUESTION_ID");
        topicName = getArguments().getString("TOPIC_NAME");
        // Scoped to the activity, so every question page and the result page see the same stored
        // answers.
        viewModel = ViewModelProviders.of(host).get(QuizQuestionViewModel.class);
        QuizQuestionBean questionBean = viewModel.getQuestion(topicId, questionId);
        if (questionBean != null) {
            questionTextView.setText(questionBean.getTitle());
            // Question ids start at 0, so the first question asks for progress at 1.
            progressTextView.setText(viewModel.getProgress(topicId, questionId + 1));
            // Only the first question (id 0) has no previous question.
            prevButton.setEnabled(questionId > 0);
            // A selectedIndex below 0 means no stored answer, so next stays off; the same index
            // restores the highlight below.
            nextButton.setEnabled(questionBean.selectedIndex >= 0);
            optionAdapter.addItems(questionBean.getOptions());
            optionAdapter.setSelectedPosition(questionBean.selectedIndex);
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, final int position, long id) {
        if (!answered) {
            answered = true;
            viewModel.setAnswer(topicId, questionId, position);
            optionAdapter.setSelectedPosition(position);
            // After 200 ms next is turned on and the host advances, so the highlight is seen
            // before the page changes.
            nextButton.postDelayed(new Runnable() {

                @Override
                public void run() {
                    nextButton.setEnabled(true);
                    host.goToMainIfIncomplete();
                }

            }, 200);
        }
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        answered = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.t8:
                // The host steps back a page, or finishes when it cannot.
                host.finishIfEmpty();
                trackClick("c000_quiz_b");
                break;
            case R.id.t9:
                host.goToMainIfIncomplete();
                trackClick("c000_quiz_n");
                break;
            default:
                break;
        }
    }

    private void trackClick(String eventName) {
        StatisticsUploader.getInstance().newBuilder(eventName)
                .setLabel(topicName)
                .setExtra("" + topicId)
                .upload();
    }

}
