/*
 * Handles clicks on a rationale dialog fragment for a single permission request. The positive
 * button first tells the RationaleCallbacks listener and then makes the system request through a
 * PermissionRequestHelper built for the host. Any other button tells the listener the rationale
 * was denied. It then reports every permission in the request as denied to the
 * PermissionCallbacks. Both listeners may be null.
 */
package com.zenritec.horoscope.engine.permissions.easypermissions;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.zenritec.horoscope.engine.permissions.easypermissions.helper.PermissionRequestHelper;

import java.util.Arrays;

class RationaleClickListener implements DialogInterface.OnClickListener {
    private Object host;
    private PermissionRequestInfo request;
    private PermissionUtils.PermissionCallbacks callback;
    private PermissionUtils.RationaleCallbacks listener;

    RationaleClickListener(RationaleDialogFragmentCompat fragment, PermissionRequestInfo request, PermissionUtils.PermissionCallbacks callback, PermissionUtils.RationaleCallbacks listener) {
        // For a nested support fragment the parent fragment becomes the host, so the result is
        // delivered to it; otherwise the host is the activity.
        this.host = fragment.getParentFragment() != null ? fragment.getParentFragment() : fragment.getActivity();
        this.request = request;
        this.callback = callback;
        this.listener = listener;
    }

    RationaleClickListener(RationaleDialogFragment fragment, PermissionRequestInfo request, PermissionUtils.PermissionCallbacks callback, PermissionUtils.RationaleCallbacks listener) {
        // The platform fragment always hands over its activity, so only the support-fragment
        // constructor can produce a Fragment host.
        this.host = fragment.getActivity();
        this.request = request;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int requestCode = request.requestCode;
        // Every button other than positive, including neutral, takes the denial path below.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            String[] perms = request.perms;

            if (listener != null) {
                listener.onRationaleAccepted(requestCode);
            }

            if (host instanceof Fragment) {
                PermissionRequestHelper.newInstance((Fragment) host).requestPermissions(requestCode, perms);
            } else if (host instanceof Activity) {
                PermissionRequestHelper.newInstance((Activity) host).requestPermissions(requestCode, perms);
            } else {
                throw new RuntimeException("Host must be an Activity or Fragment!");
            }
        } else {
            if (listener != null) {
                listener.onRationaleDenied(requestCode);
            }

            notifyPermissionDenied();
        }
    }
    private void notifyPermissionDenied() {
        if (callback != null) {
            // Example: a request for two permissions reports a list with both, whatever their
            // actual grant state.
            callback.onPermissionsDenied(request.requestCode, Arrays.asList(request.perms));
        }
    }
}
