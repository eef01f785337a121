/*
 * Shows a confirm dialog with no title, whose title and message come from setters called before
 * the view is built. Confirm runs the confirm listener and then dismisses; cancel only dismisses.
 */
package com.zenritec.horoscope.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;

public class TitledDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private String title, message;

    private View.OnClickListener confirmListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        final ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.cp, container, false);

        // Null leaves the layout's own text. A value set after onCreateView is never shown,
        // because it is only read here.
        if (title != null) {
            TextView titleTv = (TextView) contentView.findViewById(R.id.hu);
            titleTv.setText(title);
        }

        if (message != null) {
            TextView messageTv = (TextView) contentView.findViewById(R.id.pn);
            messageTv.setText(message);
        }

        contentView.findViewById(R.id.mz).setOnClickListener(this);
        contentView.findViewById(R.id.po).setOnClickListener(this);

        return contentView;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.mz:
                if (confirmListener != null) {
                    // The listener receives the clicked button view and runs before dismiss, while
                    // the dialog is still attached.
                    confirmListener.onClick(v);
                }
                dismiss();
                break;

            case R.id.po:
                dismiss();
                break;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * When unset, confirm just dismisses, like cancel.
     */
    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
