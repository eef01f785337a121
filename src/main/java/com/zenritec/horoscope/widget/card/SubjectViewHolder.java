/*
 * Renders a TagBean row whose layout depends on the tag's name compared with two string resources.
 * For the nt name the first tag is loaded by Glide as a blurred picture. For the dd name the
 * second tag is parsed as a time type that selects both a date text and an icon. Any other name
 * shows the first tag as a plain label.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.TagBean;
import com.zenritec.horoscope.utils.DateFormatUtils;
import com.zenritec.horoscope.utils.StringUtils;

public class SubjectViewHolder extends BaseHolder<TagBean> {

    private TextView nameView;

    private ImageView pictureView;

    private TextView labelView;

    private TextView valueView;

    private ImageView extraIcon;

    public SubjectViewHolder(ViewGroup parent) {
        super(parent, R.layout.gl);
    }

    @Override
    public void bindViews(final View root) {
        nameView = (TextView) root.findViewById(R.id.hu);
        pictureView = (ImageView) root.findViewById(R.id.gj);
        labelView = (TextView) root.findViewById(R.id.a0x);
        valueView = (TextView) root.findViewById(R.id.a0y);
        extraIcon = (ImageView) root.findViewById(R.id.ic);
    }

    @Override
    public void bind(TagBean data, int pos) {
        nameView.setText(data.getName());
        // The value and extra icon are hidden first and shown again only in the dd branch, so a
        // recycled row drops them for other names.
        valueView.setVisibility(View.GONE);
        extraIcon.setVisibility(View.GONE);
        if (data.getName().equals(StringUtils.getStringById(R.string.nt))) {
            pictureView.setVisibility(View.VISIBLE);
            labelView.setVisibility(View.GONE);
            // Here the first tag is used as the image source handed to Glide, and the result is
            // blurred before it is shown.
            Glide.with(itemView.getContext()).load(data.getTags()[0])
                    .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(itemView.getContext())}).into(pictureView);
        } else {
            pictureView.setVisibility(View.GONE);
            // With a null first tag the label's visibility is left as it was, and the dd branch is
            // skipped.
            if (data.getTags()[0] != null) {
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(data.getTags()[0]);
                if (data.getName().equals(StringUtils.getStringById(R.string.dd))) {
                    // The second tag must be an integer string or parseInt throws; one parsed
                    // value drives both the date text and the icon.
                    int timeType = Integer.parseInt(data.getTags()[1]);
                    valueView.setVisibility(View.VISIBLE);
                    valueView.setText(DateFormatUtils.getDateText(timeType));
                    extraIcon.setVisibility(View.VISIBLE);
                    extraIcon.setImageResource(DateFormatUtils.getDateIcon(timeType));
                }
            }
        }
    }
}
