/*
 * Binds a TraitCard to an expandable card with a title, an optional icon and up to two labelled
 * rates, each shown as a percent and a progress bar. It builds on ExpandableTextHolder: bindViews
 * and bind call the parent first, and bindViews sets the expandable text's max line count to 3.
 * Each bind reports a topic view labelled with the card title. An arrow click may report an expand
 * event before it toggles the text.
 */
package com.zenritec.horoscope.widget.card;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.palm.scan.mode.ScanMode;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.model.horoscope.TraitCard;

public class ExpandableRateHolder extends ExpandableTextHolder<TraitCard> {

    private ImageView iconView;
    private TextView titleView;
    private TextView percent1;
    private TextView percent2;
    private TextView valueView1;
    private TextView valueView2;
    private ProgressBar progress1;
    private ProgressBar progress2;

    /**
     * Title of the last bound card, kept for getTitle so that the statistics events carry the card
     * now on screen.
     */
    private String currentTitle;

    public ExpandableRateHolder(ViewGroup itemView) {
        super(itemView, R.layout.gz);
    }

    @Override
    public void bindViews(View itemView) {
        super.bindViews(itemView);
        iconView = itemView.findViewById(R.id.y0);
        titleView = itemView.findViewById(R.id.hu);
        valueView1 = itemView.findViewById(R.id.a1o);
        valueView2 = itemView.findViewById(R.id.a1r);
        progress1 = itemView.findViewById(R.id.a1q);
        progress2 = itemView.findViewById(R.id.a1t);
        percent1 = itemView.findViewById(R.id.a1p);
        percent2 = itemView.findViewById(R.id.a1s);

        expandableText.setMaxLineCount(3);
    }

    @Override
    public void bind(final TraitCard item, int position) {
        super.bind(item, position);
        titleView.setText(item.getTitle());
        currentTitle = item.getTitle();
        int icon = item.getIconRes();

        // An icon resource of 0 means the card has no icon, so the icon view is hidden instead of
        // loaded.
        if (icon != 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(icon);
        } else {
            arrowIcon.setEnabled(true);
            iconView.setVisibility(View.GONE);
        }

        // Rate views without a matching rate are cleared, so a recycled view shows nothing stale.
        if (item.getRates().size() >= 1) {
            valueView1.setText(item.getRates().get(0).label);
            // The value is cast to int, which drops any fraction, so 72.9 shows as 72. The percent
            // sign is wrapped in small tags so it renders smaller than the number. Any rates past
            // the second are ignored.
            percent1.setText(Html.fromHtml((int) item.getRates().get(0).value + "<font ><small>%</small></font> "));
            progress1.setProgress((int) item.getRates().get(0).value);
        } else {
            valueView1.setText("");
            percent1.setText("");
            progress1.setProgress(0);
        }
        if (item.getRates().size() >= 2) {
            valueView2.setText(item.getRates().get(1).label);
            percent2.setText(Html.fromHtml((int) item.getRates().get(1).value + "<font ><small>%</small></font> "));
            progress2.setProgress((int) item.getRates().get(1).value);
        } else {
            valueView2.setText("");
            percent2.setText("");
            progress2.setProgress(0);
        }

        // Runs on every bind, so a card that scrolls back into view reports again.
        StatisticsUploader.getInstance()
                .newBuilder("f000_palmscanner_topic")
                .setLabel(getTitle())
                .upload();
    }

    @Override
    void onArrowClick(TraitCard item, View currentView) {
        // Only a card whose span is 2 reports the expand event, while the toggle below runs for
        // any span.
        if (item.getSpan() == 2) {
            StatisticsUploader.getInstance()
                    .newBuilder("c000_palmscanner_expand")
                    .setLabel(getTitle())
                    .setSource(ScanMode.toModeCode(0))
                    .upload();
        }

        expandableText.toggle(item, currentView);
    }

    public String getTitle() {
        return currentTitle;
    }
}
