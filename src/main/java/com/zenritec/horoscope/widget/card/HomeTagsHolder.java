/*
 * Shows four feature buttons, each with a small badge, and routes taps to compatibility screens or
 * report rules. A badge is visible only when palm scanning is allowed and its "already shown" flag
 * in AppStatsHelper is unset. Tapping a button sets that flag, hides the badge at once and then
 * launches the feature, so the badge stays hidden on later binds. TagActionsHolder reads and
 * writes the same flag keys, so a tap in either card clears the badge in both.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.compatibility.CompatibilityActivity;
import com.zenritec.horoscope.activity.lovecompatibility.LoveCompatibilityActivity;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.rule.RuleSet;
import com.zenritec.horoscope.entity.model.horoscope.Card;

public class HomeTagsHolder extends BaseHolder<Card> implements View.OnClickListener {
    /**
     * The *TagView fields are the tappable buttons; the *Tag fields are the badges shown on them.
     */
    private TextView loveCompatibilityTagView;
    private TextView loveTagView;
    private TextView wealthTagView;
    private TextView compatibilityTagView;
    private TextView loveTag;
    private TextView wealthTag;
    private TextView compatibilityTag;
    private TextView loveCompatibilityTag;

    public HomeTagsHolder(ViewGroup parent) {
        super(parent, R.layout.fu);
    }

    @Override
    public void bindViews(View itemView) {
        compatibilityTagView = itemView.findViewById(R.id.y9);
        loveCompatibilityTagView = itemView.findViewById(R.id.y_);
        loveTagView = itemView.findViewById(R.id.qg);
        wealthTagView = itemView.findViewById(R.id.qi);
        loveTag = itemView.findViewById(R.id.z4);
        wealthTag = itemView.findViewById(R.id.z5);
        compatibilityTag = itemView.findViewById(R.id.i4);
        loveCompatibilityTag = itemView.findViewById(R.id.i6);
    }

    @Override
    public void bind(Card item, int pos) {
        loveTagView.setOnClickListener(this);
        wealthTagView.setOnClickListener(this);
        compatibilityTagView.setOnClickListener(this);
        loveCompatibilityTagView.setOnClickListener(this);

        // Without palm-scan access every badge is hidden, whatever its flag says.
        if (AppStatsHelper.canUsePalmScan()) {
            loveTag.setVisibility(AppStatsHelper.isFlagSet("key_already_show_home_love_tag") ? View.GONE : View.VISIBLE);
            wealthTag.setVisibility(AppStatsHelper.isFlagSet("key_already_show_home_wealth_tag") ? View.GONE : View.VISIBLE);
            compatibilityTag.setVisibility(AppStatsHelper.isFlagSet("key_already_show_home_compatibility_tag") ? View.GONE : View.VISIBLE);
            loveCompatibilityTag.setVisibility(AppStatsHelper.isFlagSet("key_already_show_home_love_compatibility_tag") ? View.GONE : View.VISIBLE);
        } else {
            loveTag.setVisibility(View.GONE);
            wealthTag.setVisibility(View.GONE);
            compatibilityTag.setVisibility(View.GONE);
            loveCompatibilityTag.setVisibility(View.GONE);
        }

        // The impression depends on the card's category: 59 logs the love report, 60 the wealth
        // report, and any other category logs nothing.
        if (item.getCategory() == 59) {
            logEvent("f000_home_lovereport");
        }
        if (item.getCategory() == 60) {
            logEvent("f000_home_wealthreport");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.y9:
                // The flag is set as well as the badge hidden, because bind reads the same key and
                // would otherwise show the badge again after a rebind.
                AppStatsHelper.markFlagOnce("key_already_show_home_compatibility_tag");
                compatibilityTag.setVisibility(View.GONE);
                CompatibilityActivity.start(v.getContext());
                logEvent("c000_home_zodiaccpt");
                break;
            case R.id.y_:
                AppStatsHelper.markFlagOnce("key_already_show_home_love_compatibility_tag");
                loveCompatibilityTag.setVisibility(View.GONE);
                LoveCompatibilityActivity.start(v.getContext());
                logEvent("c000_home_lovecpt");
                break;
            case R.id.qg:
                AppStatsHelper.markFlagOnce("key_already_show_home_love_tag");
                loveTag.setVisibility(View.GONE);
                // The love and wealth reports are not opened here; RuleSet.dispatchDefault
                // receives 9 or 10 and handles the launch.
                RuleSet.dispatchDefault(9);
                logEvent("c000_home_lovereport");
                break;
            case R.id.qi:
                AppStatsHelper.markFlagOnce("key_already_show_home_wealth_tag");
                wealthTag.setVisibility(View.GONE);
                RuleSet.dispatchDefault(10);
                logEvent("c000_home_wealthreport");
                break;
        }
    }

    private void logEvent(String event) {
        StatisticsUploader.getInstance().newBuilder(event).upload();
    }

}
