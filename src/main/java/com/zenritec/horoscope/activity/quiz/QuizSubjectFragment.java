/*
 * Lists the quiz topics of one subject and opens a question screen for a tapped topic. newInstance
 * stores the subject id and name as arguments. onCreateView wires the RecyclerView to the adapter
 * and the click dispatcher, then loadSubject reads the arguments and observes the topic list from
 * an activity-scoped QuizSubjectViewModel. onFragmentShow and onItemClick each upload a statistics
 * event labelled with the subject name and id, so they rely on loadSubject having filled those
 * fields.
 */
package com.zenritec.horoscope.activity.quiz;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseFragment;
import com.zenritec.horoscope.adapter.BaseRecyclerAdapter;
import com.zenritec.horoscope.adapter.ItemClickDispatcher;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.viewmodel.QuizSubjectViewModel;
import com.zenritec.horoscope.entity.model.horoscope.Card;
import com.zenritec.horoscope.entity.model.horoscope.QuizSubjectBean;
import com.zenritec.horoscope.widget.card.QuizTopicViewHolder;

import java.util.List;

public class QuizSubjectFragment extends BaseFragment implements ItemClickDispatcher.ItemClickListener {

    private int subjectId;
    private String subjectName;
    private QuizSubjectViewModel viewModel;

    /**
     * Every row uses QuizTopicViewHolder, whatever the view type.
     */
    private BaseRecyclerAdapter<Card> adapter = new BaseRecyclerAdapter<Card>() {
        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new QuizTopicViewHolder(parent);
        }
    };

    public static QuizSubjectFragment newInstance(int id, String name) {
        QuizSubjectFragment fragment = new QuizSubjectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_subject", id);
        bundle.putString("key_subject_name", name);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cm, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.pd);
        recyclerView.setAdapter(adapter);
        // Clicks on rows are routed to onItemClick through the dispatcher.
        new ItemClickDispatcher(recyclerView, adapter)
                .setClickListener(this);
        loadSubject();
        return view;
    }

    private void loadSubject() {
        assert getArguments() != null;
        // A missing id falls back to 0.
        subjectId = getArguments().getInt("key_subject", 0);
        subjectName = getArguments().getString("key_subject_name");
        assert getActivity() != null;
        // Scoping the ViewModel to the activity lets fragments in the same activity share one
        // instance and its topic data.
        viewModel = ViewModelProviders.of(getActivity()).get(QuizSubjectViewModel.class);
        LiveData<List<Card>> data = viewModel.getTopicItems(subjectId);
        // The fragment is the lifecycle owner, so updates stop once it is destroyed.
        data.observe(this, new Observer<List<Card>>() {
            @Override
            public void onChanged(List<Card> topicBeans) {
                // Null or empty results are ignored, leaving whatever rows the adapter already
                // holds.
                if (topicBeans != null && !topicBeans.isEmpty()) {
                    adapter.setItems(topicBeans);
                }
            }
        });
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        // Records that the subject list became visible.
        StatisticsUploader.getInstance()
                .newBuilder("f000_quiz_list")
                .setLabel(subjectName)
                .setExtra(String.valueOf(subjectId))
                .upload();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        QuizSubjectBean.QuizTopicBean bean = (QuizSubjectBean.QuizTopicBean) adapter.getItem(position);
        if (bean != null) {
            // The tapped topic's id fetches its topics from the view model, which are handed to
            // the question activity; the click event is uploaded only when an item exists at that
            // position.
            QuizQuestionActivity.start(getActivity(), viewModel.getTopics(bean.getId()));
            StatisticsUploader.getInstance()
                    .newBuilder("c000_quiz_list")
                    .setLabel(subjectName)
                    .setExtra(String.valueOf(subjectId))
                    .upload();
        }
    }
}
