/*
 * Shows an InfoItem as a titled card whose text expands and collapses when its arrow is tapped.
 * The item's span records its state (2 partly, 3 fully expanded), while the holder's expanded flag
 * records what the view currently shows. bind reconciles the two when a recycled view is reused,
 * and toggleItem flips both together and writes the new span back to the item, so the state
 * survives scrolling away and back.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.palm.scan.mode.ScanMode;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.model.horoscope.InfoItem;
import com.zenritec.horoscope.widget.MixImageTextViewLayout;

public class ExpandableViewHolder extends BaseHolder<InfoItem> {

    private TextView titleView;

    private ImageView arrowView;

    private ImageView iconView;

    private MixImageTextViewLayout textView;
    /**
     * Whether textView shows its fully expanded state; a recycled view keeps the state of the item
     * bound before.
     */
    private boolean expanded;

    public ExpandableViewHolder(ViewGroup parent) {
        super(parent, R.layout.gu);
    }

    @Override
    public void bindViews(final View root) {
        titleView = (TextView) root.findViewById(R.id.hu);
        arrowView = (ImageView) root.findViewById(R.id.xv);
        textView = (MixImageTextViewLayout) root.findViewById(R.id.a1a);
        iconView = (ImageView) root.findViewById(R.id.y0);

        // The starting rotation is set once at inflation; any later change to it comes from
        // textView.toggle, which receives the arrow.
        arrowView.setRotation(90);
    }

    @Override
    public void bind(final InfoItem data, int pos) {
        // A new listener is made on every bind so that it captures the item now shown, not the one
        // from an earlier bind.
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleItem(data);
            }
        });
        titleView.setText(data.getTitleRes());
        textView.setContent(data.getText());
        iconView.setImageResource(data.getIconRes());
        // A recycled view that shows the other state than this item's is toggled to match it.
        if (expanded != (data.getSpan() == 3)) {
            expanded = !expanded;
            // For example, a holder left expanded by a span-3 item and then bound to a span-2 item
            // finds true != false, sets expanded to false and collapses with GONE; with matching
            // states no toggle runs.
            textView.toggle(expanded ? View.VISIBLE : View.GONE, arrowView);
        }
    }

    // state 2: partly expanded, state 3: fully expanded
    private void toggleItem(InfoItem item){
        // Any span other than 2 or 3 makes the arrow do nothing.
        switch (item.getSpan()) {
            case 2:
                textView.toggle(View.VISIBLE, arrowView);
                item.setSpan(3);
                expanded = true;
                // Only expanding is reported; collapsing sends no event.
                trackExpand(item.getCount());
                break;
            case 3:
                textView.toggle(View.GONE, arrowView);
                item.setSpan(2);
                expanded = false;
                break;
            default:
                break;
        }
    }

    private void trackExpand(int count){
        StatisticsUploader.getInstance().newBuilder("c000_palmscanner_expand")
                .setValue(ScanMode.toModeCode(count))
                .upload();
    }
}
