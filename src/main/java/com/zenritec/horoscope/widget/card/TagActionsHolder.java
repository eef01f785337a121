/*
 * Renders two side-by-side buttons, each with a badge, whose text and top icon come from the
 * item's DualIcon. The layout serves two categories: for 54 the buttons lead to zodiac and love
 * compatibility, and for 57 to the love and wealth reports. The two badge views therefore track
 * different flags depending on the category. Each button stores its label as its view tag, and
 * onClick compares that tag with localized strings to choose the action. HomeTagsHolder uses the
 * same badge flag keys.
 */
package com.zenritec.horoscope.widget.card;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.compatibility.CompatibilityActivity;
import com.zenritec.horoscope.activity.lovecompatibility.LoveCompatibilityActivity;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.rule.RuleSet;
import com.zenritec.horoscope.entity.model.horoscope.DualIconProvider;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.utils.StringUtils;

public class TagActionsHolder extends BaseHolder<DualIconProvider> implements View.OnClickListener {
    private TextView compatibilityButton;
    private TextView loveCompatibilityButton;
    private TextView compatibilityTag;
    private TextView loveCompatibilityTag;
    private ConstraintLayout tagRoot;

    public TagActionsHolder(ViewGroup parent) {
        super(parent, R.layout.fh);
    }

    @Override
    public void bindViews(View itemView) {
        compatibilityButton = itemView.findViewById(R.id.y9);
        loveCompatibilityButton = itemView.findViewById(R.id.y_);
        compatibilityTag = itemView.findViewById(R.id.i4);
        loveCompatibilityTag = itemView.findViewById(R.id.i6);
        tagRoot = itemView.findViewById(R.id.mm);
    }

    @Override
    public void bind(DualIconProvider item, int pos) {
        // Only category 54 gets a 16dp bottom margin, converted to pixels by ScreenUtils; for
        // other categories bind leaves the margin unchanged.
        if (item.getCategory() == 54) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) tagRoot.getLayoutParams();
            params.bottomMargin = ScreenUtils.dp2px(16f);
        }
        compatibilityButton.setText(item.getDualIcon().getTitle());
        loveCompatibilityButton.setText(item.getDualIcon().getSubtitle());

        compatibilityButton.setCompoundDrawablesWithIntrinsicBounds(0, item.getDualIcon().getIconRes(), 0, 0);
        loveCompatibilityButton.setCompoundDrawablesWithIntrinsicBounds(0, item.getDualIcon().getSubIconRes(), 0, 0);
        // The label is stored as the tag because onClick finds the action by text rather than by
        // view id, which lets one listener serve both categories.
        compatibilityButton.setTag(item.getDualIcon().getTitle());
        loveCompatibilityButton.setTag(item.getDualIcon().getSubtitle());
        compatibilityButton.setOnClickListener(this);
        loveCompatibilityButton.setOnClickListener(this);
        // Without palm-scan access both badges stay hidden, whatever the category.
        if (AppStatsHelper.canUsePalmScan()) {
            applyTags(item);
        } else {
            compatibilityTag.setVisibility(View.GONE);
            loveCompatibilityTag.setVisibility(View.GONE);
        }
    }

    public void applyTags(DualIconProvider item) {
        switch (item.getCategory()) {
            case 54:
                // In category 54 the first badge follows the zodiac-compatibility flag and the
                // second follows the love-compatibility flag.
                compatibilityTag.setVisibility(AppStatsHelper.isFlagSet("key_already_show_home_compatibility_tag") ? View.GONE : View.VISIBLE);
                loveCompatibilityTag.setVisibility(AppStatsHelper.isFlagSet("key_already_show_home_love_compatibility_tag") ? View.GONE : View.VISIBLE);
                break;
            case 57:
                // In category 57 the same two views act as the love-report and wealth-report
                // badges, and both report impressions are logged on every bind that has palm-scan
                // access.
                compatibilityTag.setVisibility(AppStatsHelper.isFlagSet("key_already_show_home_love_tag") ? View.GONE : View.VISIBLE);
                loveCompatibilityTag.setVisibility(AppStatsHelper.isFlagSet("key_already_show_home_wealth_tag") ? View.GONE : View.VISIBLE);
                logEvent("f000_home_lovereport");
                logEvent("f000_home_wealthreport");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Tags are compared with the current string resources, so an action runs only when the
        // label exactly equals one of these four strings; a label that matches none does nothing.
        final String tag = (String) v.getTag();
        if (tag.equals(StringUtils.getStringById(R.string.e8))) {
            AppStatsHelper.markFlagOnce("key_already_show_home_compatibility_tag");
            compatibilityTag.setVisibility(View.GONE);
            CompatibilityActivity.start(v.getContext());
            logEvent("c000_home_zodiaccpt");
        }
        if (tag.equals(StringUtils.getStringById(R.string.l7))) {
            AppStatsHelper.markFlagOnce("key_already_show_home_love_compatibility_tag");
            loveCompatibilityTag.setVisibility(View.GONE);
            LoveCompatibilityActivity.start(v.getContext());
            logEvent("c000_home_lovecpt");
        }

        if (tag.equals(StringUtils.getStringById(R.string.l9))) {
            AppStatsHelper.markFlagOnce("key_already_show_home_love_tag");
            // The love-report badge is the compatibilityTag view, because in category 57 that view
            // sits on the first button.
            compatibilityTag.setVisibility(View.GONE);
            RuleSet.dispatchDefault(9);
            logEvent("c000_home_lovereport");
        }
        if (tag.equals(StringUtils.getStringById(R.string.xj))) {
            AppStatsHelper.markFlagOnce("key_already_show_home_wealth_tag");
            // Likewise, the wealth-report badge is the loveCompatibilityTag view on the second
            // button.
            loveCompatibilityTag.setVisibility(View.GONE);
            RuleSet.dispatchDefault(10);
            logEvent("c000_home_wealthreport");
        }

    }

    private void logEvent(String event) {
        StatisticsUploader.getInstance().newBuilder(event).upload();
    }

}
