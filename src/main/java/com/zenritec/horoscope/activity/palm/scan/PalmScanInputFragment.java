/*
 * Collects the name, gender and birthday for a palm scan and hands them to the hosting
 * ScanInfoActivity; getActivity is cast to that class, so it must be the host. Tapping the gender
 * or birthday field opens a child dialog whose callback fills both the shown text and the field
 * sent later. The submit button checks that all three are filled, builds a ScanInfo and calls
 * requestScan, then shows a spinner until onResume resets it. Chosen values and the scan type from
 * the date picker survive recreation through the saved state bundle.
 */
package com.zenritec.horoscope.activity.palm.scan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseFragment;
import com.zenritec.horoscope.activity.palm.scan.mode.ScanMode;
import com.zenritec.horoscope.activity.profile.OptionsDialog;
import com.zenritec.horoscope.activity.zodiacselected.DatePickerFragment;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;
import com.zenritec.horoscope.utils.StringUtils;

/**
 * Collects the name, gender and birthday needed for a palm scan.
 */
public class PalmScanInputFragment extends BaseFragment implements View.OnClickListener,
        DatePickerFragment.OnDateSelectedListener {

    private ScanInfoActivity scanActivity;

    // gender
    private String[] genderOptions = new String[]{
            StringUtils.getStringById(R.string.lf),
            StringUtils.getStringById(R.string.i6),
            StringUtils.getStringById(R.string.mj),
    };

    /**
     * Value sent in ScanInfo, taken from ScanInfo.GENDERS. It is saved and restored with the
     * shown label.
     */
    private String gender;
    /**
     * Birthday text from the date picker; onSaveInstanceState saves the text shown in the view
     * rather than this field.
     */
    private String birthday;
    /**
     * Set by onDateSelected or a state restore; stays 0 until a date is picked.
     */
    private int scanType;

    private TextView submitButton;
    private ProgressBar progressBar;
    private EditText nameInput;
    private TextView genderView;
    private TextView birthdayView;

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.e2, container, false);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        TextView nameLabel = (TextView) contentView.findViewById(R.id.tm);
        nameLabel.append(":");

        TextView genderLabel = (TextView) contentView.findViewById(R.id.g8);
        genderLabel.append(":");

        TextView birthdayLabel = (TextView) contentView.findViewById(R.id.to);
        birthdayLabel.append(":");

        nameInput = (EditText) contentView.findViewById(R.id.q3);
        genderView = (TextView) contentView.findViewById(R.id.tn);
        birthdayView = (TextView) contentView.findViewById(R.id.tp);
        submitButton = (TextView) contentView.findViewById(R.id.pc);
        progressBar = (ProgressBar) contentView.findViewById(R.id.fe);

        nameInput.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        genderView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Any touch on the root hides the cursor and keyboard; returning false lets the touch go
        // on to be handled normally.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                nameInput.setCursorVisible(false);
                hideKeyboard();
                return false;
            }
        });

        // Runs after the views are found, because it writes restored values into them.
        restoreInputs(savedInstanceState);
        scanActivity = (ScanInfoActivity) getActivity();
        StatisticsUploader.getInstance().newBuilder("f000_palmscanner").upload();
        // The label comes from the activity's mode via getScanType, not from the scanType field,
        // which is still 0 or a restored value at this point.
        StatisticsUploader.getInstance().newBuilder("f000_palmscanner_continue").setLabel(ScanMode.toModeCode(getScanType())).upload();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the spinner left by a submit when the user comes back to this page.
        if (isVisible()) setLoading(false);
    }

    /**
     * Restores the gender code and label, the birthday and the scan type. The gender label is set
     * only if a code was saved, the same condition onSaveInstanceState uses, and a missing scan
     * type restores as 0.
     */
    private void restoreInputs(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            gender = savedInstanceState.getString("mGender");
            birthday = savedInstanceState.getString("mBirthday");
            scanType = savedInstanceState.getInt("mScanType", 0);
            if (!TextUtils.isEmpty(gender)) {
                genderView.setText(savedInstanceState.getString("mGenderLabel"));
            }
            if (!TextUtils.isEmpty(birthday)) {
                birthdayView.setText(birthday);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The name field only shows its cursor and returns, so the keyboard code after the
            // switch is skipped.
            case R.id.q3:
                nameInput.setCursorVisible(true);
                return;
            case R.id.tn:
                showGenderDialog();
                break;
            case R.id.tp:
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.setOnDateSelectedListener(this);
                datePickerFragment.show(getChildFragmentManager(), "SelectBirthday");
                break;
            case R.id.pc:
                // All three inputs must be non-empty; otherwise a toast is shown and no scan is
                // requested. ScanInfo takes the scan type from the date picker, not from the
                // activity.
                if (!TextUtils.isEmpty(gender)
                        && !TextUtils.isEmpty(birthday)
                        && !TextUtils.isEmpty(nameInput.getText())) {
                    ScanInfo scanInfo = new ScanInfo(scanType, nameInput.getText().toString(), gender, birthday);
                    scanActivity.requestScan(scanInfo);
                    setLoading(true);
                    StatisticsUploader.getInstance().newBuilder("c000_palmscanner_continue").setLabel(ScanMode.toModeCode(getScanType())).upload();
                    StatisticsUploader.getInstance().newBuilder("t000_palmscanner_info").setSource(ScanMode.toModeCode(getScanType())).upload();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.ea), Toast.LENGTH_SHORT).show();
                }
                return;
        }
        // Reached after gender and birthday taps and for unhandled ids: the name field loses its
        // cursor, the keyboard closes, and a non-empty name is marked selected.
        nameInput.setCursorVisible(false);
        hideKeyboard();
        if (!TextUtils.isEmpty(nameInput.getText())) {
            nameInput.setSelected(true);
        }
    }

    /**
     * The date picker supplies a scan type along with the date, and each pick overwrites scanType.
     */
    @Override
    public void onDateSelected(String date, int scanType) {
        this.birthday = date;
        birthdayView.setText(date);
        this.scanType = scanType;
    }

    /**
     * The chosen index picks both the code from ScanInfo.GENDERS and the label from genderOptions,
     * so the two arrays must keep the same order and length.
     */
    private void showGenderDialog() {
        OptionsDialog dialog = new OptionsDialog();
        dialog.setItems(genderOptions);
        dialog.setItemClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gender = ScanInfo.GENDERS[which];
                genderView.setText(genderOptions[which]);
            }
        });
        dialog.show(getChildFragmentManager(), "SelectDialog");
    }

    /**
     * Depends on scanActivity, which is set in onCreateView, so it cannot run before that.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) scanActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the gender code from the field together with the shown label from genderOptions.
        if (genderView != null && !TextUtils.isEmpty(gender)) {
            outState.putString("mGender", gender);
            outState.putString("mGenderLabel", genderView.getText().toString());
        }
        // scanType is always saved, while the birthday is read from the shown view rather than the
        // field.
        outState.putInt("mScanType", scanType);
        if (birthdayView != null && !TextUtils.isEmpty(birthdayView.getText().toString())) {
            outState.putString("mBirthday", birthdayView.getText().toString());
        }
    }

    /**
     * While loading, the button text is cleared so only the spinner shows; string c2 comes back
     * when loading ends.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
            submitButton.setText("");
        } else {
            progressBar.setVisibility(View.GONE);
            submitButton.setText(R.string.c2);
        }
    }

    /**
     * Reads the mode from the hosting activity; here it is used only for statistics labels.
     */
    private int getScanType() {
        return ((ScanInfoActivity) getActivity()).getScanType();
    }

}
