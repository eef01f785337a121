/*
 * Covers the lower part of the scan result with an unlock mask and steers the user to a premium
 * dialog chosen by scan mode. show attaches a tagged mask view to the given container; one second
 * later it opens the dialog by itself, then reveals the unlock button 420ms after that. onUnlocked
 * finds the mask by its tag and removes it, and dismiss cancels only the pending automatic prompt.
 * show must run before onUnlocked, which reads the stored container.
 */
package com.zenritec.horoscope.activity.palm.scan;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.premium.PremiumDialogController;
import com.zenritec.horoscope.utils.ThreadUtils;
import com.zenritec.horoscope.utils.ViewUtils;

/**
 * Mask over the scan result that prompts the user to unlock the full report.
 */
public class PalmResultMask implements View.OnClickListener, ScanGuide {
    private ViewGroup container;
    private int mode;

    /**
     * Opens the unlock dialog and then schedules showButtonTask; dismiss cannot cancel that second
     * step once this task has run.
     */
    private Runnable autoPromptTask = new Runnable() {
        @Override
        public void run() {
            onUnlockClicked();
            ThreadUtils.postToMainDelayed(showButtonTask, 420);
        }
    };

    private Runnable showButtonTask = new Runnable() {
        @Override
        public void run() {
            ViewUtils.setVisibilityForIds(container, View.VISIBLE, new int[]{R.id.pm});
        }
    };

    public static ScanGuide create() {
        return new PalmResultMask();
    }

    @Override
    public void show(ViewGroup container, int mode) {
        this.container = container;
        this.mode = mode;

        View mask = View.inflate(container.getContext(), R.layout.gx, null);
        ViewUtils.setClickListeners(mask, this, new int[]{R.id.pm});
        ViewUtils.setBackgroundResourceById(mask, R.id.is, getIconRes());

        // With height 0, top constrained below view f_ and bottom constrained to the parent
        // (ConstraintLayout's parent id is 0), the mask stretches over the space between them.
        ConstraintLayout.LayoutParams lp
                = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lp.topToBottom = R.id.f_;
        lp.bottomToBottom = 0;

        // onUnlocked finds the mask by this tag.
        mask.setTag("result_mask");
        container.addView(mask, lp);

        // Start countdown when it appears
        ThreadUtils.postToMainDelayed(autoPromptTask, 1000);
    }

    @Override
    public void onUnlocked() {
        View maskView = container.findViewWithTag("result_mask");
        if (maskView == null || container == null) {
            return;
        }

        container.removeView(maskView);
    }

    @Override
    public void dismiss() {
        ThreadUtils.removeFromMain(autoPromptTask);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pm:
                onUnlockClicked();
                break;
        }
    }

    /**
     * Mode 0 maps to premium type 12 and gets the policy 7 dialog. Modes 1 and 2 open the entrance
     * dialog with 13 or 14, and any other mode passes 0.
     */
    private void onUnlockClicked() {
        if (getPremiumType() == 12) {
            PremiumDialogController.showPolicy7Dialog();
        } else {
            PremiumDialogController.showEntranceDialog(getPremiumType());
        }
    }

    /**
     * Unknown modes return 0 as the background resource.
     */
    private int getIconRes() {
        int res;
        switch (mode) {
            case 0:
                res = R.drawable.lf;
                break;
            case 1:
                res = R.drawable.le;
                break;
            case 2:
                res = R.drawable.lg;
                break;
            default:
                res = 0;
        }
        return res;
    }

    private int getPremiumType() {
        int res;
        switch (mode) {
            case 0:
                res = 12;
                break;
            case 1:
                res = 13;
                break;
            case 2:
                res = 14;
                break;
            default:
                res = 0;
        }
        return res;
    }
}
