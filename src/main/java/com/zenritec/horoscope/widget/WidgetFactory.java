/*
 * Builds three preset buttons in code, each with FrameLayout params: a grey action button at the
 * bottom-left, a button along the bottom that fills the space to its right, and a close button
 * near the top-left. The two text buttons store their action int as the view tag and use the
 * listener passed in, so one shared listener can tell them apart with getTag.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.utils.StringUtils;

import static com.zenritec.horoscope.utils.ScreenUtils.dp2px;

public class WidgetFactory {

    public static TextView createActionButton(int action, View.OnClickListener listener) {
        // Built with the application context, so no activity theme applies to the button.
        TextView button = new TextView(HoroscopeApp.getAppContext());

        // 96 × 56 dp; the full-width button's 96 dp start margin equals this width, so the two sit
        // side by side along the bottom.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp2px(96), dp2px(56));
        params.gravity = Gravity.START | Gravity.BOTTOM;
        button.setBackgroundColor(0xffd3d3d3);
        button.setGravity(Gravity.CENTER);
        button.setText(StringUtils.getStringById(R.string.cb));
        button.setTextColor(0xffffffff);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        button.setEllipsize(TextUtils.TruncateAt.END);
        button.setMaxLines(1);
        button.setLayoutParams(params);
        // The action is boxed as an Integer tag for the click listener to read back.
        button.setTag(action);
        button.setOnClickListener(listener);

        return button;
    }

    public static TextView createFullWidthButton(int action, View.OnClickListener listener) {
        TextView button = new TextView(HoroscopeApp.getAppContext());

        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dp2px(56));
        params.leftMargin = dp2px(96);
        // setMarginStart exists only from API 17, so older versions rely on leftMargin alone; on
        // 17 and later the start margin follows layout direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.setMarginStart(params.leftMargin);
        }
        params.gravity = Gravity.END | Gravity.BOTTOM;
        button.setBackgroundResource(R.drawable.bb);
        button.setGravity(Gravity.CENTER);
        button.setText(StringUtils.getStringById(R.string.to));
        button.setTextColor(0xffffffff);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        button.setLayoutParams(params);
        button.setTag(action);
        button.setOnClickListener(listener);

        return button;
    }

    public static ImageButton createCloseButton(Context context) {
        ImageButton button = new ImageButton(context);

        // A 44 dp button with 12 dp padding on each side leaves 44 − 2 × 12 = 20 dp for the icon.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp2px(44), dp2px(44));
        final int padding = dp2px(12);
        params.topMargin = dp2px(15);
        params.leftMargin = dp2px(2);
        button.setPadding(padding, padding, padding, padding);
        button.setBackgroundResource(R.drawable.cg);
        button.setImageResource(R.drawable.o1);
        button.setLayoutParams(params);

        return button;
    }
}
