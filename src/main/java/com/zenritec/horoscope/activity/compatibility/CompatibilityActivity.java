/*
 * Runs the two-step compatibility screen. Both steps share container k1: a picker fragment for
 * choosing two signs, then a result fragment that lists cards. An activity-scoped
 * CompatibilityViewModel connects them. onCreate adds the picker and starts observing the view
 * model. When the picker posts an info card, the picker is hidden and the activity's own title and
 * loading view appear. When the card list arrives, the result fragment replaces the container on
 * the back stack; an empty list instead shows a toast and brings the picker back. Leaving the
 * result page by back first tries a full-screen ad, and closing that ad finishes the activity.
 */
package com.zenritec.horoscope.activity.compatibility;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.activity.StartActivity;
import com.zenritec.horoscope.activity.ad.FullScreenAdHolder;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.viewmodel.CompatibilityViewModel;
import com.zenritec.horoscope.entity.AdSourceMapper;
import com.zenritec.horoscope.entity.model.horoscope.Card;
import com.zenritec.horoscope.entity.model.horoscope.CompatibilityInfoCard;
import com.zenritec.horoscope.widget.LoadingView;
import com.zenritec.horoscope.widget.TitleLayout;

import java.util.List;

public class CompatibilityActivity extends BaseActivity {

    /**
     * Kept hidden while a fragment shows its own title bar; it is made visible only while the
     * picker is hidden and the result is loading.
     */
    private TitleLayout titleLayout;
    private LoadingView loadingView;

    private CompatibilityPickerFragment pickerFragment;

    /**
     * Public so both fragments can reuse it; their left title button ends in
     * handleBackPressed(false), so the ad check still applies.
     */
    public TitleLayout.OnTitleClickListener titleClickListener = new TitleLayout.TitleClickAdapter() {
        @Override
        public void onLeftClick(View v) {
            onBackPressed();
        }
    };

    /**
     * Carries no extras; all screen state comes from the view model.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CompatibilityActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b1);

        titleLayout = (TitleLayout) findViewById(R.id.f_);
        titleLayout.setOnTitleClickListener(titleClickListener);
        titleLayout.setTitle(R.string.e8);
        // Hidden at start because the picker fragment inflates its own title bar.
        titleLayout.setVisibility(View.GONE);

        loadingView = (LoadingView) findViewById(R.id.hd);
        loadingView.setVisibilityState(false);

        // (hide=false, showIfNotAdded=true) adds the picker on first creation; later calls only
        // show or hide this same instance.
        switchPicker(false, true);

        observeViewModel();
        showFullScreenAd();
    }

    private void observeViewModel() {
        CompatibilityViewModel viewModel = ViewModelProviders.of(this).get(CompatibilityViewModel.class);
        // Loading is requested before the observers attach; LiveData hands its latest value to an
        // observer once it becomes active, so an early result is not lost.
        viewModel.loadCompatibleCards();
        viewModel.getCompatibility().observe(this, new Observer<List<Card>>() {
            @Override
            public void onChanged(List<Card> list) {
                loadingView.setVisibilityState(false);
                titleLayout.setVisibility(View.GONE);
                // A null or empty list counts as failure: switchPicker(false, false) shows the
                // hidden picker again so the user can choose once more.
                if (list == null || list.isEmpty()) {
                    Toast.makeText(getApplicationContext(), R.string.l1, Toast.LENGTH_SHORT).show();
                    switchPicker(false, false);
                } else {
                    CompatibilityResultFragment resultFragment = CompatibilityResultFragment.newInstance();
                    // The tag lets isResultFragmentVisible find the fragment, and the back-stack
                    // entry makes back return to the picker; commitAllowingStateLoss avoids an
                    // exception if the list arrives after state was saved.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.k1, resultFragment, CompatibilityResultFragment.class.getName())
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                }
            }
        });

        viewModel.getInfoCard().observe(this, new Observer<CompatibilityInfoCard>() {
            @Override
            public void onChanged(CompatibilityInfoCard compatibilityInfoCard) {
                // A non-null card means the picker's confirm button was pressed, so the picker is
                // hidden while the result loads.
                if (compatibilityInfoCard != null) {
                    switchPicker(true, false);
                    loadingView.setVisibilityState(true);
                }
            }
        });
    }

    private void showFullScreenAd() {
        // Uses the same holder key that handleBackPressed shows and that the result fragment
        // prepares.
        FullScreenAdHolder.getInstance(4131).bindLifecycle(new FullScreenAdHolder.Callback() {
            @Override
            public void onShow() {
                StatisticsUploader.getInstance().newBuilder("f000_freeback_ad_show")
                        .setValue(AdSourceMapper.toLegacyCode(13))
                        .upload();
            }

            @Override
            public void onClick() {
                StatisticsUploader.getInstance().newBuilder("c000_freeback_ad_cli")
                        .setValue(AdSourceMapper.toLegacyCode(13))
                        .upload();
            }

            @Override
            public void onClose() {
                // The ad is only shown on leaving the result page, so closing it ends the
                // activity.
                finish();
            }
        }, this);
    }

    /**
     * With hide=true, hides the picker and shows the activity title. Otherwise it adds the picker
     * only when showIfNotAdded is set and it is not yet added, else it shows it. Example: onCreate
     * passes (false, true) and adds it; an empty result passes (false, false) and shows it.
     */
    private void switchPicker(boolean hide, boolean showIfNotAdded) {
        if (pickerFragment == null) {
            pickerFragment = CompatibilityPickerFragment.newInstance();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (hide) {
            titleLayout.setVisibility(View.VISIBLE);
            transaction.hide(pickerFragment);
        } else {
            if (showIfNotAdded && !pickerFragment.isAdded()) {
                transaction.add(R.id.k1, pickerFragment);
            } else {
                transaction.show(pickerFragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Relaunches from StartActivity and finishes instead of rebuilding this screen for the new
        // configuration.
        StartActivity.start(this);
        finish();
    }

    @Override
    public void onBackPressed() {
        handleBackPressed(false);
    }

    /**
     * fromSign is true when the result page's retest button calls this, which skips the ad
     * attempt.
     */
    public void handleBackPressed(boolean fromSign) {
        // Leaving the result page may show a full-screen ad instead
        if (!fromSign && isResultFragmentVisible()) {
            FullScreenAdHolder holder = FullScreenAdHolder.getInstance(4131);
            // When the ad is shown, the back press is consumed; the activity finishes later
            // through the ad's onClose.
            if (holder.showAd(this)) {
                return;
            }
        }
        // The picker is hidden while the result is up, so it is shown again before the back stack
        // pops back to it.
        if (pickerFragment != null && pickerFragment.isHidden()) {
            switchPicker(false, false);
        }
        super.onBackPressed();
    }

    /**
     * True only when the tagged result fragment exists, is added and is visible.
     */
    private boolean isResultFragmentVisible() {
        boolean isVisible = false;
        if (getSupportFragmentManager() != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(CompatibilityResultFragment.class.getName());
            if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
                isVisible = true;
            }
        }
        return isVisible;
    }
}
