/*
 * Embeds the banner web view carried by a list item into a container, and makes a link open the
 * mart screen while uploading a statistics event. Subclasses choose the layout and the event name.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.MartActivity;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.model.horoscope.ListenerItem;
import com.zenritec.horoscope.widget.MartWebView;

public abstract class MartBannerHolder extends BaseHolder<ListenerItem> {

    private FrameLayout bannerContainer;
    private View bannerLink;

    public MartBannerHolder(ViewGroup parent, int layout) {
        super(parent, layout);
    }

    @Override
    public void bindViews(View rootView) {
        bannerContainer = (FrameLayout) rootView.findViewById(R.id.ig);
        bannerLink = rootView.findViewById(R.id.zt);
    }

    @Override
    public void bind(ListenerItem data, int position) {
        MartWebView martWebView = data.getListener();
        // Clearing first removes the view added by this holder's previous bind, so the container
        // holds only one banner at a time.
        bannerContainer.removeAllViews();
        bannerContainer.addView(martWebView);
        bannerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getEventName is read at click time and is supplied by the subclass.
                MartActivity.start(itemView.getContext());
                StatisticsUploader.getInstance().newBuilder(getEventName()).upload();
            }
        });
    }

    abstract String getEventName();

}
