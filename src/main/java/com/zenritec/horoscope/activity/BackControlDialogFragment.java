/*
 * Shows a dialog with no title, backed by R.layout.d0, that outside touches cannot close and whose
 * key handling follows the "BACK_ENABLE" argument read in onCreateView. The fragment handles keys
 * itself unless keyListener is non-null, and onStart makes the window background transparent.
 */
package com.zenritec.horoscope.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.daily.zodiac.signs.horoscope.palmistry.R;

public class BackControlDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Defaults to true; onCreateView overwrites it from the arguments, so those must be set before
     * the view is created.
     */
    private boolean backEnabled = true;
    private DialogInterface.OnKeyListener keyListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.d0, container, false);
        View loadingIv = rootView.findViewById(R.id.q5);

        Bundle bundle = getArguments();
        if (bundle != null) {
            backEnabled = bundle.getBoolean("BACK_ENABLE", true);
        }

        // 设置Back键监听
        if (keyListener != null) {
            getDialog().setOnKeyListener(keyListener);
        } else {
            getDialog().setOnKeyListener(this);
        }

        return rootView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the event, so with back disabled every key press is swallowed,
        // not only back. Returning false lets the dialog's default handling, such as cancelling on
        // back, run.
        return !backEnabled;
    }
    @Override
    public void onStart() {
        super.onStart();

        final Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public boolean isDialogShowing() {
        // Stays false while no dialog exists.
        boolean isShowing = false;

        if (getDialog() != null) {
            isShowing = getDialog().isShowing();
        }
        return isShowing;
    }
}
