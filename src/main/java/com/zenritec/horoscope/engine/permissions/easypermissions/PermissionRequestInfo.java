/*
 * Holds the rationale dialog's button labels, message, theme, request code and permissions, and
 * moves them through a Bundle. This lets the dialog fragments rebuild the settings from their
 * arguments after recreation. toBundle and the Bundle constructor use the same keys. The two
 * create methods build the same non-cancelable dialog, one with the support AlertDialog and one
 * with the framework AlertDialog.
 */
package com.zenritec.horoscope.engine.permissions.easypermissions;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

/**
 * The rationale dialog's settings, kept in the dialog fragment's arguments.
 */
class PermissionRequestInfo {

    /**
     * The button values are string resource ids, passed to setPositiveButton and
     * setNegativeButton.
     */
    int positiveButton;
    int negativeButton;
    int theme;
    int requestCode;
    String rationaleMsg;
    String[] perms;

    PermissionRequestInfo(int positiveButton, int negativeButton, String rationaleMsg, int theme,
                          int requestCode, String[] perms) {
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.rationaleMsg = rationaleMsg;
        this.theme = theme;
        this.requestCode = requestCode;
        this.perms = perms;
    }

    /**
     * The keys must match toBundle; absent keys read as 0 or null.
     */
    PermissionRequestInfo(Bundle bundle) {
        positiveButton = bundle.getInt("positiveButton");
        negativeButton = bundle.getInt("negativeButton");
        rationaleMsg = bundle.getString("rationaleMsg");
        theme = bundle.getInt("theme");
        requestCode = bundle.getInt("requestCode");
        perms = bundle.getStringArray("permissions");
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("positiveButton", positiveButton);
        bundle.putInt("negativeButton", negativeButton);
        bundle.putString("rationaleMsg", rationaleMsg);
        bundle.putInt("theme", theme);
        bundle.putInt("requestCode", requestCode);
        bundle.putStringArray("permissions", perms);
        return bundle;
    }

    AlertDialog createSupportDialog(Context context, DialogInterface.OnClickListener listener) {
        // Only a positive theme id is passed on. PermissionUtils sends -1, which gives the
        // builder's default theme.
        AlertDialog.Builder builder = theme > 0 ? new AlertDialog.Builder(context, theme) : new AlertDialog.Builder(context);
        // One listener serves both buttons, so it has to tell them apart by its button argument.
        return builder.setCancelable(false)
                .setPositiveButton(positiveButton, listener)
                .setNegativeButton(negativeButton, listener)
                .setMessage(rationaleMsg)
                .create();
    }

    android.app.AlertDialog createFrameworkDialog(Context context, DialogInterface.OnClickListener listener) {
        android.app.AlertDialog.Builder builder = theme > 0
                ? new android.app.AlertDialog.Builder(context, theme) : new android.app.AlertDialog.Builder(context);
        return builder.setCancelable(false)
                .setPositiveButton(positiveButton, listener)
                .setNegativeButton(negativeButton, listener)
                .setMessage(rationaleMsg)
                .create();
    }
}
