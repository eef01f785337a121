/*
 * Shows a dialog without a title for editing a name. The field is prefilled from setInitialName,
 * all its text is selected, and the soft keyboard is requested shortly afterwards. A running
 * "n/20" counter updates as the text changes. Tapping mz hands the text to the
 * OnNameConfirmListener and closes the dialog, and tapping po just closes it. setInitialName and
 * setListener must be called before the view is created, because onCreateView reads initialName.
 */
package com.zenritec.horoscope.activity.profile;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseDialogFragment;

public class InputNameDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText inputField;
    private TextView countView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View v = inflater.inflate(R.layout.cz, container, false);

        inputField = v.findViewById(R.id.q3);
        countView = v.findViewById(R.id.q4);
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length counts UTF-16 chars. The toast fires only when the length is exactly
                // 20, not above it.
                int len = s.toString().length();
                countView.setText(len + "/20");

                if (len == 20) {
                    Toast.makeText(getActivity(), "Character limit reached", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A null initial name gives an empty field, which shows "0/20".
        if (initialName == null) {
            inputField.setText("");
        } else {
            inputField.setText(initialName);
        }
        // Selecting all the text means the first keystroke replaces the prefilled name.
        inputField.selectAll();
        inputField.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the 100 ms delay the fragment may no longer be attached, so the keyboard
                // is requested only while there is still an activity.
                if (getActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(inputField, 0);
                    }
                }
            }
        }, 100);

        v.findViewById(R.id.mz).setOnClickListener(this);
        v.findViewById(R.id.po).setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mz:
                // With no listener, mz still closes the dialog and the text is dropped.
                if (listener != null) {
                    listener.onNameConfirmed(inputField.getText().toString());
                }
                dismiss();
                break;
            case R.id.po:
                dismiss();
                break;
        }
    }

    // interface
    private OnNameConfirmListener listener;
    public void setListener(OnNameConfirmListener listener) {
        this.listener = listener;
    }
    public interface OnNameConfirmListener {
        void onNameConfirmed(String name);
    }

    // init data
    private String initialName;
    public void setInitialName(String name) {
        initialName = name;
    }
}
