/*
 * Binds a palm-scan promotion card for a zodiac sign. The sign's icon and name come from
 * DateFormatUtils by sign id, and the description comes from the item's content. The button
 * forwards taps to the ClickListener passed to the constructor. An impression event is uploaded on
 * every bind.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.SignDetail;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.utils.DateFormatUtils;

public class PalmScanHolder extends BaseHolder<SignDetail> {

    private ImageView scanIcon;
    private TextView scanTitle;
    private TextView scanDescription;
    private TextView scanButton;
    private ClickListener clickListener;

    public PalmScanHolder(ViewGroup parent, ClickListener clickListener) {
        super(parent, R.layout.fw);
        this.clickListener = clickListener;
    }

    @Override
    public void bindViews(View itemView) {
        scanIcon = itemView.findViewById(R.id.z7);
        scanTitle = itemView.findViewById(R.id.zi);
        scanDescription = itemView.findViewById(R.id.n9);
        scanButton = itemView.findViewById(R.id.zj);
    }

    @Override
    public void bind(SignDetail item, int pos) {
        // With no sign, the icon and title are left untouched, so a recycled view keeps the
        // previous item's values.
        if (item.getSign() != null) {
            scanIcon.setImageResource(DateFormatUtils.getSignIcon(item.getSign().getSignId()));
            scanTitle.setText(DateFormatUtils.getSignName(item.getSign().getSignId()));
        }
        scanDescription.setText(item.getContent());
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is allowed; the tap is then ignored.
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
        StatisticsUploader.getInstance().newBuilder("f000_palmscanner_bottom").upload();
    }

    /**
     * Lets whoever builds the holder decide what the scan button does, without this holder knowing
     * the destination.
     */
    public interface ClickListener {
        void onClick(View view);
    }

}
