package com.zenritec.horoscope.activity.premium.policy;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.premium.base.AbAdPremiumPage;
import com.zenritec.horoscope.activity.premium.helper.PrivacyLinks;
import com.zenritec.horoscope.activity.premium.helper.ShakeAnimation;
import com.zenritec.horoscope.activity.premium.offer.TrialPremiumPage;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.abtest.ABTest;
import com.zenritec.horoscope.engine.buychannel.CampaignChannel;
import com.zenritec.horoscope.entity.model.horoscope.BannerInfo;
import com.zenritec.horoscope.utils.PaintStyleSpan;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.utils.ViewUtils;
import com.zenritec.horoscope.utils.helper.ChoiceSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * Premium page offering two options (ids 1 and -1) whose views, labels and starting selection swap
 * when AppStatsHelper.isLegacyMode() is true, with a banner carousel and a confirm button that
 * forwards the chosen option.
 */
public class PremiumChoiceDialog extends AbAdPremiumPage implements View.OnClickListener, ChoiceSelector.ChoiceListener<View> {

    private BannerViewPager bannerPager;
    private List<BannerInfo> bannerList;

    @Override
    public int getLayoutId() {
        return R.layout.di;
    }

    @Override
    public void initViews() {
        super.initViews();
        getPremiumPage().onIntroShown();
        // Only assigned here; nothing else in this class reads userId.
        userId = ABTest.getInstance().getUser();
        bannerPager = (BannerViewPager) findViewById(R.id.rn);
        // In legacy mode the two option views trade roles, so R.id.rd is the negative option and
        // the first selection becomes 1; onClick mirrors this swap for each id.
        if (AppStatsHelper.isLegacyMode()) {
            negativeOption = (TextView) findViewById(R.id.rd);
            positiveOption = (TextView) findViewById(R.id.re);
            // initialSelection is static, so once set to 1 it stays 1 for later instances of this
            // dialog in the same process, even outside legacy mode.
            initialSelection = 1;
        }else {
            negativeOption = (TextView) findViewById(R.id.re);
            positiveOption = (TextView) findViewById(R.id.rd);
        }
        footerView = findViewById(R.id.rg);
        negativeOption.setOnClickListener(this);
        positiveOption.setOnClickListener(this);
        findViewById(R.id.ri).setOnClickListener(this);
        findViewById(R.id.ps).setOnClickListener(this);
        // Must run after bannerPager is found, because it fills and starts the pager.
        reportCloseType();
        // Labels must exist before setupChoices, because select() calls the bind callbacks, which
        // read positiveLabel, negativeLabel and optionPadding.
        setupLabels();
        setupChoices();
        // Only footerView is animated; it is not read again in this class.
        ShakeAnimation.shake(footerView);
    }

    private void reportCloseType(){
        bannerList = new ArrayList<>();
        // The channel code picks the banner order. Codes "1", "2" and "3" put a different banner
        // first; any other code falls to the default order, which is the same as "2". The banner
        // with R.string.ig is always last.
        String CloseType = CampaignChannel.getChannelCode();
        // The same four titles are used in both branches; only three drawables change depending on
        // whether the country is unknown.
        if (AppStatsHelper.isCountryUnknown()){
            switch (CloseType){
                case "1":
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.n7),R.drawable.x6));
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.cl),R.drawable.x3));
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.wz),R.drawable.x5));
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.ig),R.drawable.wx));
                    break;
                case "2":
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.cl),R.drawable.x3));
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.n7),R.drawable.x6));
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.wz),R.drawable.x5));
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.ig),R.drawable.wx));
                    break;
                case "3":
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.wz),R.drawable.x5));
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.cl),R.drawable.x3));
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.n7),R.drawable.x6));
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.ig),R.drawable.wx));
                    break;
                default:
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.cl),R.drawable.x3));
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.n7),R.drawable.x6));
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.wz),R.drawable.x5));
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.ig),R.drawable.wx));
                break;
            }
        }else {
            // A null channel code would throw in this switch, since switch on a String calls
            // hashCode.
            switch (CloseType){
                case "1":
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.n7),R.drawable.k6));
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.cl),R.drawable.j9));
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.wz),R.drawable.jn));
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.ig),R.drawable.wx));
                    break;
                case "2":
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.cl),R.drawable.j9));
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.n7),R.drawable.k6));
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.wz),R.drawable.jn));
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.ig),R.drawable.wx));
                    break;
                case "3":
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.wz),R.drawable.jn));
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.cl),R.drawable.j9));
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.n7),R.drawable.k6));
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.ig),R.drawable.wx));
                    break;
                default:
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.cl),R.drawable.j9));
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.n7),R.drawable.k6));
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.wz),R.drawable.jn));
                    bannerList.add(new BannerInfo(StringUtils.getStringById(R.string.ig),R.drawable.wx));
                    break;
            }
        }
        bannerPager.setData(bannerList);
        // Auto scroll starts here and is stopped in onDestroy, which then reports the per-key counts
        // from the pager.
        bannerPager.startAutoScroll();
        logCampaignSource();
    }
    /**
     * Initializes the label strings for both choice options.
     * Sets user name and sign name labels, and applies text spans to the title.
     */
    private void setupLabels() {
        userName = getPremiumPage().getEncodedPrimaryKey();
        signName = getPremiumPage().getSecondaryKeyValue();
        if (AppStatsHelper.isLegacyMode()) {
            positiveLabel = StringUtils.getStringById(R.string.f5);
            negativeLabel = StringUtils.getStringById(R.string.vf);
            negativeLabel = String.format(negativeLabel, signName);
        }else {
            positiveLabel = StringUtils.getStringById(R.string.vb);
            negativeLabel = StringUtils.getStringById(R.string.f5);
            positiveLabel = String.format(positiveLabel, userName);
        }
        //设置文字距离boundary的距离
        optionPadding = new Rect(ScreenUtils.dp2px(18), ScreenUtils.dp2px(5), ScreenUtils.dp2px(15), ScreenUtils.dp2px(8));
        // The title reflects initialSelection from the start; onSelect rewrites it on
        // every later selection.
        PrivacyLinks.applyPolicyTextDefaultColor(getContentView(), getTitleFor(initialSelection), 6);
    }
    /**
     * Configures the choice selector with labeled buttons and listener.
     * Adds positive and negative options with shared selection logic.
     */
    private void setupChoices() {
        // A new selector is built on every initViews, so state from an earlier show is not kept;
        // reset() runs before select() so only initialSelection ends up highlighted.
        choiceGroup = new ChoiceSelector<>();
        choiceGroup.addTag(1, new View[]{positiveOption});
        choiceGroup.addTag(-1, new View[]{negativeOption});
        choiceGroup.setListener(this);
        choiceGroup.reset();
        choiceGroup.select(initialSelection);
    }
    /**
     * Returns the formatted title string depending on the selected choice (positive or negative).
     * @param choiceId Choice ID (1 = positive, -1 = negative)
     * @return Formatted title string
     */
    private String getTitleFor(int choiceId) {
        // Any id other than 1 gets the negative title.
        return choiceId == 1
                ? String.format(StringUtils.getStringById(R.string.r2), getPremiumPage().getEncodedPrimaryKey()) :
                String.format(StringUtils.getStringById(R.string.r5), getPremiumPage().getSecondaryKeyValue());
    }
    /**
     * Binds the visual appearance and label to the selected choice item.
     * Applies background, text formatting, and layout adjustments.
     * @param choiceId Choice ID
     * @param views List of view components representing the option
     * @return true if UI applied successfully
     */
    @Override
    public boolean onSelect(int choiceId, List<View> views) {
        // Each option is registered with one view, so index 0 is always that option's TextView.
        TextView textView = (TextView) views.get(0);
        // Highlight button
        textView.setBackgroundResource(R.drawable.g5);
        ViewUtils.setStartDrawable(textView, R.drawable.t0);

        String optionLabel, contentText;
        if (choiceId == 1) {
            optionLabel = positiveLabel;
            // In legacy mode the description strings differ, and the negative description is
            // larger: 10dp against 8dp for the positive one.
            contentText = formatString(AppStatsHelper.isLegacyMode() ? R.string.v_ : R.string.va, userName);
        } else {
            optionLabel = negativeLabel;
            contentText = formatString(AppStatsHelper.isLegacyMode() ? R.string.vd : R.string.vc, signName);
        }
        // Format text with title and description
        String fullText = optionLabel + "\n" + contentText;
        int titleSize = measureTextSize(optionLabel);
        int descSize = (AppStatsHelper.isLegacyMode()) ? ScreenUtils.dp2px(choiceId == 1 ? 8 : 10) : ScreenUtils.dp2px((8));
        CharSequence styledText = buildHighlightText(titleSize, descSize, optionLabel, fullText);
        textView.setText(styledText);

        // Adjust layout and padding
        textView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // Height wraps the two-line text here, but onDeselect fixes it to 38dp, so the two
        // bind methods must both set the height.
        textView.setMinimumHeight(ScreenUtils.dp2px(60));
        textView.setPadding(optionPadding.left, optionPadding.top, optionPadding.right, optionPadding.bottom);

        PrivacyLinks.applyPolicyTextDefaultColor(getContentView(), getTitleFor(choiceId), 6);
        return true;
    }
    /**
     * Applies default appearance for the unselected choice button.
     * @param choiceId Choice ID
     * @param views List of view components representing the option
     * @return true if UI applied successfully
     */
    @Override
    public boolean onDeselect(int choiceId, List<View> views) {
        TextView textView = (TextView) views.get(0);
        // Remove background and reset style
        textView.setBackground(null);
        // The unselected state resets color and size set on the whole view, since the span styling
        // from the selected state is dropped when plain text replaces it.
        textView.setTextColor(0xFF5A5A5A);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setText(choiceId == 1 ? positiveLabel : negativeLabel);
        ViewUtils.setStartDrawable(textView, R.drawable.sz);
        // Normalize layout
        textView.getLayoutParams().height = ScreenUtils.dp2px(38);
        textView.setPadding(optionPadding.left, 0, optionPadding.right, 0);
        return true;
    }
    /**
     * Handles click events for the choice options, the close button and the confirm button.
     * @param view Clicked view
     */
    @Override
    public void onClick(View view) {
        boolean isLegacy = AppStatsHelper.isLegacyMode();
        switch (view.getId()) {
            case R.id.rd:
                // Selects choice based on mode
                choiceGroup.select(isLegacy ? -1 : 1);
                break;
            case R.id.re:
                // Selects alternate choice based on mode
                choiceGroup.select(isLegacy ? 1 : -1);
                break;
            case R.id.ps:
                // Request closing current page or dialog
                isLoading();
                break;
            case R.id.ri:
                confirmChoice(); // Confirm selected choice
                break;
        }
    }
    /**
     * Confirms the current choice selection and forwards the response to the page handler.
     * If none is selected, defaults to the negative choice.
     */
    private void confirmChoice() {
        int selected = choiceGroup.getLastSelected();
        // Anything not 1 or -1, such as nothing selected, counts as the negative choice.
        if (selected != 1 && selected != -1) {
            selected = -1;
        }
        ((TrialPremiumPage) getPremiumPage()).onContinue(selected == 1);
    }
    /**
     * Builds a styled CharSequence with different spans for title and description.
     * @param titleLength Text size of the title part
     * @param descLength Text size of the description part
     * @param titleText Title string
     * @param fullText Complete text including title and description
     * @return Styled CharSequence
     */
    private CharSequence buildHighlightText(int titleLength, int descLength, final String titleText, String fullText) {
        // titleText must be a prefix of fullText, or the title span would cover the wrong
        // characters.
        SpannableString spanned = new SpannableString(fullText);
        // Span for title text: bold, dark gray
        spanned.setSpan(new PaintStyleSpan() {
            @Override
            public void applyToPaint(TextPaint tp) {
                tp.setColor(0xFF5A5A5A);
                tp.setTypeface(Typeface.DEFAULT_BOLD);
                tp.setTextSize(titleLength);
            }
        }, 0, titleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Span for description: default font, soft gray
        spanned.setSpan(new PaintStyleSpan() {
            @Override
            public void applyToPaint(TextPaint tp) {
                tp.setColor(0xFF7D7D7D);
                tp.setTypeface(Typeface.DEFAULT);
                tp.setTextSize(descLength);
            }
        }, titleText.length(), fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanned;
    }
    /**
     * Measures adaptive text size for given string based on available width.
     * @param text Text to measure
     * @return Suitable font size in pixels
     */
    private int measureTextSize(String text) {
        Rect bounds = new Rect();
        int maxSize = ScreenUtils.dp2px(16);
        int minSize = ScreenUtils.dp2px(13);
        // Available width = total width minus padding/margin
        int availableWidth = ScreenUtils.screenWidth - ScreenUtils.dp2px(50 + 50);
        TextPaint paint = new TextPaint();
        paint.setTextSize(maxSize);
        paint.getTextBounds(text, 0, text.length(), bounds);
        // The choice is only between two sizes: 16dp if the label fits on one line at that size,
        // else 13dp with no further shrinking or check.
        return bounds.width() < availableWidth ? maxSize : minSize;
    }
    /**
     * Formats a string resource with the provided arguments.
     * @param resId String resource ID
     * @param args Format arguments
     * @return Formatted string
     */
    private String formatString(int resId, Object... args) {
        return String.format(StringUtils.getStringById(resId), args);
    }
    @Override
    public void trackEvent(String str) {
        StatisticsUploader.getInstance().newBuilder(str).upload();
    }

    private void logCampaignSource(){
        // The flag makes this event upload once, not once per dialog shown.
        if (!AppStatsHelper.isCampaignSourceSent()){
            StatisticsUploader.getInstance().newBuilder("t000_campaign_source")
                    .setSource(CampaignChannel.getChannelCode())
                    .upload();
            AppStatsHelper.markCampaignSourceSent();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bannerPager.stopAutoScroll();
        // Keys "1" to "4" match the four banners. A key missing from the map is uploaded as the
        // text "null".
        String[] keys = {"1","2","3","4"};
        for (String key : keys){
            StatisticsUploader.getInstance().newBuilder("t000_banner_count").setSource(key)
                    .setValue(String.valueOf(bannerPager.getCountsMap().get(key))).upload();
        }
    }

    // Private member variables
    private Rect optionPadding;         // Padding rectangle for choice options
    /**
     * Static and mutated in initViews, so this default only holds until legacy mode first sets it
     * to 1.
     */
    private static int initialSelection = -1;   // Default selected choice ID
    private String userName;            // Cached user name label
    private String signName;            // Cached sign name label
    private String positiveLabel;       // Label for positive option
    private String negativeLabel;       // Label for negative option
    private View footerView;

    // Choice button views
    private TextView positiveOption;
    private TextView negativeOption;

    // Choice selector controller for toggling selection
    private ChoiceSelector<View> choiceGroup;

    /**
     * 用户id
     */
    private String userId;          // 用户id
}
