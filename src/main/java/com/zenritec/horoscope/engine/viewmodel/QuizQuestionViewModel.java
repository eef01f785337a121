/*
 * Loads quiz questions per subject, records the chosen options, submits them for an answer
 * article, and can save a result record. Questions and answers are cached in SparseArrays keyed by
 * subject id, and each update republishes the whole array; getQuestions and getAnswerLabel narrow
 * it to one subject. setAnswer only edits the cached bean, and the choices are read later by
 * getQuestionText, submitAnswers and submitRecord. submitRecord feeds answerKey, whose switchMap
 * queries a count that hasSavedResult turns into a boolean.
 */
package com.zenritec.horoscope.engine.viewmodel;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;
import android.util.SparseArray;

import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;
import com.zenritec.horoscope.entity.model.horoscope.ArticleItem;
import com.zenritec.horoscope.entity.model.horoscope.QuizQuestionBean;
import com.zenritec.horoscope.utils.CollectionUtils;
import com.zenritec.horoscope.utils.RxUtils;

import java.util.List;

public class QuizQuestionViewModel extends ViewModel {

    private MutableLiveData<SparseArray<List<QuizQuestionBean>>> questionsData = new MutableLiveData<>();

    private MutableLiveData<SparseArray<ArticleItem>> answersData = new MutableLiveData<>();

    private MutableLiveData<String> answerKey = new MutableLiveData<>();

    /**
     * Cache of loaded questions; loadQuestions never fetches a subject that is already here.
     */
    private SparseArray<List<QuizQuestionBean>> questions = new SparseArray<>();

    /**
     * Latest answer per subject; an entry is replaced only by an answer that is not equal to it.
     */
    private SparseArray<ArticleItem> answers = new SparseArray<>();

    private LiveData<Integer> saveResult =
            Transformations.switchMap(answerKey, new Function<String, LiveData<Integer>>() {
                @Override
                public LiveData<Integer> apply(String input) {
                    // Only a key that splits into exactly two lines queries HoroscopeDataManager;
                    // any other input returns null.
                    if (!TextUtils.isEmpty(input)) {
                        String[] temp = input.split("\n");
                        if (temp.length == 2) {
                            return HoroscopeDataManager.getInstance().getResultCount(temp[0], temp[1]);
                        }
                    }
                    return null;
                }
            });


    public void loadQuestions(final int subjectId) {
        // A subject that is already cached returns at once, without fetching or republishing.
        if (questions.get(subjectId) != null) {
            return ;
        }
        HoroscopeDataManager.getInstance().loadQuizQuestions(subjectId)
                .subscribe(new RxUtils.SimpleObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleQuestions((List) o);
                    }

                    public void handleQuestions(List<QuizQuestionBean> list) {
                        questions.put(subjectId, list);
                        // The same SparseArray instance is published every time, and each mapped
                        // observer picks its own subject out of it.
                        questionsData.setValue(questions);
                    }
                });
    }

    public void submitAnswers(final int subjectId) {
        // The answer text reflects the selections made through setAnswer up to this call.
        String answers = getQuestionText(subjectId);
        HoroscopeDataManager.getInstance().loadQuizAnswer(subjectId, answers)
                .subscribe(new RxUtils.SimpleObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((ArticleItem) o);
                    }

                    public void handleResult(ArticleItem item) {
                        //避免重复更新
                        if (QuizQuestionViewModel.this.answers.get(subjectId) == null
                                || !QuizQuestionViewModel.this.answers.get(subjectId).equals(item)) {
                            // Stores and republishes only when the subject has no answer yet or
                            // the new item differs, so an equal reply notifies no observer.
                            QuizQuestionViewModel.this.answers.put(subjectId, item);
                            answersData.setValue(QuizQuestionViewModel.this.answers);
                        }
                    }
                });
    }

    public String getQuestionText(int subjectId) {
        String text = "";
        List<QuizQuestionBean> data = questions.get(subjectId);
        if (data != null && !data.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (QuizQuestionBean q : data) {
                sb.append(q.getSelectedOptionIdText());
            }
            // The last character of the joined text is dropped, and the text stays empty when
            // nothing was appended.
            text = sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
        }
        return text;
    }

    public String getProgress(int subjectId, int index) {
        List<QuizQuestionBean> questions = this.questions.get(subjectId);
        // index is shown as given, so index 3 with ten loaded questions gives "3/10"; a subject
        // that is not loaded gives an empty string.
        String progress = questions == null ? "" : index + "/" + questions.size();
        return progress;
    }

    public void setAnswer(int subjectId, int position, int selectedIndex) {
        QuizQuestionBean question = getQuestion(subjectId, position);
        if (question == null) return;
        // Changes only the cached bean and publishes nothing; observers see the choice the next
        // time questionsData is set.
        question.selectedIndex = selectedIndex;
    }

    public QuizQuestionBean getQuestion(int subjectId, int position) {
        List<QuizQuestionBean> data = questions.get(subjectId);
        return CollectionUtils.getOrNull(data, position);
    }

    public LiveData<List<QuizQuestionBean>> getQuestions(final int subjectId) {
        return Transformations.map(questionsData, new Function<SparseArray<List<QuizQuestionBean>>, List<QuizQuestionBean>>() {
            @Override
            public List<QuizQuestionBean> apply(SparseArray<List<QuizQuestionBean>> sparseArray) {
                // Null when the subject has not been loaded.
                return sparseArray.get(subjectId);
            }
        });
    }

    public LiveData<String> getAnswerLabel(final int subjectId) {
        return Transformations.map(answersData, new Function<SparseArray<ArticleItem>, String>() {
            @Override
            public String apply(SparseArray<ArticleItem> sparseArray) {
                // A subject with no answer shows an empty label.
                if (sparseArray.get(subjectId) == null) return "";
                return sparseArray.get(subjectId).getFullText();
            }
        });
    }

    public void submitRecord(String montageId, int subjectId) {
        // The key is montageId, a newline, then the subject id and answer text joined by a
        // semicolon; montageId m1, subject 3 and text xy give "m1\n3;xy", which saveResult splits
        // into two parts.
        answerKey.setValue(montageId + "\n" + subjectId + ";" + getQuestionText(subjectId));
    }

    public LiveData<Boolean> hasSavedResult() {
        return Transformations.map(saveResult, new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer input) {
                // A null or zero count means nothing has been saved.
                return input != null && input > 0;
            }
        });
    }

}
