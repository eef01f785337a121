/*
 * Dialog policy that offers two purchase options, keyed 1 and -1, and buys the selected one when
 * the confirm view is tapped. initViews fills the page from PrivilegeCatalog.buildPremiumPromo,
 * binds the price tiers into a LinearLayout and starts a looping hint animation. It then runs
 * setupViews, which builds the labels, names and padding that the selector callbacks read, before
 * setupChoiceGroup, which ends by selecting an option. The ChoiceSelector drives onSelect and
 * onDeselect. These restyle an option as an expanded two-line block or a collapsed single line,
 * and the selected option refreshes the policy text through PrivacyLinks. onClick maps option
 * views to selector keys, and onConfirmClick turns the last selection into onBuyMonthly or
 * onBuyTrial.
 */
package com.zenritec.horoscope.activity.premium.policy;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.premium.helper.PrivacyLinks;
import com.zenritec.horoscope.activity.premium.offer.CategoryProduct;
import com.zenritec.horoscope.activity.premium.offer.FutureProduct;
import com.zenritec.horoscope.activity.premium.offer.PremiumProductBase;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.horoscope.PrivilegeCatalog;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.entity.premium.PremiumProduct;
import com.zenritec.horoscope.utils.PaintStyleSpan;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.utils.ViewUtils;
import com.zenritec.horoscope.utils.helper.ChoiceSelector;
import com.zenritec.horoscope.widget.ItemListBuilder;

import java.util.List;

public class ChoicePremiumPolicy extends BaseDialogPolicy implements
        View.OnClickListener, ChoiceSelector.ChoiceListener<View> {

    private TextView optionOneView;
    private TextView optionTwoView;
    private View animatedView;
    private ChoiceSelector<View> choiceGroup;
    private String firstName;
    private String secondName;
    private String firstLabel;
    private String secondLabel;
    private Rect padding;

    /**
     * Static, so the value is shared by every instance in the process. -1 is the starting key, and
     * setupViews sets 1 only in the reversed layout.
     */
    private static int selectedChoice = -1;
    /**
     * Binds each price tier to a row: the tier's level is used as the background resource and its
     * label fills the text.
     */
    private ItemListBuilder.SimpleItemBinder<PremiumProduct.PriceTier> priceAdapter = new ItemListBuilder.SimpleItemBinder<PremiumProduct.PriceTier>() {
        @Override
        public int layoutFor(int position) {
            return R.layout.gg;
        }

        @Override
        public void bindItem(@NonNull View item, PremiumProduct.PriceTier data) {
            ViewUtils.setBackgroundResourceById(item, R.id.a0j, data.level);
            ViewUtils.setTextById(item, R.id.a0k, data.label);
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.d9;
    }

    @Override
    public void initViews() {
        // onIntroShown runs before the promo data is checked, so it fires even when the dialog
        // then dismisses itself.
        getPremiumPage().onIntroShown();

        ViewGroup parent = getContentView();
        PremiumProduct data = PrivilegeCatalog.buildPremiumPromo(getEntrance());
        // With no promo data the dialog removes itself before any view or field below is set up.
        if (data == null) {
            dismissSafely();
            return;
        }

        // The product's quantity value is used as the background resource of R.id.r_.
        ViewUtils.setBackgroundResourceById(parent, R.id.r_, data.getQuantity());
        ViewUtils.setTextById(parent, R.id.hu, data.getTitle());
        ViewUtils.setTextById(parent, R.id.qs, data.getCurrency());
        ViewUtils.setTextById(parent, R.id.ra, data.getDescription());

        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.rc);
        ItemListBuilder.create(parentLayout, priceAdapter).setItems(data.getTiers());
        // Both ids route to onClick: R.id.hv closes the dialog, and R.id.qs, which also shows the
        // currency text, confirms the purchase.
        ViewUtils.setClickListeners(parent, this, getChoiceViewIds());

        animatedView = findViewById(R.id.rg);
        startHintAnimation();

        setupViews();
        setupChoiceGroup();

        // update default policy text
        PrivacyLinks.applyPolicyTextDefaultColor(getContentView(), formatTitle(selectedChoice), 3);
    }

    private void startHintAnimation() {
        // Each 600 ms cycle moves the view from 0 to -15dp and back, repeating without end. The
        // animator is stored as the view's tag.
        ObjectAnimator animator = ObjectAnimator.ofFloat(animatedView, "translationX", 0f, -ScreenUtils.dp2px(15), 0f);
        animatedView.setTag(animator);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(600L);
        animator.start();
    }

    /**
     * Picks one of four format strings: expired users or others, and choice 1, formatted with the
     * encoded primary key, or any other choice, formatted with the secondary key value. For
     * example, formatTitle(-1) for a non-expired user formats R.string.r5 with
     * getSecondaryKeyValue.
     */
    private String formatTitle(int choice) {
        if (SubscriptionManager.getInstance().isExpiredUser()) {
            return choice == 1
                    ? String.format(StringUtils.getStringById(R.string.r3), getPremiumPage().getEncodedPrimaryKey())
                    : String.format(StringUtils.getStringById(R.string.r6), getPremiumPage().getSecondaryKeyValue());
        } else {
            return choice == 1
                    ? String.format(StringUtils.getStringById(R.string.r2), getPremiumPage().getEncodedPrimaryKey())
                    : String.format(StringUtils.getStringById(R.string.r5), getPremiumPage().getSecondaryKeyValue());
        }
    }

    private int[] getChoiceViewIds() {
        return new int[]{
                R.id.hv,
                R.id.qs
        };
    }

    private void setupViews() {
        // In the reversed layout the two option views swap ids and option 1 starts selected.
        // Otherwise R.id.rd holds option 1 and R.id.re holds option 2.
        if (isReversed()) {
            optionTwoView = (TextView) findViewById(R.id.rd);
            optionOneView = (TextView) findViewById(R.id.re);
            selectedChoice = 1;
        } else {
            optionTwoView = (TextView) findViewById(R.id.re);
            optionOneView = (TextView) findViewById(R.id.rd);
        }
        optionTwoView.setOnClickListener(this);
        optionOneView.setOnClickListener(this);

        firstName = getPremiumPage().getEncodedPrimaryKey();
        secondName = getPremiumPage().getSecondaryKeyValue();
        // Normally option 1 shows vb formatted with the first name. Option 2 shows vf with the
        // second name only for expired users, and the plain f5 text otherwise. The reversed branch
        // mirrors this with the roles swapped.
        if (isReversed()) {
            secondLabel = StringUtils.getStringById(R.string.vf);
            secondLabel = String.format(secondLabel, secondName);

            if (SubscriptionManager.getInstance().isExpiredUser()) {
                firstLabel = StringUtils.getStringById(R.string.vb);
                firstLabel = String.format(firstLabel, firstName);
            } else {
                firstLabel = StringUtils.getStringById(R.string.f5);
            }
        } else {
            firstLabel = StringUtils.getStringById(R.string.vb);
            firstLabel = String.format(firstLabel, firstName);

            if (SubscriptionManager.getInstance().isExpiredUser()) {
                secondLabel = StringUtils.getStringById(R.string.vf);
                secondLabel = String.format(secondLabel, secondName);
            } else {
                secondLabel = StringUtils.getStringById(R.string.f5);
            }
        }
        // Insets are left 18dp, top 5dp, right 15dp and bottom 8dp. onSelect applies all four,
        // while onDeselect keeps only left and right.
        padding = new Rect(ScreenUtils.dp2px(18), ScreenUtils.dp2px(5),
                ScreenUtils.dp2px(15), ScreenUtils.dp2px(8));
    }

    private void setupChoiceGroup() {
        // Key 1 maps to optionOneView and -1 to optionTwoView; onClick and onConfirmClick rely on
        // exactly these two keys.
        choiceGroup = new ChoiceSelector<>();
        choiceGroup.addTag(1, optionOneView);
        choiceGroup.addTag(-1, optionTwoView);

        choiceGroup.setListener(this);
        choiceGroup.reset();

        // After the reset, the stored selectedChoice is selected: -1 unless the reversed layout
        // set 1.
        choiceGroup.select(selectedChoice);
    }

    // ChoiceSelector.ChoiceListener
    @Override
    public boolean onSelect(int choice, List<View> items) {
        // Only the first view registered under the key is restyled.
        TextView v = (TextView) items.get(0);
        v.setBackgroundResource(R.drawable.g5);
        ViewUtils.setStartDrawable(v, R.drawable.t0);

        // The header line is the choice's label. The detail line is picked by key and expiry: for
        // example, choice 1 for an expired user formats v_ with firstName.
        String firstDesc = choice == 1 ? firstLabel : secondLabel;
        String detail;

        if (choice == 1) {
            detail = SubscriptionManager.getInstance().isExpiredUser()
                    ? formatString(R.string.v_, firstName)
                    : formatString(R.string.va, firstName);
        } else {
            detail = SubscriptionManager.getInstance().isExpiredUser()
                    ? formatString(R.string.q_, secondName)
                    : formatString(R.string.vc, secondName);
        }

        // A newline joins the header and the detail. buildHighlightedText styles [0,
        // firstDesc.length) as the header and the rest, newline included, as the detail.
        String desc = firstDesc + "\n" + detail;

        // The header text size is 14dp, or 12dp when the header does not fit. dpOffset is the
        // detail text size in pixels: 8dp, or 10dp for choice -1 in the reversed layout.
        int size = measureTextSize(firstDesc);
        int dpOffset = isReversed() ? ScreenUtils.dp2px(choice == 1 ? 8 : 10) : ScreenUtils.dp2px(8);
        CharSequence sb = buildHighlightedText(size, dpOffset, firstDesc, desc);
        v.setText(sb);

        ViewGroup.LayoutParams params = v.getLayoutParams();
        // Switches from the fixed 38dp height set in onDeselect to wrap content so both lines fit,
        // with a floor of 60dp.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        v.setMinimumHeight(ScreenUtils.dp2px(60));
        v.setPadding(padding.left, padding.top, padding.right, padding.bottom);

        // Keeps the policy text in step with the newly selected option.
        PrivacyLinks.applyPolicyTextDefaultColor(getContentView(), formatTitle(choice), 3);
        return true;
    }

    @Override
    public boolean onDeselect(int choice, List<View> items) {
        TextView v = (TextView) items.get(0);
        // Collapsed style: no background, grey 14dp text showing only the label, and a fixed 38dp
        // height with no vertical padding.
        v.setBackground(null);
        v.setTextColor(0xffc2c2c2);
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        v.setText(choice == 1 ? firstLabel : secondLabel);
        ViewUtils.setStartDrawable(v, R.drawable.sz);

        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.height = ScreenUtils.dp2px(38);
        v.setPadding(padding.left, 0, padding.right, 0);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Option view ids are turned into selector keys, swapped when reversed. In the normal
        // layout R.id.rd selects 1 and R.id.re selects -1.
        boolean reversed = isReversed();
        switch (v.getId()) {
            case R.id.qs:
                onConfirmClick();
                break;
            case R.id.hv: {
                PremiumProductBase page = getPremiumPage();
                // Close analytics depend on the page type. FutureProduct pages also log an extra
                // flag, "1" for expired users and "0" otherwise.
                if (page instanceof FutureProduct) {
                    logEventWithValue("c000_premium_internal_close",
                            "3",
                            SubscriptionManager.getInstance().isExpiredUser() ? "1" : "0");
                    trackEventWithValue("c000_premium_instruct_close", "1");
                } else if (page instanceof CategoryProduct) {
                    trackEventWithValue("c000_premium_instruct_close", "2");
                }
                getFragment().dismissAllowingStateLoss();
                break;
            }
            case R.id.rd:
                choiceGroup.select(reversed ? -1 : 1);
                break;
            case R.id.re:
                choiceGroup.select(reversed ? 1 : -1);
                break;
        }
    }

    private void onConfirmClick() {
        // Any value other than 1 or -1 is treated as -1, so confirm then starts the trial
        // purchase.
        int select = choiceGroup.getLastSelected();
        if (select != 1 && select != -1) {
            select = -1;
        }
        if (select == 1) {
            getPremiumPage().onBuyMonthly();
        } else {
            getPremiumPage().onBuyTrial();
        }
    }

    /**
     * Sizes are in pixels. Both spans are exclusive at each end, so text inserted at a boundary
     * takes neither style.
     */
    private CharSequence buildHighlightedText(int firstSize, int secondSize, String firstDesc, String desc) {
        SpannableString string = new SpannableString(desc);
        PaintStyleSpan one = new PaintStyleSpan() {
            @Override
            public void applyToPaint(@NonNull TextPaint paint) {
                paint.setColor(0xff5a5a5a);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setTextSize(firstSize);
            }
        };
        PaintStyleSpan two = new PaintStyleSpan() {
            @Override
            public void applyToPaint(@NonNull TextPaint paint) {
                paint.setColor(0xff7d7d7d);
                paint.setTypeface(Typeface.DEFAULT);
                paint.setTextSize(secondSize);
            }
        };
        string.setSpan(one, 0, firstDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(two, firstDesc.length(), desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    /**
     * Measures the header with a fresh paint at 14dp and compares its pixel width with the screen
     * width minus 100dp. For example, if dp2px(100) is 300 px on a 1080 px screen, max is 780, and
     * an 800 px header gets the 12dp size.
     */
    private int measureTextSize(String firstDesc) {
        Rect bounds = new Rect();
        int defaultSize = ScreenUtils.dp2px(14);
        int smallSize = ScreenUtils.dp2px(12);

        int max = ScreenUtils.screenWidth - ScreenUtils.dp2px(100);
        TextPaint paint = new TextPaint();
        paint.setTextSize(defaultSize);
        paint.getTextBounds(firstDesc, 0, firstDesc.length(), bounds);

        return bounds.width() < max ? defaultSize : smallSize;
    }

    private String formatString(int resId, Object... args) {
        return String.format(StringUtils.getStringById(resId), args);
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public boolean isLoading() {
        PremiumProductBase page = getPremiumPage();
        if (page instanceof FutureProduct) {
            logEventWithValue("c000_premium_internal_close",
                    "3",
                    SubscriptionManager.getInstance().isExpiredUser() ? "1" : "0");
        }
        return super.isLoading();
    }

    @Override
    public void trackEventWithValue(String event, String value) {
        StatisticsUploader.getInstance()
                .newBuilder(event)
                .setValue(value)
                .upload();
    }

    /**
     * Same as trackEventWithValue, but also attaches an extra field.
     */
    public void logEventWithValue(String event, String param, String extra) {
        StatisticsUploader.getInstance().newBuilder(event)
                .setValue(param)
                .setExtra(extra)
                .upload();
    }

    /**
     * Every reversed branch in this class depends on this result.
     */
    private boolean isReversed() {
        return false;
    }
}
