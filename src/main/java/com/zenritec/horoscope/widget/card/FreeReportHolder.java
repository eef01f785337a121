/*
 * Binds one report entry's title and icon from its IconProvider. Each bind also uploads an
 * impression event named after the item's category, with the item's sort order as its value.
 */
package com.zenritec.horoscope.widget.card;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.IconProvider;
import com.zenritec.horoscope.engine.StatisticsUploader;

public class FreeReportHolder extends BaseHolder<IconProvider> {

    private TextView titleText;
    private ImageView iconImage;
    private ConstraintLayout root;

    public FreeReportHolder(ViewGroup parent) {
        super(parent, R.layout.fp);
    }

    @Override
    public void bindViews(View itemView) {
        titleText = itemView.findViewById(R.id.hu);
        iconImage = itemView.findViewById(R.id.y0);
        root = itemView.findViewById(R.id.mm);
    }

    @Override
    public void bind(IconProvider item, int pos) {
        titleText.setText(item.getTitleIcon().getTitle());
        iconImage.setImageResource(item.getTitleIcon().getIconRes());
        // The sort order is sent as text, so sort order 2 uploads the value "2".
        StatisticsUploader.getInstance().newBuilder(toEventName(item.getCategory())).setValue(String.valueOf(item.getSortOrder())).upload();
    }

    /**
     * Only categories 59, 31, 54 and 60 have impression names; any other category returns the
     * initial empty name.
     */
    private String toEventName(int entryType) {
        String eventName = "";
        switch (entryType) {
            case 59:
                eventName = "f000_free_lovereport";
                break;
            case 31:
                eventName = "f000_free_lovecpt";
                break;
            case 54:
                eventName = "f000_free_zodiaccpt";
                break;
            case 60:
                eventName = "f000_free_wealthreport";
                break;
        }
        return eventName;
    }
}
