/*
 * Shows the permission rationale as an AppCompat dialog fragment, for AppCompatActivity hosts and
 * for support Fragments. As in the framework version, the settings come from the
 * PermissionRequestInfo bundle in the arguments. Here the callbacks come from the parent fragment
 * when there is one, otherwise from the activity, and are cleared on detach. The dialog is built
 * with the support AlertDialog.
 */
package com.zenritec.horoscope.engine.permissions.easypermissions;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;

/**
 * Rationale dialog for support-library hosts (AppCompatActivity or a support Fragment).
 */
public class RationaleDialogFragmentCompat extends AppCompatDialogFragment {

    private PermissionUtils.PermissionCallbacks permissionCallbacks;
    private PermissionUtils.RationaleCallbacks rationaleCallbacks;

    public static RationaleDialogFragmentCompat newInstance(String rationaleMsg, int positiveButton,
                                                            int negativeButton, int theme,
                                                            int requestCode, String[] perms) {
        RationaleDialogFragmentCompat fragment = new RationaleDialogFragmentCompat();
        fragment.setArguments(new PermissionRequestInfo(positiveButton, negativeButton, rationaleMsg,
                theme, requestCode, perms).toBundle());
        return fragment;
    }

    /**
     * Shows the dialog unless the host's state is already saved.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // When the state is already saved, nothing is shown.
        if (!manager.isStateSaved()) {
            show(manager, tag);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent fragment takes priority over the activity. SupportFragmentHelper shows this
        // dialog through the fragment's child manager, so that fragment receives the callbacks.
        Object host = getParentFragment() != null ? getParentFragment() : context;
        if (host instanceof PermissionUtils.PermissionCallbacks) {
            permissionCallbacks = (PermissionUtils.PermissionCallbacks) host;
        }
        if (host instanceof PermissionUtils.RationaleCallbacks) {
            rationaleCallbacks = (PermissionUtils.RationaleCallbacks) host;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        permissionCallbacks = null;
        rationaleCallbacks = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        PermissionRequestInfo config = new PermissionRequestInfo(getArguments());
        RationaleClickListener listener = new RationaleClickListener(this, config, permissionCallbacks, rationaleCallbacks);
        // The support AlertDialog matches AppCompatDialogFragment.
        return config.createSupportDialog(getContext(), listener);
    }
}
