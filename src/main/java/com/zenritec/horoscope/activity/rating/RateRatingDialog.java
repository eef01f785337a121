/*
 * Star-rating step of the flow, opened from RateHomeDialog. A hint image animates to invite a tap
 * while the CustomerRatingBar plays its fill animation, and the hint is hidden once the user
 * touches the bar. Submitting 5 opens the Play Store, any other non-zero rating hands over to the
 * thank-you screen of RateHomeDialog, and 0 only shows a toast and keeps the dialog open. Every
 * submit uploads the rating.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.AdSourceMapper;
import com.zenritec.horoscope.utils.AppUtils2;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.utils.ThreadUtils;

public class RateRatingDialog extends DialogFragment implements View.OnClickListener {

    private CustomerRatingBar ratingBar;
    private ImageView hintImage;

    private int featureEntrance;

    public static void showRatingDialog(FragmentManager manager, int fe) {
        RateRatingDialog ratingDialog = new RateRatingDialog();
        Bundle args = new Bundle();
        args.putInt("FEATURE_ENTRANCE", fe);
        ratingDialog.setArguments(args);
        manager.beginTransaction()
                .add(ratingDialog, "RateRatingDialog")
                .commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.e0, container, false);
        ratingBar = view.findViewById(R.id.tc);
        hintImage = view.findViewById(R.id.te);

        TextView submit = view.findViewById(R.id.tg);
        submit.setOnClickListener(this);
        readArguments();
        return view;
    }

    private void readArguments() {
        assert getArguments() != null;
        featureEntrance = getArguments().getInt("FEATURE_ENTRANCE");
        // The listener also fires for animated frames. When the automatic fill reaches 5,
        // finishRating pauses the bar and restarts the hint a second later, so the demo loops
        // until the bar is touched.
        ratingBar.setOnRatingChangeListener(new CustomerRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(CustomerRatingBar bar, float rating) {
                if (rating == 5.0F) {
                    finishRating();
                } else if (ratingBar.hasTouched()) {
                    hideHint();
                }
            }
        });
        // Starts the hint and, when its animation ends, the bar's own animation.
        showHint();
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
    public void onClick(View v) {
        // ratingValue changes only through touch, so it stays 0 until the user picks a star.
        float rating = ratingBar.getRatingNumber();
        if (rating == 0.0F) {
            showToast(R.string.vy);
        } else if (rating == 5.0F) {
            // The dialog is dismissed before the Play Store opens.
            dismiss();
            showToast(R.string.wj);
            AppUtils2.openPlayStoreForApp();
            AppStatsHelper.markRateDialogShown();
        } else {
            dismiss();
            // Other ratings lead to the thank-you screen with entrance code 15, not this dialog's
            // featureEntrance.
            RateHomeDialog.showHomeDialog(getFragmentManager(), true, 15);
        }

        // StatisticsUploader to report rating stats
        StatisticsUploader.getInstance()
                .newBuilder("c000_rate_submit")
                .setLabel(String.valueOf(rating))
                .setSource(AdSourceMapper.toCodeString(featureEntrance))
                .upload();
    }

    private void showToast(int textRes) {
        Toast.makeText(HoroscopeApp.getAppContext(), textRes, Toast.LENGTH_SHORT).show();
    }

    private void finishRating() {
        ratingBar.pauseAnimation();
        hintImage.animate()
                .alpha(0.0F)
                .setDuration(200)
                .start();
        // The hint restarts after 1000 ms on the main thread.
        ThreadUtils.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                showHint();
            }
        }, 1000);
    }

    private void showHint() {
        // Returns when the fragment is no longer attached, as may happen for the delayed call from
        // finishRating.
        if (getContext() == null) {
            return;
        }
        if (ratingBar.hasTouched()) {
            hideHint();
        } else {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.z);
            // Plays forward once and back once, then onAnimationEnd resumes the bar's cycle.
            animation.setRepeatCount(1);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ratingBar.resumeAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Resets the stars to empty before the hint shows; this also notifies the listener
            // with 0.
            ratingBar.setRating(0);

            hintImage.animate()
                    .alpha(1.0F)
                    .setDuration(100)
                    .start();
            hintImage.startAnimation(animation);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ratingBar != null) {
            ratingBar.pauseAnimation();
        }
        // Also stops the hint, so neither animation keeps running after destruction.
        hideHint();
    }

    private void hideHint() {
        // Stops both the property animation and the view animation, then removes the image from
        // the layout.
        hintImage.animate().cancel();
        hintImage.clearAnimation();
        hintImage.setVisibility(View.GONE);
    }
}
