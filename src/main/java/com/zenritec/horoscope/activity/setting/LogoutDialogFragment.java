/*
 * Shows a confirm-or-cancel dialog that reports back through LogoutDialogListener. Clicking
 * R.id.pc calls onConfirm but leaves the dialog open, and any other wired click dismisses it.
 * onDismissed then fires on every dismissal, whether it came from a click, a back press or a touch
 * outside.
 */
package com.zenritec.horoscope.activity.setting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.utils.ScreenUtils;

public class LogoutDialogFragment extends DialogFragment implements View.OnClickListener {

    private LogoutDialogListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, which
        // DialogFragment does after onCreateView returns.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        View contentView = inflater.inflate(R.layout.ck, container, false);
        contentView.findViewById(R.id.gh).setOnClickListener(this);
        contentView.findViewById(R.id.pc).setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The window only exists once the dialog starts, so the width is set here: 85% of the
            // screen, for example 1080 px wide gives 918 px, with the height wrapping the content.
            dialog.getWindow().setLayout((int) (ScreenUtils.screenWidth * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirming does not dismiss the dialog, so the listener has to close it if it wants
            // to.
            case R.id.pc:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            default:
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs on every dismissal, including after a confirm once the dialog is later closed.
        if (listener != null) {
            listener.onDismissed();
        }
    }

    public void setListener(LogoutDialogListener listener) {
        this.listener = listener;
    }

    interface LogoutDialogListener {
        void onConfirm();

        void onDismissed();
    }
}
