/*
 * Shows the permission rationale as a framework DialogFragment, for hosts without the support
 * library. Its settings live in the arguments as a PermissionRequestInfo bundle, so they survive
 * recreation. The callbacks are taken from the host activity on attach and cleared on detach.
 * onCreateDialog joins the settings and callbacks in a RationaleClickListener and builds a
 * framework AlertDialog.
 */
package com.zenritec.horoscope.engine.permissions.easypermissions;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

/**
 * Rationale dialog for plain (framework) activities.
 */
public class RationaleDialogFragment extends DialogFragment {

    /**
     * This is null when the host does not implement the interface; it is set in onAttach and
     * cleared in onDetach.
     */
    private PermissionUtils.PermissionCallbacks permissionCallbacks;
    private PermissionUtils.RationaleCallbacks rationaleCallbacks;

    public static RationaleDialogFragment newInstance(String rationaleMsg, int positiveButton,
                                                      int negativeButton, int theme,
                                                      int requestCode, String[] perms) {
        RationaleDialogFragment fragment = new RationaleDialogFragment();
        fragment.setArguments(new PermissionRequestInfo(positiveButton, negativeButton, rationaleMsg,
                theme, requestCode, perms).toBundle());
        return fragment;
    }

    /**
     * Shows the dialog unless the host's state is already saved (known from API 26 on).
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // FragmentManager.isStateSaved exists only from API 26, so older versions show the dialog
        // without the check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !manager.isStateSaved()) {
            show(manager, tag);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context here is the host activity.
        if (context instanceof PermissionUtils.PermissionCallbacks) {
            permissionCallbacks = (PermissionUtils.PermissionCallbacks) context;
        }
        if (context instanceof PermissionUtils.RationaleCallbacks) {
            rationaleCallbacks = (PermissionUtils.RationaleCallbacks) context;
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
        // Back presses and outside taps cannot dismiss the dialog, so the user has to choose a
        // button.
        setCancelable(false);
        PermissionRequestInfo config = new PermissionRequestInfo(getArguments());
        RationaleClickListener listener = new RationaleClickListener(this, config, permissionCallbacks, rationaleCallbacks);
        return config.createFrameworkDialog(getActivity(), listener);
    }
}
