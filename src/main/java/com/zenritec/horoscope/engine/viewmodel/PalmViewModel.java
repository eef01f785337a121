/*
 * Keeps palm-line question sets for one screen and derives display data from them. getLines parses
 * the JSON set chosen by handType into cachedLines. setLineStatus records a choice in a cached
 * question and republishes cachedLines through palmLinesData, which feeds lineTexts, getLineText
 * and getLineItems. setNote sends a two-line key into noteInput, and hasResult reports whether
 * HoroscopeDataManager counts any result for that key.
 */
package com.zenritec.horoscope.engine.viewmodel;

import android.app.Application;
import android.arch.core.util.Function;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenritec.horoscope.engine.LanguageManager;
import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;
import com.zenritec.horoscope.entity.model.horoscope.AnswerResult;
import com.zenritec.horoscope.entity.model.horoscope.QuestionSet;
import com.zenritec.horoscope.utils.CollectionUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PalmViewModel extends AndroidViewModel {

    private MutableLiveData<List<QuestionSet>> palmLinesData = new MutableLiveData<>();

    private MutableLiveData<String> noteInput = new MutableLiveData<>();

    //临时存储的掌纹数据
    private List<QuestionSet> cachedLines = new ArrayList<>();

    private LiveData<List<String>> lineTexts =
            Transformations.map(palmLinesData, new Function<List<QuestionSet>, List<String>>() {

                // One buffer is reused across calls: each non-null input clears and refills it,
                // while a null input returns the previous texts unchanged.
                private List<String> lineTextBuffer = new ArrayList<>();

                @Override
                public List<String> apply(List<QuestionSet> input) {
                    if (input == null) {
                        return lineTextBuffer;
                    }
                    lineTextBuffer.clear();
                    for (QuestionSet line : input) {
                        StringBuilder sb = new StringBuilder();
                        for (QuestionSet.Question item : line.questions) {
                            String text = item.getContent();
                            if (!TextUtils.isEmpty(text)) {
                                sb.append(text).append("\n\n");
                            }
                        }
                        // Each non-empty content is followed by two newlines, then one trailing
                        // character is cut, so contents A and B give "A\n\nB\n"; a set with no
                        // content gives an empty string.
                        lineTextBuffer.add(sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "");
                    }
                    return lineTextBuffer;
                }
            });

    private LiveData<Integer> resultCount =
            Transformations.switchMap(noteInput, new Function<String, LiveData<Integer>>() {
                @Override
                public LiveData<Integer> apply(String input) {
                    // Only a value that splits into exactly two lines queries a count; any other
                    // input returns null.
                    if (!TextUtils.isEmpty(input)) {
                        String[] temp = input.split("\n");
                        if (temp.length == 2) {
                            return HoroscopeDataManager.getInstance().getResultCount(temp[0], temp[1]);
                        }
                    }
                    return null;
                }
            });

    public PalmViewModel(Application app) {
        super(app);
    }

    /**
     * 按索引加载掌纹数据
     */
    public List<QuestionSet> getLines(int handType) {
        // Valid handType values are 0 to 14. Values 9 to 14 read the extra-lines JSON starting at
        // handType minus 9 (10 gives start 1, count 6). Values 0 to 8 read the main-lines JSON,
        // with 8 starting at 0 like 0. Out-of-range input returns cachedLines without clearing it.
        if (handType >= 0 && handType <= 14) {
            int start, count;
            // Cleared first so each call replaces the previous selection instead of appending to
            // it.
            cachedLines.clear();
            if (handType > 8) {
                start = handType - 9;
                count = 6;
                return loadLines(LanguageManager.getExtraLinesJson(), start, count);
            } else {
                start = handType == 8 ? 0 : handType;
                count = 8;
                return loadLines(LanguageManager.getMainLinesJson(), start, count);
            }
        }
        return cachedLines;
    }

    private List<QuestionSet> loadLines(String data, int start, int count) {
        Type type = new TypeToken<List<QuestionSet>>() {
        }.getType();
        List<QuestionSet> lines = (List) new Gson().fromJson(data, type);
        // subList treats count as the exclusive end index, so start 1 and count 6 copy elements 1
        // to 5; count must not exceed the parsed size and start must not exceed count, or subList
        // throws.
        cachedLines.addAll(lines.subList(start, count));
        return cachedLines;
    }

    public void setLineStatus(int lineIndex, int optionIndex, int choiceIndex) {
        //两个参数解出实际的数据
        QuestionSet.Question uiData = getLineItem(lineIndex, optionIndex);
        if (uiData != null) {
            uiData.selectedIndex = choiceIndex;  //保存选择结果
            uiData.orderIndex = optionIndex;
        }
        // Republishes even when the indices match nothing, so the derived texts and items are
        // recomputed from the current cache.
        palmLinesData.setValue(cachedLines);
    }

    public QuestionSet.Question getLineItem(int lineIndex, int optionIndex) {
        QuestionSet line = getLine(lineIndex);
        return line == null ? null : CollectionUtils.getOrNull(line.questions, optionIndex);
    }

    private QuestionSet getLine(int lineIndex) {
        return CollectionUtils.getOrNull(cachedLines, lineIndex);
    }

    public LiveData<String> getLineText(final int lineIndex) {
        // Each call returns a new mapped LiveData over lineTexts; it emits only after
        // setLineStatus has published the cache, because getLines does not set palmLinesData.
        return Transformations.map(lineTexts, new Function<List<String>, String>() {
            @Override
            public String apply(List<String> input) {
                return CollectionUtils.getOrDefault(input, lineIndex, "");
            }
        });
    }

    public String getLineContent(int lineIndex, int tabIndex) {
        QuestionSet line = getLine(lineIndex);
        return line == null ? "" : line.joinAnswers(tabIndex);
    }

    /**
     * 获取每行掌纹的所有数据
     */
    public LiveData<List<AnswerResult>> getLineItems(final int lineIndex) {
        return Transformations.map(palmLinesData, new Function<List<QuestionSet>, List<AnswerResult>>() {
            @Override
            public List<AnswerResult> apply(List<QuestionSet> input) {
                // Null input, or a lineIndex outside the list, yields null rather than an empty
                // list.
                if (input == null || lineIndex < 0 || lineIndex >= input.size()) {
                    return null;
                }

                QuestionSet line = input.get(lineIndex);
                if (line == null || line.questions == null) {
                    return null;
                }
                List<AnswerResult> datas = new ArrayList<>();
                for (QuestionSet.Question item : line.questions) {
                    datas.add(new AnswerResult(item));
                }
                return datas;
            }
        });
    }

    public void setNote(String montageId, String imgName) {
        // The two parts are joined with a newline so resultCount can split them apart; the count
        // is queried only if neither part contains a newline itself.
        noteInput.setValue(montageId + "\n" + imgName);
    }

    public LiveData<Boolean> hasResult() {
        return Transformations.map(resultCount, new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer input) {
                // A missing count is treated as false.
                return input != null && input > 0;
            }
        });
    }
}
