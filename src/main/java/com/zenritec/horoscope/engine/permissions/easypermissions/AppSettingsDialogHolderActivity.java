/*
 * Holds the app-settings explanation dialog carried by an AppSettingsDialog in the intent and
 * turns its button clicks into activity results. The positive button returns 7554 and the negative
 * button returns RESULT_CANCELED. Both finish the activity, so PermissionsActivity reads the
 * choice in its onActivityResult.
 */
package com.zenritec.horoscope.engine.permissions.easypermissions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

public class AppSettingsDialogHolderActivity extends AppCompatActivity implements DialogInterface.OnClickListener {
    private int requestCode;
    /**
     * Dismissed in onDestroy so the dialog window does not outlive the activity.
     */
    private AlertDialog alertDialog;

    public static Intent createIntent(Context context, AppSettingsDialog app) {
        Intent intent = new Intent(context, AppSettingsDialogHolderActivity.class);
        intent.putExtra("extra_app_settings", app);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSettingsDialog appSettingsDialog = AppSettingsDialog.fromIntent(getIntent(), this);
        this.requestCode = appSettingsDialog.getRequestCode();
        this.alertDialog = appSettingsDialog.showDialog(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            setResult(7554);
            finish();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // Any button other than positive or negative, such as neutral, is rejected.
            throw new IllegalStateException("Unknown button type: " + which);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 7534) {
            setResult(7544, intent);
        } else {
            setResult(resultCode, intent);
        }
        finish();
    }
}
