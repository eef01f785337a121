/*
 * Extends MartBannerHolder with a button that closes the section. bind first runs the parent
 * binding, then wires the button and reports that the section was shown. A click posts a
 * MartCloseEvent on the default EventBus for any subscriber to handle, and also reports a close
 * event.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.data.MartCloseEvent;
import com.zenritec.horoscope.entity.model.horoscope.ListenerItem;

import org.greenrobot.eventbus.EventBus;

public class MartHolder extends MartBannerHolder {

    private View moreButton;

    public MartHolder(ViewGroup itemView) {
        super(itemView, R.layout.g3);
    }

    @Override
    public void bindViews(View itemView) {
        super.bindViews(itemView);

        moreButton = itemView.findViewById(R.id.zr);
    }

    @Override
    public void bind(ListenerItem item, int position) {
        super.bind(item, position);

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MartCloseEvent());

                StatisticsUploader.getInstance()
                    .newBuilder("c000_mart_close")
                    .upload();
            }
        });
        StatisticsUploader.getInstance()
                .newBuilder("f000_mart")
                .upload();
    }

    /**
     * Gives MartBannerHolder the event name this holder uses for see-all clicks.
     */
    @Override
    String getEventName() {
        return "c000_mart_seeall";
    }
}
