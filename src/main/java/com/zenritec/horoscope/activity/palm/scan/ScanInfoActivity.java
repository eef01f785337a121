/*
 * Runs the palm scan screen as a two-step flow in one container. The input fragment collects the
 * scan info and calls requestScan, the shared PalmScanViewModel runs the scan, and its result
 * swaps in the result fragment. Showing the result sets resultShown, readies the back ad and, for
 * non-premium users, lays the unlock guide over the page. Back presses, the ad-closed event and
 * markReturnToForecast work together through the leaving and returnToForecast flags, and a
 * subscription event removes the guide.
 */
package com.zenritec.horoscope.activity.palm.scan;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.activity.ad.FullScreenAdHolder;
import com.zenritec.horoscope.activity.home.forecast.ForecastListActivity;
import com.zenritec.horoscope.activity.palm.scan.mode.ScanMode;
import com.zenritec.horoscope.engine.pricing.PremiumGate;
import com.zenritec.horoscope.engine.viewmodel.PalmScanViewModel;
import com.zenritec.horoscope.entity.data.NameHolder;
import com.zenritec.horoscope.entity.data.ad.ValueHolder;
import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;
import com.zenritec.horoscope.entity.model.horoscope.ScanResult;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.widget.TitleLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Palm scan after the photo: the name/gender/birthday form, then the report of the scan mode.
 * Without premium the report is covered by the unlock mask; leaving it may show the back ad
 * (4130).
 */
public class ScanInfoActivity extends BaseActivity {

    private static final String TAG_RESULT = "PalmResult";

    private int scanType;
    private PalmScanViewModel viewModel;
    private TitleLayout titleLayout;
    private ScanGuide guide;
    private boolean resultShown;
    private boolean leaving;
    private boolean returnToForecast;

    /**
     * Contexts that are not activities need FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void start(Context context, int scanMode) {
        Intent intent = ScanMode.putScanMode(new Intent(context, ScanInfoActivity.class), scanMode);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come first, because it assigns titleLayout, which the next lines use.
        setContentView(createContentView());
        StatusBarUtils.setup(this);
        scanType = ScanMode.getScanMode(getIntent());

        titleLayout.setTitle(ScanMode.getModeTitle(scanType));
        titleLayout.setOnTitleClickListener(new TitleLayout.TitleClickAdapter() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }
        });

        // On first creation the input page is added. After recreation the fragment manager
        // restores pages itself, so a restored result page only needs its flag, ad and guide set
        // again; those fields are not saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.k1, new PalmScanInputFragment())
                    .commit();
        } else if (getSupportFragmentManager().findFragmentByTag(TAG_RESULT) != null) {
            onResultShown();
        }

        viewModel = ViewModelProviders.of(this).get(PalmScanViewModel.class);
        viewModel.getScanResult().observe(this, new Observer<ScanResult>() {
            @Override
            public void onChanged(ScanResult scanResult) {
                // A null result means the scan failed. The resultShown check stops a redelivered
                // value, as after recreation, from replacing a result page that is already there.
                if (scanResult == null) {
                    onScanFailed();
                } else if (!resultShown) {
                    // commitAllowingStateLoss lets the swap go through even if the activity state
                    // was already saved.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.k1, PalmResultFragment.newInstance(false, scanType), TAG_RESULT)
                            .commitAllowingStateLoss();
                    onResultShown();
                }
            }
        });
        EventBus.getDefault().register(this);
    }

    /**
     * The title bar (R.id.f_) and page container (R.id.k1) of layout b1, placed in a
     * ConstraintLayout so the unlock mask can be constrained below the title.
     */
    private View createContentView() {
        View inflated = getLayoutInflater().inflate(R.layout.b1, null);
        titleLayout = (TitleLayout) inflated.findViewById(R.id.f_);
        View container = inflated.findViewById(R.id.k1);
        ((ViewGroup) titleLayout.getParent()).removeView(titleLayout);
        ((ViewGroup) container.getParent()).removeView(container);

        // Both views were detached from the inflated tree first, since a view can belong to only
        // one parent.
        ConstraintLayout root = new ConstraintLayout(this);
        ConstraintLayout.LayoutParams titleParams = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        root.addView(titleLayout, titleParams);
        // A height of 0 with top and bottom constraints makes the container fill the space from
        // the title's bottom to the screen's bottom. This relies on the title view keeping the id
        // R.id.f_.
        ConstraintLayout.LayoutParams containerParams = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        containerParams.topToBottom = R.id.f_;
        containerParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        root.addView(container, containerParams);
        return root;
    }

    private void onResultShown() {
        resultShown = true;
        // The ad is readied as soon as the result shows, so it has time to load before the user
        // goes back.
        FullScreenAdHolder.getInstance(4130).prepareAd();
        // The guide == null check keeps a second call from stacking another overlay. The guide is
        // placed on the root built in createContentView.
        if (PremiumGate.isNonPremium() && guide == null) {
            guide = PalmResultMask.create();
            guide.show((ViewGroup) titleLayout.getParent(), scanType);
        }
    }

    private void onScanFailed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.k1);
        // The form's loading state is reset only when the input page is the current page and has a
        // view.
        if (fragment instanceof PalmScanInputFragment && fragment.getView() != null) {
            ((PalmScanInputFragment) fragment).setLoading(false);
        }
        Toast.makeText(this, R.string.ed, Toast.LENGTH_SHORT).show();
    }

    public void requestScan(ScanInfo info) {
        viewModel.startScan(info, scanType);
    }

    public int getScanType() {
        return scanType;
    }

    /**
     * Shows the back ad when one is ready; true means it is on screen and leaving waits for it.
     */
    public boolean shouldShowAd() {
        return FullScreenAdHolder.getInstance(4130).showAd(this);
    }

    /**
     * Opens the forecast once the back ad is closed.
     */
    public void markReturnToForecast() {
        // Setting leaving also makes later back presses skip the ad check.
        returnToForecast = true;
        leaving = true;
    }

    @Override
    public void onBackPressed() {
        // On the first back press from a result page, if the ad appears, the screen stays, leaving
        // is set, and onAdClose finishes it later. With no ad ready, or once leaving is set, back
        // works as usual.
        if (resultShown && !leaving && shouldShowAd()) {
            leaving = true;
            return;
        }
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdClose(ValueHolder holder) {
        // A close event for this module does nothing while leaving is false.
        if (holder.getValue() == 4130 && leaving) {
            if (returnToForecast) {
                ForecastListActivity.start(this, 51);
            }
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubSuccess(NameHolder holder) {
        // Clearing the field keeps onDestroy from dismissing a guide that was already told it is
        // unlocked.
        if (guide != null) {
            guide.onUnlocked();
            guide = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (guide != null) {
            guide.dismiss();
        }
    }
}
