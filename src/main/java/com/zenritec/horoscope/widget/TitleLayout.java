/*
 * A shared title bar built from a FrameLayout that inflates its own child layout, with a left
 * button, a right button, a dot marker and a title text. The two-argument constructor reads the
 * left icon, title text and background colour from XML attributes. onFinishInflate then inflates
 * the children, binds them, and applies those stored values. The public setters act directly on
 * the child views, so they need onFinishInflate to have run first. Clicks on the three children go
 * through onClick to an optional OnTitleClickListener. Right and title clicks are dropped when
 * AppUtils2.isDoubleClick returns true.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.HoroscopeAppSupport;
import com.zenritec.horoscope.utils.AppUtils2;
import com.zenritec.horoscope.utils.DateFormatUtils;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.utils.ViewUtils;

/**
 * 公用的标题栏，仅用于嵌入一般公用的标题栏
 */

public class TitleLayout extends FrameLayout implements View.OnClickListener {

    private ImageButton leftButton;
    private ImageButton rightButton;
    private View dotView;

    private OnTitleClickListener clickListener;
    private TextView titleView;

    private int leftIconRes;
    private String titleText;
    private int barColor;

    /**
     * No attributes are read here, so the icon resource and colour stay 0 and the title stays
     * null.
     */
    public TitleLayout(Context context) {
        super(context);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, HoroscopeAppSupport.Styleable.TitleLayout);
        // Indices: 0 = left icon, 1 = title text, 2 = background color
        leftIconRes = typedArray.getResourceId(0, R.drawable.p1);
        // getString returns null when the attribute is absent, which leaves the title empty.
        titleText = typedArray.getString(1);
        // The colour falls back to the one DateFormatUtils.getColorRes returns for R.color.bn.
        barColor = typedArray.getColor(2, DateFormatUtils.getColorRes(R.color.bn));
        // Recycled only after all three reads, since the TypedArray cannot be used after this.
        typedArray.recycle();
    }


    /**
     * Children exist only after this inflate, so the stored attribute values can be applied only
     * at this point.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.eg, this);
        leftButton = (ImageButton) findViewById(R.id.vh);
        rightButton = (ImageButton) findViewById(R.id.vi);
        dotView = findViewById(R.id.vk);
        titleView = (TextView) findViewById(R.id.vj);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        titleView.setOnClickListener(this);

        leftButton.setImageResource(leftIconRes);
        titleView.setText(titleText);
        setBackgroundColor(barColor);
    }


    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    public void setTitleColor(@ColorInt int color) {
        titleView.setTextColor(color);
    }

    /**
     * Returns an empty string rather than null when the title has no text.
     */
    public String getTitleText() {
        return titleView.getText() == null ? "" : titleView.getText().toString();
    }

    public void setLeftRes(int resId) {
        leftButton.setImageResource(resId);
    }

    public void setLeftResColor(@ColorInt int color) {
        leftButton.setColorFilter(color);
    }

    /**
     * Setting an icon also makes the right button visible.
     */
    public void setRightRes(int resId) {
        setRightVisible(true);
        rightButton.setImageResource(resId);
    }

    public void setRightSelected(boolean selected) {
        rightButton.setSelected(selected);
    }

    public void enableRightButton() {
        rightButton.setEnabled(true);
    }

    public void setRightVisible(boolean visible) {
        rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLeftVisible(boolean visible) {
        leftButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setDotVisibility(boolean visible) {
        dotView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Clears any arrow that setTitleWithIcon added, along with every other compound drawable.
     */
    public void setTitleWithoutIcon(@StringRes int resId) {
        titleView.setText(resId);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Puts the icon after the text in reading order, hides the right button, and recentres the
     * title with a 22 dp margin.
     */
    public void setTitleWithIcon(String title) {
        titleView.setText(title);
        // Compound drawable sides are absolute, so RTL needs the icon on the left and LTR on the
        // right.
        if (ViewUtils.isRtlLayout()) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qj, 0, 0, 0);
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.qj, 0);
        }
        rightButton.setVisibility(GONE);
        // The title's current params are copied so its size is kept while gravity and margins
        // change.
        LayoutParams layoutParams = new LayoutParams(titleView.getLayoutParams());
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.rightMargin = ScreenUtils.dp2px(22f);
        // setMarginEnd exists from API 17, so older versions get only the right margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.setMarginEnd(layoutParams.rightMargin);
        }
        titleView.setLayoutParams(layoutParams);
    }

    public void setTitlePadding(int left, int top, int right, int bottom) {
        titleView.setPadding(left, top, right, bottom);
    }

    public TextView getTvTitle() {
        return titleView;
    }

    /**
     * Children are told apart by id; a click is ignored when no listener is set.
     */
    @Override
    public void onClick(View view) {
        if (clickListener == null) return;
        switch (view.getId()) {
            case R.id.vh:
                clickListener.onLeftClick(view);
                break;
            case R.id.vi:
                // The left click is not guarded against repeats, but right and title clicks are.
                if (!AppUtils2.isDoubleClick()) {
                    clickListener.onRightClick(view);
                }
                break;
            case R.id.vj:
                if (!AppUtils2.isDoubleClick()) {
                    clickListener.onTitleClick(view);
                }
                break;
        }
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.clickListener = onTitleClickListener;
    }

    /**
     * Empty implementations so a caller overrides only the clicks it handles.
     */
    public static abstract class TitleClickAdapter implements OnTitleClickListener {
        @Override
        public void onLeftClick(View v) {
        }

        @Override
        public void onRightClick(View v) {
        }

        @Override
        public void onTitleClick(View v) {
        }

    }

    public interface OnTitleClickListener {
        void onLeftClick(View v);

        void onRightClick(View v);

        void onTitleClick(View v);

    }

}
