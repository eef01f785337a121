/*
 * Binds a home-screen entry's icon, title and subtitle, and logs an impression event chosen by
 * category. Categories 55 and 56 get a tag image appended to the title. setTaggedText posts that
 * work to the title view so it runs after the view has a measured width, then decides whether to
 * wrap the title before attaching a CenteredImageSpan.
 */
package com.zenritec.horoscope.widget.card;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.engine.LanguageManager;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.model.horoscope.SubtitleIconProvider;
import com.zenritec.horoscope.utils.CenteredImageSpan;

public class HomeEntryHolder extends BaseHolder<SubtitleIconProvider> {

    private TextView subtitleText;
    private TextView titleText;
    private ImageView iconImage;

    public HomeEntryHolder(ViewGroup parent) {
        super(parent, R.layout.fs);
    }

    @Override
    public void bindViews(View itemView) {
        iconImage = itemView.findViewById(R.id.y0);
        titleText = itemView.findViewById(R.id.hu);
        subtitleText = itemView.findViewById(R.id.n9);
    }

    @Override
    public void bind(SubtitleIconProvider item, int pos) {
        iconImage.setImageResource(item.getTitleSubtitleIcon().getIconRes());
        // This plain title is replaced just below, either at once or, for tagged categories, when
        // the posted runnable runs.
        titleText.setText(item.getTitleSubtitleIcon().getTitle());
        subtitleText.setText(item.getTitleSubtitleIcon().getSubtitle());

        String title = item.getTitleSubtitleIcon().getTitle();
        if (item.getCategory() == 55 || item.getCategory() == 56) {
            // An ImageSpan needs the drawable's bounds set to size it; the intrinsic size keeps
            // the tag at its natural dimensions.
            Drawable tagDrawable = HoroscopeApp.getAppContext().getResources().getDrawable(R.drawable.s7);
            tagDrawable.setBounds(0, 0, tagDrawable.getIntrinsicWidth(), tagDrawable.getIntrinsicHeight());
            setTaggedText(title, tagDrawable);
        } else {
            titleText.setText(title);
        }

        trackEntry(item.getCategory());
    }

    private void setTaggedText(final String str, final Drawable tagDrawable) {
        // Posting defers the work until after layout, so getWidth() returns the laid-out width
        // rather than 0 for a view not yet measured.
        titleText.post(new Runnable() {
            @Override
            public void run() {
                String title = str.trim();

                // The five characters after the leading space are placeholders that the image span
                // draws over.
                String key = " [tag]";
                //测量文字所需要的长度
                float tarLength = titleText.getPaint().measureText(title + key);

                if (tarLength >= titleText.getWidth()) {
                    //如果长度超过文本控件的TextView的长度，并且字符串中有空格，就按照空格进行换行
                    if (title.contains(" ") && !LanguageManager.isEnglish() && !LanguageManager.isKorean()
                                && LanguageManager.isSupportedLanguage(LanguageManager.getCurrentLanguage())) {
                        // The title is split at its last space only, so "Know Your Age" becomes
                        // "Know Your" and "Age" on two lines; English, Korean and unsupported
                        // languages never take this branch.
                        title = title.substring(0, title.lastIndexOf(" "))
                                    + "\n" + title.substring(title.lastIndexOf(" ") + 1);
                    } else {//否则重新设置TextView的最大宽度
                        titleText.setMaxWidth((int) tarLength);
                    }
                }

                SpannableString spanStr = new SpannableString(title + key);
                ImageSpan span = new CenteredImageSpan(tagDrawable);
                // The span runs from title.length() + 1 to title.length() + 6, skipping the space;
                // for "Age" that is indices 4 to 9, the whole "[tag]". An inserted "\n" is counted
                // in title.length(), so the offsets still match the built string.
                spanStr.setSpan(span, title.length() + 1, title.length() + key.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                titleText.setText(spanStr);
            }
        });
    }

    /**
     * Only the listed categories log an impression; any other category logs nothing.
     */
    private void trackEntry(int id) {
        switch (id) {
            case 37:
                logEvent("f000_home_horoscope");
                break;
            case 39:
                logEvent("f000_home_read");
                break;
            case 51:
                logEvent("f000_home_baby");
                break;
            case 52:
                logEvent("f000_home_ethnicity");
                break;
            case 53:
                logEvent("f000_home_future_teller");
                break;
            case 55:
                logEvent("f000_home_age");
                break;
            case 56:
                logEvent("f000_home_sex");
                break;

            case 62:
                logEvent("f000_home_foreigner");
                break;

        }
    }

    private void logEvent(String event) {
        StatisticsUploader.getInstance().newBuilder(event).upload();
    }
}
