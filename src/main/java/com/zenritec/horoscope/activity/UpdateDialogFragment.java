/*
 * Prompts for an app update in a dialog with no title and a transparent background that outside
 * touches cannot close. The update button calls the update listener, logs "c000_app_update" and
 * dismisses. Cancel logs "c000_app_updatecancel" and dismisses. The message must be set before the
 * view is created.
 */
package com.zenritec.horoscope.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.utils.ScreenUtils;

public class UpdateDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private String message;
    private View.OnClickListener updateListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        final View rootView = inflater.inflate(R.layout.a5, container, false);

        // When null, the layout's default message text stays.
        if (message != null) {
            TextView messageTv = (TextView) rootView.findViewById(R.id.gg);
            messageTv.setText(message);
        }

        rootView.findViewById(R.id.gi).setOnClickListener(this);
        rootView.findViewById(R.id.gh).setOnClickListener(this);

        return rootView;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void onStart() {
        super.onStart();

        final Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is 86% of ScreenUtils.screenWidth, truncated: 1080 px gives 928.8, stored as
            // 928 px. Height wraps the content.
            dialog.getWindow().setLayout((int) (ScreenUtils.screenWidth * 0.86),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.gh:
                StatisticsUploader.getInstance().newBuilder("c000_app_updatecancel")
                        .upload();
                dismiss();
                break;

            case R.id.gi:
                if (updateListener != null) {
                    // The listener receives the clicked button and runs before the event is logged
                    // and the dialog dismissed.
                    updateListener.onClick(v);
                }

                StatisticsUploader.getInstance().newBuilder("c000_app_update")
                        .upload();
                dismiss();
                break;
        }
    }

    /**
     * When unset, the update button only logs and dismisses.
     */
    public void setUpdateListener(View.OnClickListener updateListener) {
        this.updateListener = updateListener;
    }
}
