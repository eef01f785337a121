package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.TextItem;
import com.zenritec.horoscope.widget.MixImageTextView;

/**
 * Card that shows a palm line with a title, an image and collapsible content. The expand state
 * lives on the TextItem, not on the holder, so it survives the view being recycled.
 */
public class PalmLineHolder extends BaseHolder<TextItem> {

    private ImageView arrowView;
    private MixImageTextView contentView;
    /**
     * Whether contentView shows its expanded state; a recycled view keeps the state of the item
     * bound before.
     */
    private boolean expanded;

    public PalmLineHolder(ViewGroup itemView) {
        super(itemView, R.layout.ga);
    }

    @Override
    public void bindViews(View itemView) {
        arrowView = itemView.findViewById(R.id.xv);
        contentView = itemView.findViewById(R.id.a0g);
        // Rotation is set once when the views are bound, so state changes never undo it here.
        arrowView.setRotation(90);
    }

    @Override
    public void bind(final TextItem item, int position) {
        // A title like "Life" with a ratio of 80 renders as "Life 80". A null value prints as
        // "null".
        String mTitle = item.getTitle() + " " + item.getRatio();
        contentView.setTitle(mTitle);
        contentView.setIvPalmLine(item.getValue());
        contentView.setContent(item.getContent());
        // A recycled view that shows the other state than this item's is toggled to match it.
        if (expanded != (item.getSpan() == 3)) {
            expanded = !expanded;
            contentView.toggle(expanded ? View.VISIBLE : View.GONE, arrowView);
        }

        // A new listener is made on every bind so that it captures the item now shown, not one
        // from an earlier bind.
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpand(item);
            }
        });
    }

    // State 2 shows the content and moves to 3; state 3 hides it and moves back to 2.
    private void toggleExpand(TextItem item) {
        switch (item.getSpan()) {
            case 2:
                contentView.toggle(View.VISIBLE, arrowView);
                item.setSpan(3);
                expanded = true;
                break;

            case 3:
                contentView.toggle(View.GONE, arrowView);
                item.setSpan(2);
                expanded = false;
                break;

            // Any other state ignores the tap, so the content stays as it is.
            default:
                break;
        }
    }
}
