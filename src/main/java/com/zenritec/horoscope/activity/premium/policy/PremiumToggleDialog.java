/*
 * Presents a premium offer as two tabs, one tied to the primary key value and one to the
 * secondary, with a looping nudge animation and a continue action. initViews picks which layout
 * view plays each tab role by legacy mode. It fills the texts before building the ChoiceSelector,
 * because the selector's listener methods onSelect and onDeselect read them. onSelect expands the
 * chosen tab into a two-style heading and body and updates the policy line, and onDeselect
 * collapses the other tab. Continuing tells StartPremiumPage.onContinue whether position 1 was the
 * last one selected.
 */
package com.zenritec.horoscope.activity.premium.policy;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.premium.base.AbAdPremiumPage;
import com.zenritec.horoscope.activity.premium.helper.PrivacyLinks;
import com.zenritec.horoscope.activity.premium.offer.StartPremiumPage;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.LanguageManager;
import com.zenritec.horoscope.utils.PaintStyleSpan;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.utils.ViewUtils;
import com.zenritec.horoscope.utils.helper.ChoiceSelector;

import java.util.List;

public class PremiumToggleDialog extends AbAdPremiumPage
        implements View.OnClickListener, ChoiceSelector.ChoiceListener<View> {

    /**
     * Tab registered under position -1; which layout view it holds depends on legacy mode.
     */
    private TextView firstTab;
    /**
     * Tab registered under position 1.
     */
    private TextView secondTab;
    /**
     * View that reportCloseType animates; the running animator is kept in its tag.
     */
    private View animatedView;
    /**
     * Padding in px of 18, 5, 15 and 8 dp for left, top, right and bottom, shared by both tab
     * states; onDeselect uses only left and right.
     */
    private Rect padding;
    /**
     * Heading shown for position 1 (title) and for position -1 (subtitle), set by setupText and
     * used by both onSelect and onDeselect.
     */
    private String title;
    private String subtitle;

    private ChoiceSelector<View> toggleGroup;

    /**
     * Values read from the premium page in setupText and formatted into the tab bodies.
     */
    private String userName;
    private String partnerName;

    // choice selected when the dialog opens; switched to 1 in legacy mode
    private static int defaultSelection = -1;

    @Override public int getLayoutId() {
        return R.layout.dg;
    }

    @Override public void initViews() {
        super.initViews();
        getPremiumPage().onIntroShown();

        // Legacy mode swaps which view is first and which is second, so the same positions land on
        // the other views; onClick mirrors this swap.
        if (AppStatsHelper.isLegacyMode()) {
            firstTab = (TextView) findViewById(R.id.rd);
            secondTab = (TextView) findViewById(R.id.re);
            defaultSelection = 1;
        } else {
            firstTab = (TextView) findViewById(R.id.re);
            secondTab = (TextView) findViewById(R.id.rd);
        }

        animatedView = findViewById(R.id.rg);

        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        findViewById(R.id.ri).setOnClickListener(this);
        findViewById(R.id.ps).setOnClickListener(this);

        setupBackground();
        reportCloseType();

        // setupText must run before setupToggle, since the selection callbacks read title,
        // subtitle, the names and padding.
        setupText();
        setupToggle();
    }

    private void reportCloseType() {
        // Moves the view 15 dp left and back in each 600 ms cycle, repeating without end.
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(animatedView, "translationX",
                        0, -ScreenUtils.dp2px(15), 0);
        animatedView.setTag(animator);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setDuration(600);
        animator.start();
    }

    private void setupBackground() {
        View body = findViewById(R.id.fx);

        // With flag A set an extra view is made visible; otherwise its visibility stays as the
        // layout sets it.
        if (AppStatsHelper.isFlagA()) {
            findViewById(R.id.s0).setVisibility(View.VISIBLE);
        }

        if (LanguageManager.isHindi()) {
            body.setBackgroundResource(R.drawable.k7);
        } else {
            body.setBackgroundResource(R.drawable.k8);
        }
    }


    private void setupText() {
        userName = getPremiumPage().getEncodedPrimaryKey();
        partnerName = getPremiumPage().getSecondaryKeyValue();

        // One unformatted string serves as the title in legacy mode, where the subtitle carries
        // the partner name, and as the subtitle otherwise, where the title carries the user name.
        if (AppStatsHelper.isLegacyMode()) {

            title = StringUtils.getStringById(com.daily.zodiac.signs.horoscope.palmistry.R.string.f5);
            subtitle = StringUtils.getStringById(com.daily.zodiac.signs.horoscope.palmistry.R.string.vf);
            subtitle = String.format(subtitle, partnerName);
        } else {
            title = StringUtils.getStringById(com.daily.zodiac.signs.horoscope.palmistry.R.string.vb);
            subtitle = StringUtils.getStringById(com.daily.zodiac.signs.horoscope.palmistry.R.string.f5);
            title = String.format(title, userName);
        }

        padding = new Rect(ScreenUtils.dp2px(18),
                ScreenUtils.dp2px(5),
                ScreenUtils.dp2px(15),
                ScreenUtils.dp2px(8));

        // Sets the policy line for the default position before any tab is chosen; onSelect
        // rewrites it on every selection.
        PrivacyLinks.applyPolicyTextDefaultColor(getContentView(), buildTabText(defaultSelection), 1);
    }

    private void setupToggle() {
        toggleGroup = new ChoiceSelector<>();
        // Positions are 1 and -1, the same values that defaultSelection, buildTabText, onClick and
        // confirmSelection use.
        toggleGroup.addTag(1, secondTab);
        toggleGroup.addTag(-1, firstTab);
        toggleGroup.setListener(this);
        toggleGroup.reset();
        toggleGroup.select(defaultSelection);
    }

    /**
     * Position 1 formats the primary key into one template; any other value, including -1, formats
     * the secondary key value into the other.
     */
    private String buildTabText(int position) {
        return position == 1 ? String.format(StringUtils.getStringById(com.daily.zodiac.signs.horoscope.palmistry.R.string.r2),
                getPremiumPage().getEncodedPrimaryKey())
                : String.format(StringUtils.getStringById(com.daily.zodiac.signs.horoscope.palmistry.R.string.r5),
                        getPremiumPage().getSecondaryKeyValue());
    }

    @Override
    public boolean onSelect(int position, final List<View> views) {
        // Only the first view in the list is styled; setupToggle registers one view per position.
        TextView tv1 = (TextView) views.get(0);

        tv1.setBackgroundResource(com.daily.zodiac.signs.horoscope.palmistry.R.drawable.g5);
        ViewUtils.setStartDrawable(tv1, com.daily.zodiac.signs.horoscope.palmistry.R.drawable.t0);

        String titleText;
        String contentText;

        // Position 1 pairs the title with a body formatted with userName, and any other position
        // pairs the subtitle with partnerName; legacy mode picks a different body template for
        // each.
        if (position == 1) {
            titleText = title;
            contentText = formatString(AppStatsHelper.isLegacyMode() ? com.daily.zodiac.signs.horoscope.palmistry.R.string.v_ : com.daily.zodiac.signs.horoscope.palmistry.R.string.va, userName);
        } else {
            titleText = subtitle;
            contentText = formatString(AppStatsHelper.isLegacyMode() ? com.daily.zodiac.signs.horoscope.palmistry.R.string.vd
                    : com.daily.zodiac.signs.horoscope.palmistry.R.string.vc, partnerName);
        }

        String contentResult = titleText + "\n" + contentText;
        // Body size in dp: in legacy mode 8 for position 1 and 10 for any other, outside legacy
        // mode always 8.
        int cSize = AppStatsHelper.isLegacyMode() ? position == 1 ? 8 : 10 : 8;

        // Heading size in px, 16 dp or 13 dp as chosen by measureTextSize.
        int t = measureTextSize(titleText);

        // The heading span covers titleText.length() characters, so contentResult must start with
        // titleText, as it is built above.
        tv1.setText(buildHighlightedText(t,
                ScreenUtils.dp2px(cSize), titleText,
                contentResult));

        // The selected tab grows to fit heading and body with a 60 dp floor, while onDeselect
        // fixes it at 38 dp; top and bottom padding come back here.
        tv1.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tv1.setMinimumHeight(ScreenUtils.dp2px(60));
        tv1.setPadding(padding.left, padding.top,
                padding.right, padding.bottom);

        // Keeps the policy line in step with the chosen position.
        PrivacyLinks.applyPolicyTextDefaultColor(getContentView(), buildTabText(position), 1);

        return true;
    }

    @Override
    public boolean onDeselect(int position, List<View> views) {
        TextView tv2 = (TextView) views.get(0);
        // Collapsed state: no background, light gray 14 dp text showing only the heading, another
        // start icon, a fixed 38 dp height and no vertical padding.
        tv2.setBackground(null);
        tv2.setTextColor(0xffc2c2c2);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv2.setText(position == 1 ? title : subtitle);
        ViewUtils.setStartDrawable(tv2, com.daily.zodiac.signs.horoscope.palmistry.R.drawable.sz);
        tv2.getLayoutParams().height = ScreenUtils.dp2px(38);
        tv2.setPadding(padding.left, 0, padding.right, 0);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Each tab id selects the position its view was registered under: in legacy mode rd is
        // firstTab at -1, otherwise it is secondTab at 1, and re is the reverse.
        boolean legacyMode = AppStatsHelper.isLegacyMode();
        switch (v.getId()) {
            case com.daily.zodiac.signs.horoscope.palmistry.R.id.rd:
                toggleGroup.select(legacyMode ? -1 : 1);
                break;
            case com.daily.zodiac.signs.horoscope.palmistry.R.id.re:
                toggleGroup.select(legacyMode ? 1 : -1);
                break;
            case com.daily.zodiac.signs.horoscope.palmistry.R.id.ri:
                confirmSelection();
                break;
            case com.daily.zodiac.signs.horoscope.palmistry.R.id.ps:
                // Calls the inherited isLoading and ignores its result.
                isLoading();
                break;
            default:
                break;
        }
    }

    private void confirmSelection() {

        // anything other than the two known choices falls back to -1
        int selection = toggleGroup.getLastSelected();
        if (selection != 1 && selection != -1) {
            selection = -1;
        }

        ((StartPremiumPage) getPremiumPage())
                .onContinue(selection == 1);
    }

    /**
     * Styles the first tt.length() characters of s bold and dark at ts px, and the rest, including
     * the line break, regular gray at cs px; tt must be no longer than s.
     */
    private CharSequence buildHighlightedText(final int ts, final int cs, final String tt, String s) {

        SpannableString span = new SpannableString(s);
        span.setSpan(new PaintStyleSpan() {
            @Override
            public void applyToPaint(TextPaint p) {
                p.setColor(0xff5a5a5a);
                p.setTypeface(Typeface.DEFAULT_BOLD);
                p.setTextSize(ts);
            }
        }, 0, tt.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        span.setSpan(new PaintStyleSpan() {
            @Override
            public void applyToPaint(TextPaint p) {
                p.setColor(0xff7d7d7d);
                p.setTypeface(Typeface.DEFAULT);
                p.setTextSize(cs);
            }
        }, tt.length(), s.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }


    /**
     * Measures title at 16 dp and keeps that size if its width is under the screen width minus 100
     * dp, otherwise falls back to 13 dp. For example, with a width budget of 880 px and a title
     * measuring 900 px at 16 dp, the result is dp2px(13).
     */
    private int measureTextSize(String title) {
        Rect bounds = new Rect();
        int startSize = ScreenUtils.dp2px(16);
        int startSize2 = ScreenUtils.dp2px(13);
        int max = ScreenUtils.screenWidth - ScreenUtils.dp2px(100);
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(startSize);
        textPaint.getTextBounds(title, 0, title.length(), bounds);
        return bounds.width() < max ? startSize : startSize2;
    }

    /**
     * Looks up the template by resource id and fills it with args through String.format.
     */
    private String formatString(int resId, Object... args) {
        return String.format(StringUtils.getStringById(resId), args);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The impression is logged with the parameter "2" once for each shown dialog, when it
        // closes.
        StatisticsUploader.getInstance().newBuilder("f000_home_show").setValue("2").upload();
    }
}
