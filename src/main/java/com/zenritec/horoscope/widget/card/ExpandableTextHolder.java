/*
 * Base for card holders whose body is an ExpandableTextView that can be cut to a line limit, with
 * an arrow toggle. bind sets the content and, when the text is non-empty, applies a display mode
 * stored in the item's span field. Subclasses supply onArrowClick to react to arrow taps. Because
 * the mode is kept on the RatedCard rather than on the view, a recycled holder restores the same
 * collapsed or expanded state without measuring again.
 */
package com.zenritec.horoscope.widget.card;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.RatedCard;
import com.zenritec.horoscope.widget.ExpandableTextView;

public abstract class ExpandableTextHolder<T extends RatedCard> extends BaseHolder<T> {
    /**
     * expandToggle and arrowIcon may be absent from a subclass layout, so bind and
     * setToggleVisibility null-check them before use.
     */
    View expandToggle;
    ExpandableTextView expandableText;
    ImageView arrowIcon;

    ExpandableTextHolder(ViewGroup parent, int layout) {
        super(parent, layout);
    }


    @Override
    public void bindViews(View itemView) {
        expandableText = itemView.findViewById(R.id.xr);
        arrowIcon = itemView.findViewById(R.id.xv);
        expandToggle = itemView.findViewById(R.id.xu);
    }

    @Override
    public void bind(final T item, int pos) {
        expandableText.setText(item.getContent());
        // Empty or null content skips mode handling, so max lines and toggle visibility stay as an
        // earlier binding of this view left them.
        if (!TextUtils.isEmpty(item.getContent())) {
            applyExpandMode(item);
        }
        if (arrowIcon != null) {
            arrowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onArrowClick(item, v);
                }
            });
        }
    }

    private void applyExpandMode(final RatedCard item) {
        // State 0: the line count is not known yet, so measure before choosing collapsed or expanded
        if (item.getSpan() == 0) {
            expandableText.setMaxLines(Integer.MAX_VALUE);
            expandableText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so the measurement and span update run
                    // once per bind and not on every frame.
                    expandableText.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Text longer than maxLineCount lines is cut to that many lines, shows the
                    // toggle with the arrow at 90 degrees and records span 2. Otherwise the toggle
                    // is hidden and span 1 records that the text fits.
                    if (expandableText.getLineCount() > ExpandableTextView.maxLineCount) {
                        expandableText.setMaxLines(ExpandableTextView.maxLineCount);
                        setToggleVisibility(View.VISIBLE, 90);
                        item.setSpan(2);
                    } else {
                        setToggleVisibility(View.GONE, 0);
                        item.setSpan(1);
                    }
                    // Returning true lets this frame draw with the new max-lines setting.
                    return true;
                }
            });
        } else {
            // Stored modes: 1 fits, shown at full height with no toggle; 2 collapsed with the
            // arrow at 90; 3 expanded with the arrow at -90; 4 collapsed without touching the
            // toggle; 5 fixed at four lines with ellipsizing turned off. Any other value changes
            // nothing.
            switch (item.getSpan()) {
                case 1:
                    expandableText.setMaxLines(Integer.MAX_VALUE);
                    setToggleVisibility(View.GONE, 0);
                    break;
                case 4:
                    expandableText.setMaxLines(ExpandableTextView.maxLineCount);
                    break;
                case 2:
                    expandableText.setMaxLines(ExpandableTextView.maxLineCount);
                    setToggleVisibility(View.VISIBLE, 90);
                    break;
                case 3:
                    expandableText.setMaxLines(Integer.MAX_VALUE);
                    setToggleVisibility(View.VISIBLE, -90);
                    break;
                case 5:
                    expandableText.setMaxLines(4);
                    expandableText.setEllipsize(null);
                    break;
            }
        }
    }

    /**
     * Receives the bound item and the tapped arrow view; subclasses decide how the span and line
     * limit change.
     */
    abstract void onArrowClick(T item, View vIcon);

    private void setToggleVisibility(int visibility, int rotation) {
        if (expandToggle != null) {
            expandToggle.setVisibility(visibility);
        }
        if (arrowIcon != null) {
            arrowIcon.setVisibility(visibility);
            setArrowRotation(rotation);
        }
    }

    /**
     * Inside this class it is reached only after arrowIcon was found non-null; subclasses may
     * override it to change how the rotation is applied.
     */
    protected void setArrowRotation(int rotation) {
        arrowIcon.setRotation(rotation);
    }
}
