/*
 * Shows the result of one palm line, either as a plain text page or as a live list of scored
 * answers. The fragment arguments carry INDEX, and newInstanceWithContent adds CONTENT and
 * FROM_COLLECT to the bundle that newInstance already made. When FROM_COLLECT is set,
 * PalmTopicFragment.buildTextPage draws the saved text. Otherwise a RecyclerView observes the
 * PalmViewModel scoped to the host activity, so every fragment of that activity reads the same
 * answer data.
 */
package com.zenritec.horoscope.activity.palm.test;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenritec.horoscope.activity.BaseFragment;
import com.zenritec.horoscope.adapter.BaseRecyclerAdapter;
import com.zenritec.horoscope.engine.viewmodel.PalmViewModel;
import com.zenritec.horoscope.entity.model.horoscope.AnswerResult;
import com.zenritec.horoscope.widget.card.ScoreViewHolder;

import java.util.List;

/**
 * Result page of a palm test topic. In the test it lists the answers of its palm line from
 * PalmViewModel; opened from the collection it shows the saved text.
 */
public class PalmTestResultFragment extends BaseFragment {

    static PalmTestResultFragment newInstance(int group) {
        PalmTestResultFragment fragment = new PalmTestResultFragment();
        Bundle args = new Bundle();
        args.putInt("INDEX", group);
        fragment.setArguments(args);
        return fragment;
    }

    public static Fragment newInstanceWithContent(int index, String content, boolean fromCollect) {
        Fragment fragment = newInstance(index);
        // getArguments() is never null here, because newInstance has just set the bundle.
        fragment.getArguments().putString("CONTENT", content);
        fragment.getArguments().putBoolean("FROM_COLLECT", fromCollect);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final int index = getArguments().getInt("INDEX");
        // getBoolean returns false when the key is absent, so a fragment made with newInstance
        // alone always takes the list path.
        if (getArguments().getBoolean("FROM_COLLECT")) {
            // A null title and icon 0 make the page show the content text only.
            return PalmTopicFragment.buildTextPage(getContext(), null, 0, getArguments().getString("CONTENT"));
        }

        // The palm test type of this line, as PalmQuestionActivity counts it: a single-topic test
        // starts at its own type.
        int testType = getActivity().getIntent().getIntExtra("TEST_TYPE", 8);
        final int type = index + (testType == 8 ? 0 : testType);
        final BaseRecyclerAdapter<AnswerResult> adapter = new BaseRecyclerAdapter<AnswerResult>() {
            @Override
            protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                // Every row of this list is built with the same type.
                return new ScoreViewHolder(parent, type);
            }
        };
        RecyclerView answerList = new RecyclerView(getContext());
        answerList.setLayoutManager(new LinearLayoutManager(getContext()));
        answerList.setAdapter(adapter);

        // With the fragment as lifecycle owner, lists are delivered only while it is started, and
        // the observer is dropped when it is destroyed.
        ViewModelProviders.of(getActivity()).get(PalmViewModel.class).getLineItems(index)
                .observe(this, new Observer<List<AnswerResult>>() {
                    @Override
                    public void onChanged(List<AnswerResult> answers) {
                        // Each emitted list is handed whole to the adapter.
                        adapter.setItems(answers);
                    }
                });
        return answerList;
    }
}
