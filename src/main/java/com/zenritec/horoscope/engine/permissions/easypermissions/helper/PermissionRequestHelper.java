/*
 * Adapts permission requests to the kind of host. newInstance chooses a subclass by host type. The
 * shared requestPermissions checks every permission for a rationale, then either shows one
 * rationale dialog for the whole set or asks the system at once. The subclasses differ in how they
 * ask, how they query the rationale, and which dialog and fragment manager they use. Plain
 * activities get RationaleDialogFragment on the framework manager, AppCompat activities get
 * RationaleDialogFragmentCompat on the support manager, and fragments get the compat dialog on
 * their child manager.
 */
package com.zenritec.horoscope.engine.permissions.easypermissions.helper;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.zenritec.horoscope.engine.permissions.easypermissions.RationaleDialogFragment;
import com.zenritec.horoscope.engine.permissions.easypermissions.RationaleDialogFragmentCompat;

/**
 * Sends permission requests and shows the rationale dialog for one kind of host: a plain
 * activity, an AppCompatActivity or a support Fragment.
 */
public abstract class PermissionRequestHelper {

    /**
     * Both dialog kinds use this one tag.
     */
    private static final String RATIONALE_TAG = "RationaleDialogFragmentCompat";

    public static PermissionRequestHelper newInstance(Activity host) {
        // This check comes before the fallback because an AppCompatActivity is also an Activity
        // and would otherwise get the framework dialog.
        if (host instanceof AppCompatActivity) {
            return new SupportActivityHelper((AppCompatActivity) host);
        }
        return new ActivityHelper(host);
    }

    public static PermissionRequestHelper newInstance(Fragment host) {
        return new SupportFragmentHelper(host);
    }

    /**
     * Shows the rationale first when the system says so for any of the permissions, otherwise
     * asks at once.
     */
    public void requestPermissions(String rationale, int positiveButton, int negativeButton, int theme,
                                   int requestCode, String... perms) {
        // Example: for [A, B] where only B wants a rationale, the dialog still covers both A and
        // B, and the system is not asked yet.
        for (String perm : perms) {
            if (shouldShowRequestPermissionRationale(perm)) {
                showRequestPermissionRationale(rationale, positiveButton, negativeButton, theme, requestCode, perms);
                return;
            }
        }
        // No permission wanted a rationale, so the system prompt appears directly.
        requestPermissions(requestCode, perms);
    }

    public abstract void requestPermissions(int requestCode, String... perms);

    protected abstract boolean shouldShowRequestPermissionRationale(String perm);

    protected abstract void showRequestPermissionRationale(String rationale, int positiveButton, int negativeButton,
                                                           int theme, int requestCode, String... perms);

    private static class ActivityHelper extends PermissionRequestHelper {
        /**
         * The field is package-level so that SupportActivityHelper can reuse it.
         */
        final Activity host;

        ActivityHelper(Activity host) {
            this.host = host;
        }

        @Override
        public void requestPermissions(int requestCode, String... perms) {
            // The results go to the activity's onRequestPermissionsResult under this request code.
            ActivityCompat.requestPermissions(host, perms, requestCode);
        }

        @Override
        protected boolean shouldShowRequestPermissionRationale(String perm) {
            return ActivityCompat.shouldShowRequestPermissionRationale(host, perm);
        }

        @Override
        protected void showRequestPermissionRationale(String rationale, int positiveButton, int negativeButton,
                                                      int theme, int requestCode, String... perms) {
            // The framework fragment manager matches the framework DialogFragment.
            RationaleDialogFragment.newInstance(rationale, positiveButton, negativeButton, theme, requestCode, perms)
                    .showAllowingStateLoss(host.getFragmentManager(), RATIONALE_TAG);
        }
    }

    /**
     * Asks and checks the rationale as ActivityHelper does; only the dialog differs.
     */
    private static class SupportActivityHelper extends ActivityHelper {
        SupportActivityHelper(AppCompatActivity host) {
            super(host);
        }

        @Override
        protected void showRequestPermissionRationale(String rationale, int positiveButton, int negativeButton,
                                                      int theme, int requestCode, String... perms) {
            // The cast holds because this class is only ever built from an AppCompatActivity.
            RationaleDialogFragmentCompat.newInstance(rationale, positiveButton, negativeButton, theme, requestCode, perms)
                    .showAllowingStateLoss(((AppCompatActivity) host).getSupportFragmentManager(), RATIONALE_TAG);
        }
    }

    private static class SupportFragmentHelper extends PermissionRequestHelper {
        private final Fragment host;

        SupportFragmentHelper(Fragment host) {
            this.host = host;
        }

        @Override
        public void requestPermissions(int requestCode, String... perms) {
            // The results go to the fragment's own onRequestPermissionsResult.
            host.requestPermissions(perms, requestCode);
        }

        @Override
        protected boolean shouldShowRequestPermissionRationale(String perm) {
            return host.shouldShowRequestPermissionRationale(perm);
        }

        @Override
        protected void showRequestPermissionRationale(String rationale, int positiveButton, int negativeButton,
                                                      int theme, int requestCode, String... perms) {
            // The child manager makes host the dialog's parent fragment, which is where
            // RationaleDialogFragmentCompat.onAttach looks for callbacks.
            RationaleDialogFragmentCompat.newInstance(rationale, positiveButton, negativeButton, theme, requestCode, perms)
                    .showAllowingStateLoss(host.getChildFragmentManager(), RATIONALE_TAG);
        }
    }
}
