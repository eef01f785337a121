/*
 * Shows one palm test question and its picture options in a list built in code. The question
 * object arrives directly from newInstance. After recreation it is fetched again from the
 * activity-scoped PalmViewModel, using the group and question index kept in the arguments. A tap
 * records the choice through the view model, redraws the list and calls the host activity, and
 * hasSelection lets the host ask whether a choice exists.
 */
package com.zenritec.horoscope.activity.palm.test;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenritec.horoscope.activity.BaseFragment;
import com.zenritec.horoscope.adapter.BaseRecyclerAdapter;
import com.zenritec.horoscope.adapter.ItemClickDispatcher;
import com.zenritec.horoscope.engine.viewmodel.PalmViewModel;
import com.zenritec.horoscope.entity.model.horoscope.QuestionSet;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.widget.card.ImageTagViewHolder;

/**
 * One palm test question with its picture options; a tap stores the choice in PalmViewModel and
 * enables the activity's next button.
 */
public class PalmQuestionFragment extends BaseFragment implements ItemClickDispatcher.ItemClickListener {

    private int group;
    private QuestionSet.Question question;
    private PalmViewModel viewModel;

    /**
     * The highlighted row is the one whose position equals question.selectedIndex; a negative
     * index highlights none.
     */
    private final BaseRecyclerAdapter<QuestionSet.Question.QuestionOption> optionAdapter =
            new BaseRecyclerAdapter<QuestionSet.Question.QuestionOption>() {
                @Override
                protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                    return new ImageTagViewHolder(parent);
                }

                @Override
                protected void bindHolder(RecyclerView.ViewHolder holder, int pos) {
                    ((ImageTagViewHolder) holder).setSelected(getItem(pos), pos == question.selectedIndex);
                }
            };

    static PalmQuestionFragment newInstance(int group, int questionIndex, QuestionSet.Question question) {
        PalmQuestionFragment fragment = new PalmQuestionFragment();
        Bundle args = new Bundle();
        args.putInt("GROUP", group);
        args.putInt("QUESTION", questionIndex);
        fragment.setArguments(args);
        // The question is kept only in a field, not in the arguments, so it is lost when the
        // fragment is recreated.
        fragment.question = question;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        group = getArguments().getInt("GROUP");
        // Scoped to the activity, so every question page shares one view model.
        viewModel = ViewModelProviders.of(getActivity()).get(PalmViewModel.class);
        // The question is null after recreation, so it is reloaded from the view model using the
        // saved group and index.
        if (question == null) {
            question = viewModel.getLineItem(group, getQuestionIndex());
        }

        int padding = ScreenUtils.dp2px(16);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        TextView questionView = new TextView(getContext());
        questionView.setTextSize(18);
        questionView.setPadding(0, 0, 0, padding);
        content.addView(questionView);

        RecyclerView optionList = new RecyclerView(getContext());
        optionList.setLayoutManager(new LinearLayoutManager(getContext()));
        optionList.setAdapter(optionAdapter);
        new ItemClickDispatcher(optionList, optionAdapter).setClickListener(this);
        content.addView(optionList, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // With no question, the page still shows an empty title and an empty list.
        if (question != null) {
            questionView.setText(question.question);
            optionAdapter.setItems(question.options);
        }
        return content;
    }

    @Override
    public void onItemClick(RecyclerView parent, View child, int position, long id) {
        // Negative positions, such as RecyclerView.NO_POSITION, and a missing question are
        // ignored.
        if (question != null && position >= 0) {
            viewModel.setLineStatus(group, getQuestionIndex(), position);
            // Rebinds every row so the highlight follows whatever selectedIndex now holds. The
            // cast that follows means this fragment must be hosted by PalmQuestionActivity.
            optionAdapter.notifyDataSetChanged();
            ((PalmQuestionActivity) getActivity()).setNextEnabled(true);
        }
    }

    int getQuestionIndex() {
        return getArguments().getInt("QUESTION");
    }

    boolean hasSelection() {
        // A question whose selectedIndex is 0 or more counts as answered; a missing question never
        // does.
        return question != null && question.selectedIndex >= 0;
    }
}
