/*
 * Dialog that offers the feedback screen, reached from the second button of RateHomeDialog.
 * showFeedbackPrompt passes the feature entrance code in the arguments, and onCreateView wires
 * both buttons and reads the code back. onClick uploads a statistics event tagged with that code
 * and then dismisses.
 */
package com.zenritec.horoscope.activity.rating;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.setting.FeedbackActivity;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.AdSourceMapper;
import com.zenritec.horoscope.utils.ScreenUtils;

public class RateFeedbackDialog extends DialogFragment implements View.OnClickListener {

    private int featureEntrance;

    public static void showFeedbackPrompt(FragmentManager manager, int fe) {
        RateFeedbackDialog dialog = new RateFeedbackDialog();
        Bundle args = new Bundle();
        args.putInt("FEATURE_ENTRANCE", fe);
        dialog.setArguments(args);
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state, at the cost of the dialog not being restored.
        manager.beginTransaction()
                .add(dialog, "RateFeedbackDialog")
                .commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dz, container, false);
        view.findViewById(R.id.ta).setOnClickListener(this);
        view.findViewById(R.id.tb).setOnClickListener(this);
        // Runs during view creation, so featureEntrance is set before any click can arrive.
        readArguments();
        return view;
    }

    private void readArguments() {
        assert getArguments() != null;
        featureEntrance = getArguments().getInt("FEATURE_ENTRANCE");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // Width is 90% of the screen, for example 972 px on a 1080 px screen; height wraps the
            // content.
            window.setLayout((int) (ScreenUtils.screenWidth * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ta:
                // Opening feedback also marks the rate dialog as shown, while the later button
                // only records the click.
                FeedbackActivity.start(getActivity());
                AppStatsHelper.markRateDialogShown();
                StatisticsUploader.getInstance()
                        .newBuilder("c000_rate_feedback")
                        .setSource(AdSourceMapper.toCodeString(featureEntrance))
                        .upload();
                break;
            case R.id.tb:
                StatisticsUploader.getInstance()
                        .newBuilder("c000_rate_later")
                        .setSource(AdSourceMapper.toCodeString(featureEntrance))
                        .upload();
                break;
        }
        // Both buttons close the dialog after their event is queued.
        dismiss();
    }
}
