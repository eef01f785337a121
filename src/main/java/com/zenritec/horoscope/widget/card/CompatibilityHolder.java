/*
 * Renders a card of three entry texts leading to compatibility, palm and answer-book features, and
 * logs a click event for each. bind gives all three one shared listener and uses AppStatsHelper
 * and LanguageManager to decide which entries are visible and which label the first entry gets.
 * The listener picks the destination by view id. Both the label chosen in bind and the destination
 * chosen in the listener depend on LanguageManager.isEnglish(), so they stay matched.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.answerbook.AnswerBookActivity;
import com.zenritec.horoscope.activity.compatibility.CompatibilityActivity;
import com.zenritec.horoscope.activity.lovecompatibility.LoveCompatibilityActivity;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.LanguageManager;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.data.LabelCounter;
import com.zenritec.horoscope.entity.model.horoscope.Card;

import org.greenrobot.eventbus.EventBus;

public class CompatibilityHolder extends BaseHolder<Card> {

    private TextView loveCompatibilityText;
    private TextView compatibilityText;
    private TextView bookText;

    public CompatibilityHolder(ViewGroup parent) {
        super(parent, R.layout.fr);
    }

    @Override
    public void bindViews(View itemView) {
        loveCompatibilityText = itemView.findViewById(R.id.z1);
        compatibilityText = itemView.findViewById(R.id.z2);
        bookText = itemView.findViewById(R.id.z3);
    }

    @Override
    public void bind(Card item, int pos) {
        loveCompatibilityText.setOnClickListener(entryClickListener);
        compatibilityText.setOnClickListener(entryClickListener);
        bookText.setOnClickListener(entryClickListener);
        // The middle entry is shown only while AppStatsHelper.isFlagC() holds.
        if (AppStatsHelper.isFlagC()) {
            compatibilityText.setVisibility(View.VISIBLE);
        } else {
            compatibilityText.setVisibility(View.GONE);
        }

        if (LanguageManager.isEnglish()) {
            loveCompatibilityText.setText(R.string.l7);
        } else {
            loveCompatibilityText.setText(R.string.e8);
        }

        // When all functions are enabled the book entry is hidden; this method never sets it back
        // to visible.
        if (AppStatsHelper.isAllFunctionsEnabled()) {
            bookText.setVisibility(View.GONE);
        }
    }

  private View.OnClickListener entryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.z1:
                    // English users go to LoveCompatibilityActivity and all others to
                    // CompatibilityActivity, matching the label set in bind.
                    if (LanguageManager.isEnglish()) {
                        LoveCompatibilityActivity.start(v.getContext());
                    } else {
                        CompatibilityActivity.start(v.getContext());
                    }
                    StatisticsUploader.getInstance().newBuilder("c000_horoscope_compatibility").upload();
                    break;
                case R.id.z2:
                    // The palm entry opens no activity itself; it posts a LabelCounter named
                    // "PalmHomeFragment" with count 1 on the default EventBus for a subscriber to
                    // handle.
                    LabelCounter labelCounter = new LabelCounter("PalmHomeFragment");
                    labelCounter.setCount(1);
                    EventBus.getDefault().post(labelCounter);
                    StatisticsUploader.getInstance().newBuilder("c000_horoscope_palm").upload();
                    break;
                case R.id.z3:
                    AnswerBookActivity.start(v.getContext());
                    StatisticsUploader.getInstance().newBuilder("c000_horoscope_bookofwisdom").upload();
                    break;
            }
        }
    };

}
