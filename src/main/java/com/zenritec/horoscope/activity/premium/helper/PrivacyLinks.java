/*
 * Static helpers for the premium screens: a gate that opens a dialog, a scroll-end check, and a
 * builder that turns one formatted sentence into three tappable, underlined labels.
 * applyPolicyTextColored formats the three labels into a single string and paints all of it in one
 * color and size. It then lays a ClickableSpan over each label, and a click on any of them uploads
 * a statistics event through trackEvent and opens a page in WebActivity. The caller's source value
 * is carried from the public methods through the spans into trackEvent.
 */
package com.zenritec.horoscope.activity.premium.helper;

import android.support.v4.widget.NestedScrollView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.WebActivity;
import com.zenritec.horoscope.activity.premium.PremiumDialogController;
import com.zenritec.horoscope.engine.EngineConfig;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.utils.PaintStyleSpan;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.utils.StringUtils;

public class PrivacyLinks {
    public static boolean showOnResume;

    /**
     * Opens the dialog and returns true only for a user who is not expired when the config enables
     * it; the caller's flag is stored in the static field just before the dialog opens.
     */
    public static boolean showPremiumIfNeeded(boolean showOnResume) {
        if (!SubscriptionManager.getInstance().isExpiredUser() && EngineConfig.getInstance().isRetainPremiumOnStart()) {
            PrivacyLinks.showOnResume = showOnResume;
            PremiumDialogController.showPolicy11Dialog();
            return true;
        }
        return false;
    }

    public static boolean isScrolledToBottom(NestedScrollView scrollView) {
        // The scrolled bottom edge has to match the first child's height exactly. With a child
        // 1200 tall and a viewport 800 tall, scrollY 400 gives true and 399 gives false. With no
        // child, the method returns false without calling getChildAt(0).
        return scrollView.getChildCount() != 0 && scrollView.getScrollY() + scrollView.getHeight() == scrollView.getChildAt(0).getHeight();
    }

    private static void trackEvent(String eventId, int source) {
        // Maps the caller's source onto a reported source: -1 gives "4", 1 and 6 give "1", 2, 3,
        // 12 and 26 give "3", and 11 gives "2". Any other source, such as 5, leaves this null, and
        // nothing is uploaded.
        String webSource = null;
        switch (source) {
            case -1:
                webSource = "4";
                break;
            case 1:
            case 6:
                webSource = "1";
                break;
            case 2:
            case 3:
            case 12:
            case 26:
                webSource = "3";
                break;
            case 11:
                webSource = "2";
                break;
            default:
                break;
        }
        if (webSource != null) {
            StatisticsUploader.getInstance().newBuilder(eventId).setSource(webSource).upload();
        }
    }

    public static void applyPolicyText(View view, final int source) {
        applyPolicyTextDefaultColor(view, "", source);
    }

    public static void applyPolicyTextColored(View view, String text, final int color, final int source) {
        final int textSize = ScreenUtils.dp2px(11);
        String privacyStr = StringUtils.getStringById(R.string.sq);
        String termsStr = StringUtils.getStringById(R.string.w8);
        String disclaimerStr = StringUtils.getStringById(R.string.dm);

        String format = StringUtils.getStringById(R.string.r7);
        String str = String.format(format, privacyStr, termsStr, disclaimerStr);
        // A non-empty prefix is joined to the sentence with one space; applyPolicyText passes "",
        // so it adds no prefix.
        if (!text.equals("")) {
            String str_2 = " ";
            str = text + str_2 + str;
        }

        // Offsets are taken after prefixing, so they include the prefix: with the prefix "Hi",
        // each label starts three characters later than in the bare sentence. indexOf finds the
        // first occurrence of each label.
        int privacyStart = str.indexOf(privacyStr);
        int termsStart = str.indexOf(termsStr);
        int disclaimerStart = str.indexOf(disclaimerStr);


        SpannableString spannableString = new SpannableString(str);

        spannableString.setSpan(new PaintStyleSpan() {

            @Override
            public void applyToPaint(TextPaint ds) {
                ds.setColor(color);
                ds.setTextSize(textSize);
            }
        }, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(createPolicyLink(1, source), privacyStart, privacyStart + privacyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(createPolicyLink(2, source), termsStart, termsStart + termsStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(createPolicyLink(3, source), disclaimerStart, disclaimerStart + disclaimerStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The spans only respond to taps once LinkMovementMethod is set; a layout with no view of
        // this id makes the call throw.
        TextView privacyView = view.findViewById(R.id.qx);
        if (privacyView != null) {
            privacyView.setText(spannableString);
            privacyView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            throw new RuntimeException("Your privacy view id should be set to {R.id.tv_privacy}");
        }

    }

    public static void applyPolicyTextDefaultColor(View view, String text, final int source) {
        applyPolicyTextColored(view, text, 0xFF999999, source);
    }

    /**
     * type selects which page opens and which event is logged; a type other than 1, 2 or 3 makes
     * the click do nothing.
     */
    private static ClickableSpan createPolicyLink(final int type, final int source) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                switch (type) {
                    case 1:
                        trackEvent("c000_premium_privacy", source);
                        WebActivity.open(widget.getContext(), "http://docs.example/policy/privacy.html", StringUtils.getStringById(R.string.sq));
                        break;
                    case 2:
                        trackEvent("c000_premium_terms", source);
                        WebActivity.open(widget.getContext(), "http://docs.example/policy/service.html", StringUtils.getStringById(R.string.w8));
                        break;
                    case 3:
                        trackEvent("c000_premium_cancel", source);
                        WebActivity.open(widget.getContext(), "http://docs.example/policy/disclaimer.html", StringUtils.getStringById(R.string.dl));
                }
            }

            // Skipping super means ClickableSpan's default link color is not applied here; the
            // label only gains an underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
    }


}
