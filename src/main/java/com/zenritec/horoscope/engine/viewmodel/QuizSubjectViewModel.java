/*
 * Loads quiz subjects on each call and offers them three ways: as a list, as topic cards for one
 * subject, and as topic lists by subject type. The fetched list is kept in cachedSubjects so
 * getTopics can answer synchronously, while getTopicItems maps the subjects LiveData.
 */
package com.zenritec.horoscope.engine.viewmodel;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;
import com.zenritec.horoscope.entity.model.horoscope.Card;
import com.zenritec.horoscope.entity.model.horoscope.QuizSubjectBean;
import com.zenritec.horoscope.utils.RxUtils;

import java.util.ArrayList;
import java.util.List;

public class QuizSubjectViewModel extends ViewModel {

    private MutableLiveData<List<QuizSubjectBean>> subjects = new MutableLiveData<>();

    private List<QuizSubjectBean> cachedSubjects = new ArrayList<>();


    public void loadSubjects() {
        // Reset before the request, so getTopics searches an empty list until the reply arrives.
        cachedSubjects = new ArrayList<>();
        HoroscopeDataManager.getInstance().loadQuizSubjects()
                .subscribe(new RxUtils.SimpleObserver() {
            @Override
            public void onNext(Object o) {
                handleSubjects((List) o);
            }

            public void handleSubjects(List<QuizSubjectBean> subjectBeen) {
                cachedSubjects = subjectBeen;
                subjects.setValue(subjectBeen);
            }
        });
    }

    public ArrayList<QuizSubjectBean.QuizTopicBean> getTopics(int subjectType) {
        return HoroscopeDataManager.getInstance().findTopicsFrom(cachedSubjects, subjectType);
    }

    public LiveData<List<Card>> getTopicItems(final int index) {
        return Transformations.map(subjects, new Function<List<QuizSubjectBean>, List<Card>>() {
            @Override
            public List<Card> apply(List<QuizSubjectBean> input) {
                List<Card> result = null;
                // index is 1-based, so index 1 reads the first subject; it must lie between 1 and
                // the list size, or get throws.
                if (input != null && !input.isEmpty() &&
                        input.get(index - 1) != null) {
                    result = new ArrayList<>();
                    result.addAll(input.get(index - 1).getTopics());
                }
                // Returns null, not an empty list, when no subjects are loaded.
                return result;
            }
        });
    }


    public LiveData<List<QuizSubjectBean>> getSubjects() {
        return subjects;
    }
}
