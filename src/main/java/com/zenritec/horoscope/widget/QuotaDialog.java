/*
 * A reusable dialog whose title, message and button labels are loaded from string resources by
 * chained setters, and whose button clicks and back press are passed to an optional listener.
 * onCreate inflates the layout, and bindViews copies the stored texts into the views once. So the
 * setters only take effect when called before the dialog is first created. QuotaDialogListener
 * supplies empty callbacks so a caller overrides only the ones it needs.
 */
package com.zenritec.horoscope.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;

public class QuotaDialog extends Dialog {

    private String titleText;
    private String messageText;
    /**
     * Defaults to "OK" so the confirm button has a label even when setConfirmRes is never called.
     */
    private String confirmText = "OK";
    private String cancelText;

    /**
     * Optional; every callback site checks it for null, so the dialog works without one.
     */
    private MessageDialogListener listener;

    private TextView titleView;
    private TextView messageView;
    private TextView confirmButton;
    private TextView cancelButton;


    public QuotaDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Each setter resolves the string at once through the dialog's context and returns this, so
     * calls can be chained before show().
     */
    public QuotaDialog setTitleRes(@StringRes int resId) {
        titleText = getContext().getString(resId);
        return this;
    }

    public QuotaDialog setMessageRes(@StringRes int resId) {
        messageText = getContext().getString(resId);
        return this;
    }

    public QuotaDialog setConfirmRes(@StringRes int resId) {
        confirmText = getContext().getString(resId);
        return this;
    }

    public QuotaDialog setCancelRes(@StringRes int resId) {
        cancelText = getContext().getString(resId);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.by);
        bindViews();

    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.n1);
        messageView = (TextView) findViewById(R.id.n2);
        confirmButton = (TextView) findViewById(R.id.n4);
        cancelButton = (TextView) findViewById(R.id.n3);

        // A title or message left null is hidden with GONE, so no space is kept for it.
        if (titleText != null) {
            titleView.setText(titleText);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (messageText != null) {
            messageView.setText(messageText);
        } else {
            messageView.setVisibility(View.GONE);
        }
        confirmButton.setText(confirmText);

        // The cancel view is only ever made visible here; without cancel text it keeps whatever
        // visibility the layout gives it.
        if (cancelText != null) {
            cancelButton.setText(cancelText);
            cancelButton.setVisibility(View.VISIBLE);
        }

        // The click handlers only forward to the listener and never dismiss the dialog, so the
        // caller must close it.
        confirmButton.setOnClickListener(confirmClickListener);
        cancelButton.setOnClickListener(cancelClickListener);
    }

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onConfirm();
            }
        }
    };
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    };

    /**
     * super.onBackPressed cancels the dialog when it is cancelable, then onDismiss is reported;
     * closing by any other means does not call onDismiss.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public QuotaDialog setListener(MessageDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public interface MessageDialogListener {
        void onConfirm();
        void onCancel();
        void onDismiss();
    }

    /**
     * Empty defaults for all three callbacks.
     */
    public static abstract class QuotaDialogListener implements MessageDialogListener {

        @Override
        public void onConfirm() {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onDismiss() {

        }

    }

}
