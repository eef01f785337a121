/*
 * Carries a request code to a holder activity and builds the confirmation dialog shown there.
 * show() starts AppSettingsDialogHolderActivity for result under the request code. Only
 * requestCode crosses the parcel, so fromIntent lets the receiving side attach its own activity
 * before showDialog uses it. The Builder creates a fresh instance from an activity and a request
 * code.
 */
package com.zenritec.horoscope.engine.permissions.easypermissions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;

import com.daily.zodiac.signs.horoscope.palmistry.R;

/**
 * Dialog that sends the user to the app's system settings after a permission was permanently
 * denied. It is shown from AppSettingsDialogHolderActivity, which returns the choice as the
 * activity result of the request code.
 */
public class AppSettingsDialog implements Parcelable {

    private final int requestCode;
    /**
     * The activity is not parcelled, so an instance read from a Parcel has a null activity until
     * fromIntent sets it.
     */
    private Activity activity;

    private AppSettingsDialog(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    private AppSettingsDialog(Parcel in) {
        requestCode = in.readInt();
    }

    public static AppSettingsDialog fromIntent(Intent intent, Activity activity) {
        // With no such extra the result is null, and setting activity on it throws
        // NullPointerException.
        AppSettingsDialog dialog = intent.getParcelableExtra("extra_app_settings");
        dialog.activity = activity;
        return dialog;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void show() {
        // The outcome comes back to the calling activity's onActivityResult under the same request
        // code.
        activity.startActivityForResult(AppSettingsDialogHolderActivity.createIntent(activity, this), requestCode);
    }

    AlertDialog showDialog(DialogInterface.OnClickListener positiveListener,
                           DialogInterface.OnClickListener negativeListener) {
        // The dialog is not cancelable, so it closes only through one of its two buttons.
        return new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.title_settings_dialog)
                .setMessage(R.string.rationale_ask_again)
                .setPositiveButton(android.R.string.ok, positiveListener)
                .setNegativeButton(android.R.string.cancel, negativeListener)
                .show();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the request code is written, matching what the Parcel constructor reads.
        dest.writeInt(requestCode);
    }

    public static final Creator<AppSettingsDialog> CREATOR = new Creator<AppSettingsDialog>() {
        @Override
        public AppSettingsDialog createFromParcel(Parcel in) {
            return new AppSettingsDialog(in);
        }

        @Override
        public AppSettingsDialog[] newArray(int size) {
            return new AppSettingsDialog[size];
        }
    };

    public static class Builder {
        private final Activity activity;
        /**
         * This stays 0 if setRequestCode is never called.
         */
        private int requestCode;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(activity, requestCode);
        }
    }
}
