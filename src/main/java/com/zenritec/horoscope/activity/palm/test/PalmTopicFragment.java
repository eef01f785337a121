/*
 * Builds a palm line result page in code, without a layout file: a vertical LinearLayout holding
 * an optional bold title, an optional icon and the body text, wrapped in a ScrollView.
 * newInstanceWithArgs stores the title, topic index and content in the arguments. onCreateView
 * turns the topic index into an icon resource through DateFormatUtils.getScoreIcon and hands all
 * three to buildTextPage. PalmTestResultFragment calls buildTextPage too, with no title and no
 * icon.
 */
package com.zenritec.horoscope.activity.palm.test;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenritec.horoscope.activity.BaseFragment;
import com.zenritec.horoscope.utils.DateFormatUtils;
import com.zenritec.horoscope.utils.ScreenUtils;

/**
 * "What your ... represents": a saved palm line result, with the line's icon and its text.
 */
public class PalmTopicFragment extends BaseFragment {

    public static Fragment newInstanceWithArgs(String title, int topicIndex, String content, boolean fromCollect) {
        PalmTopicFragment fragment = new PalmTopicFragment();
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        args.putInt("TOPIC", topicIndex);
        args.putString("CONTENT", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // If getScoreIcon gives 0 for this TOPIC, the page is built without an icon.
        return buildTextPage(getContext(), args.getString("TITLE"),
                DateFormatUtils.getScoreIcon(args.getInt("TOPIC"), 0), args.getString("CONTENT"));
    }

    /**
     * A scrolling page with an optional title and icon (0 for none) above the text.
     */
    static View buildTextPage(Context context, String title, int iconRes, String content) {
        // The same 16 dp, converted to pixels, pads the page on all sides and pads the icon above
        // and below.
        int padding = ScreenUtils.dp2px(16);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(padding, padding, padding, padding);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setTextSize(20);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setText(title);
            page.addView(titleView);
        }
        if (iconRes != 0) {
            ImageView iconView = new ImageView(context);
            iconView.setImageResource(iconRes);
            iconView.setPadding(0, padding, 0, padding);
            page.addView(iconView);
        }
        TextView contentView = new TextView(context);
        // TextView.setTextSize takes scaled pixels, so both 20 and 16 follow the user's font size
        // setting.
        contentView.setTextSize(16);
        contentView.setText(content);
        page.addView(contentView);

        // A ScrollView takes a single direct child, which is why all views go into the
        // LinearLayout first.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(page);
        return scrollView;
    }
}
