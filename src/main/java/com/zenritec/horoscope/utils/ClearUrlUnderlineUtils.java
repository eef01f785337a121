/*
 * Replaces every URLSpan in a TextView's text with a subclass that draws links without an
 * underline. In privacy mode, every tap goes to the in-app WebActivity with a fixed privacy policy
 * address instead of the link's own URL. The TextView's text must already be a Spannable, or the
 * cast throws ClassCastException.
 */
package com.zenritec.horoscope.utils;

import android.content.Intent;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.activity.WebActivity;

public class ClearUrlUnderlineUtils {

    public static void removeUnderline(TextView text, boolean isPrivacyPage) {
        Spannable s = (Spannable) text.getText();
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span: spans) {
            // Start and end are read before removeSpan, since a removed span no longer reports its
            // position. The replacement keeps the same URL and range.
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL(), isPrivacyPage);
            s.setSpan(span, start, end, 0);
        }
        text.setText(s);
    }

    private static class URLSpanNoUnderline extends URLSpan {

        private boolean openPrivacyPage;

        URLSpanNoUnderline(String url, boolean openPrivacyPage) {
            super(url);
            this.openPrivacyPage = openPrivacyPage;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if(openPrivacyPage) {
                openPrivacyPolicy();
            } else {
                super.onClick(widget);
            }
        }

        private void openPrivacyPolicy(){
            Intent intent = new Intent(HoroscopeApp.getAppContext(), WebActivity.class);
            // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to
            // start WebActivity from it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra_url", "http://static.example/policy/privacy.html");
            HoroscopeApp.getAppContext().startActivity(intent);
        }
    }

}
