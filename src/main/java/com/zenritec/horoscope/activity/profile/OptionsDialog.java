/*
 * Shows the strings given to setItems as a list in a dialog without a title. Tapping row i reports
 * index i to the DialogInterface.OnClickListener, then closes the dialog. Items and listener must
 * be set before the view is created and tapped. Null or empty items give an empty list.
 */
package com.zenritec.horoscope.activity.profile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseDialogFragment;

public class OptionsDialog extends BaseDialogFragment {

    private String[] items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.e4, container, false);
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                TextView view = (TextView) inflater.inflate(R.layout.ec, container, false);
                view.setText(items[i]);
                // The final copy lets each row's click handler keep its own index.
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is called with no null check, so it must be set before any
                        // row is tapped.
                        itemClickListener.onClick(getDialog(), position);
                        dismiss();
                    }
                });
                v.addView(view);
            }
        }

        return v;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    private DialogInterface.OnClickListener itemClickListener;
    public void setItemClickListener(DialogInterface.OnClickListener listener) {
        itemClickListener = listener;
    }
}
