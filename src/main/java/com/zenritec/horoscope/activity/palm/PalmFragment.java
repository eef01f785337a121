/*
 * Builds the palm tab. Tapping a line on the hand drawing or a topic button opens the matching
 * palm question screen, and the remaining button opens the palm type list, each with a statistics
 * event. The fragment listens on the event bus only while its view exists. The home ad is
 * preloaded when the view is made and bound when the loaded event for its module arrives; clicks
 * on it are counted, and a premium flag hides it.
 */
package com.zenritec.horoscope.activity.palm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseFragment;
import com.zenritec.horoscope.activity.palm.test.PalmQuestionActivity;
import com.zenritec.horoscope.activity.palm.test.PalmTypeListActivity;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.ad.AdManager;
import com.zenritec.horoscope.entity.data.FlagHolder;
import com.zenritec.horoscope.entity.data.ad.AdDataHolder;
import com.zenritec.horoscope.entity.data.ad.AdModuleHolder;
import com.zenritec.horoscope.widget.HandImageView;
import com.zenritec.horoscope.widget.adlayout.AdCustomView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Palm tab of the main screen: the hand with tappable lines, the palm test topics and the palm
 * home ad (4113). MainActivity shows its own title, so the layout's title bar is hidden.
 */
public class PalmFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These buttons are wired to onClick; an id not found in the inflated layout is skipped.
     */
    private final int[] palmButtonIds = new int[]{
            R.id.ik, R.id.il, R.id.im, R.id.in, R.id.io, R.id.ip, R.id.iq};

    private AdModuleInfoBean adInfo;
    private AdCustomView homeAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.al, container, false);
        view.findViewById(R.id.f_).setVisibility(View.GONE);
        HandImageView handImageView = (HandImageView) view.findViewById(R.id.fx);
        handImageView.setOnLineClickListener(new HandImageView.OnLineClickListener() {
            @Override
            public void onLineClick(int index) {
                // The line index is passed as the question type, while the label counts from 1, so
                // index 0 uploads "1".
                PalmQuestionActivity.start(getActivity(), index);
                StatisticsUploader.getInstance().newBuilder("c000_palm_names")
                        .setLabel(String.valueOf(index + 1))
                        .upload();
            }
        });
        homeAdView = (AdCustomView) view.findViewById(R.id.ad_palm_home_page);
        for (int id : palmButtonIds) {
            View button = view.findViewById(id);
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
        // Registered here and unregistered in onDestroyView, so the handlers only run while
        // homeAdView belongs to a live view.
        EventBus.getDefault().register(this);
        // The loaded ad comes back through onAdLoadFinish.
        AdManager.getInstance().preloadAd(4113);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int type;
        // Topic buttons map to types 9 to 14 and labels 1 to 6; for example, R.id.ip gives type 13
        // and label "5". Any other id, including the first one in palmButtonIds, opens the type
        // list instead.
        switch (v.getId()) {
            case R.id.il:
                type = 9;
                break;
            case R.id.im:
                type = 10;
                break;
            case R.id.in:
                type = 11;
                break;
            case R.id.io:
                type = 12;
                break;
            case R.id.ip:
                type = 13;
                break;
            case R.id.iq:
                type = 14;
                break;
            default:
                StatisticsUploader.getInstance().newBuilder("c000_palm_prints").upload();
                PalmTypeListActivity.start(getActivity());
                return;
        }
        StatisticsUploader.getInstance().newBuilder("c000_palm_topics").setLabel(String.valueOf(type - 8)).upload();
        PalmQuestionActivity.start(getActivity(), type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadFinish(AdModuleHolder holder) {
        // Load events for other ad modules, or events with no module info, are ignored.
        if (holder.getModuleType() == 4113 && holder.getModuleInfo() != null) {
            adInfo = holder.getModuleInfo();
            homeAdView.bindAd(adInfo, 4113);
            homeAdView.showAd();
        }
    }

    @Subscribe
    public void onAdClick(AdDataHolder holder) {
        // No click is counted before an ad has been bound here.
        if (holder.getAdType() == 4113 && adInfo != null) {
            StatisticsUploader.uploadAdClick(adInfo);
        }
    }

    /**
     * A visible flag (premium) hides the home ad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipStatusChange(FlagHolder flagHolder) {
        // This only hides the ad; a flag that is not visible leaves the ad as it is.
        if (flagHolder.getVisible()) {
            homeAdView.setVisibility(View.GONE);
        }
    }
}
