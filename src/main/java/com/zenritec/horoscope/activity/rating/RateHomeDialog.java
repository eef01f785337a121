/*
 * First step of the rating flow, and also its closing thank-you screen. In normal mode, yes leads
 * to RateRatingDialog when in-app rating is enabled and to the Play Store otherwise; no leads to
 * RateFeedbackDialog; later records a no-thanks click. In finish mode, which RateRatingDialog uses
 * after a rating other than 0 or 5, the buttons are hidden and a thank-you text shows for two
 * seconds before the dialog dismisses itself. Each choice uploads a statistics event.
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
import android.widget.TextView;
import android.widget.Toast;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.EngineConfig;
import com.zenritec.horoscope.engine.RatingManager;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.AdSourceMapper;
import com.zenritec.horoscope.utils.AppUtils2;
import com.zenritec.horoscope.utils.ScreenUtils;

public class RateHomeDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Posted on thanksContainer in finish mode and removed in onStop, so it does not run after the
     * dialog stops.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private TextView title;
    private TextView yesButton;
    private TextView noButton;
    private TextView laterButton;
    private View thanksContainer;
    private TextView thanksText;
    private boolean canRateInApp;
    private int featureEntrance;

    public static void showHomeDialog(FragmentManager fm) {
        // 15 is the entrance code used when the caller gives none.
        showHomeDialog(fm, false, 15);
    }

    public static void showHomeDialog(FragmentManager fm, int fe) {
        showHomeDialog(fm, false, fe);
    }

    public static void showHomeDialog(FragmentManager fm, boolean finishPage, int fe) {
        RateHomeDialog dialog = new RateHomeDialog();
        Bundle args = new Bundle();
        args.putBoolean("FINISH_PAGE", finishPage);
        args.putInt("FEATURE_ENTRANCE", fe);
        dialog.setArguments(args);
        fm.beginTransaction()
                .add(dialog, "RateHomeDialog")
                .commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Taps outside the dialog are ignored, so the user must pick a button.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.e1, container, false);
        title = view.findViewById(R.id.hu);
        yesButton = view.findViewById(R.id.th);
        noButton = view.findViewById(R.id.ti);
        laterButton = view.findViewById(R.id.tj);
        thanksContainer = view.findViewById(R.id.tk);
        thanksText = view.findViewById(R.id.tl);

        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);

        bindState();
        return view;
    }

    private void bindState() {
        // Read on every bind, so the set of buttons follows the current engine config.
        canRateInApp = EngineConfig.getInstance().isEnabledByDefault();

        assert getArguments() != null;
        boolean finishPage = getArguments().getBoolean("FINISH_PAGE");
        featureEntrance = getArguments().getInt("FEATURE_ENTRANCE");
        // Recorded in both modes, including the thank-you screen.
        RatingManager.recordRatingShown(featureEntrance);

        if (finishPage) {
            setViewsVisible(false, yesButton, noButton, laterButton, title);
            setViewsVisible(true, thanksContainer, thanksText);
            thanksText.setText(R.string.t5);
            // The thank-you text stays for 2000 ms, then dismissRunnable closes the dialog.
            thanksContainer.postDelayed(dismissRunnable, 2000);
            // Finish mode marks the rate dialog as shown, as the feedback path and the five-star
            // path do.
            AppStatsHelper.markRateDialogShown();
        } else {
            // With in-app rating, the yes button gets different text and the later button is
            // removed, leaving yes and no.
            if (canRateInApp) {
                yesButton.setText(R.string.y3);
                setViewsVisible(false, laterButton);
            }

            // The show event is uploaded only in normal mode.
            StatisticsUploader.getInstance()
                    .newBuilder("f000_rate_show")
                    .setSource(AdSourceMapper.toCodeString(featureEntrance))
                    .upload();
        }
    }

    private void setViewsVisible(boolean visible, View... views) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setLayout((int) (ScreenUtils.screenWidth * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // thanksContainer is assigned in onCreateView, so this relies on the view having been
        // created.
        thanksContainer.removeCallbacks(dismissRunnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.th:
                // The next dialog is added through the same fragment manager before this one is
                // dismissed below.
                if (canRateInApp) {
                    RateRatingDialog.showRatingDialog(getFragmentManager(), featureEntrance);
                } else {
                    AppUtils2.openPlayStoreForApp();
                    Toast.makeText(HoroscopeApp.getAppContext(), R.string.wj, Toast.LENGTH_SHORT).show();
                }
                StatisticsUploader.getInstance()
                        .newBuilder("c000_rate_yes")
                        .setSource(AdSourceMapper.toCodeString(featureEntrance))
                        .upload();
                break;
            case R.id.ti:
                RateFeedbackDialog.showFeedbackPrompt(getFragmentManager(), featureEntrance);
                StatisticsUploader.getInstance()
                        .newBuilder("c000_rate_notreally")
                        .setSource(AdSourceMapper.toCodeString(featureEntrance))
                        .upload();
                break;
            case R.id.tj:
                RatingManager.recordNoThanksClick();
                StatisticsUploader.getInstance()
                        .newBuilder("c000_rate_notsure")
                        .upload();
                break;
        }
        // Every click closes this dialog after any follow-up dialog has been queued.
        dismiss();
    }
}
