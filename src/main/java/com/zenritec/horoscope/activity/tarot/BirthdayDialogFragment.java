/*
 * Lets the user pick a birth date on three wheels and returns it as a "yyyy-MM-dd" string. The
 * year wheel runs from 1900 to the current year and the month wheel lists the twelve month
 * abbreviations. The day wheel is always a prefix of "1".."31", cut to the length of the selected
 * month; it is rebuilt whenever the year or month wheel changes, so it also follows leap years. On
 * confirm the string goes to BirthdaySelectListener and the dialog closes; cancel just closes it.
 */
package com.zenritec.horoscope.activity.tarot;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class BirthdayDialogFragment extends DialogFragment implements View.OnClickListener {

    private WheelView dayWheel;
    private WheelView yearWheel;
    private WheelView monthWheel;

    /**
     * This indexes into the list starting at 1900, so the default year is 1999.
     */
    private int yearIndex = 99;
    /**
     * Defaults to the current month and day, both as 0-based indexes.
     */
    private int monthIndex = Calendar.getInstance().get(Calendar.MONTH);
    /**
     * For example, the 15th gives index 14.
     */
    private int dayIndex = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;

    private List<String> days;
    private BirthdaySelectListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full list "1".."31" is built once; the day wheel is given prefixes of it through
        // subList.
        days = new ArrayList<>();
        for (int i = 1; i < 32; i++) {
            days.add(String.valueOf(i));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        View contentView = inflater.inflate(R.layout.cs, container, false);

        dayWheel = (WheelView) contentView.findViewById(R.id.pq);
        yearWheel = (WheelView) contentView.findViewById(R.id.pr);
        monthWheel = (WheelView) contentView.findViewById(R.id.pp);

        // Both wheels must be filled and selected before selectedDaysInMonth reads them just
        // below.
        setupYears();
        setupMonths();

        monthWheel.setSelection(monthIndex);
        // The day list is cut to the default year and month before the day is selected.
        dayWheel.setItems(days.subList(0, selectedDaysInMonth()));
        dayWheel.setSelection(dayIndex);
        contentView.findViewById(R.id.mz).setOnClickListener(this);
        contentView.findViewById(R.id.po).setOnClickListener(this);
        return contentView;
    }

    private void setupYears() {
        final int startYear = 1900;
        // The end year is inclusive, so the list has currentYear − 1899 entries.
        final int endYear = Calendar.getInstance().get(Calendar.YEAR);
        List<String> years = new ArrayList<>();
        // Year strings must stay plain integers, because selectedDaysInMonth parses them back.
        for (int i = startYear; i <= endYear; i++) {
            years.add(String.valueOf(i));
        }
        yearWheel.setItems(years);
        yearWheel.setSelection(yearIndex);
        yearWheel.setOnWheelViewListener(wheelListener);
    }

    private void setupMonths() {
        List<String> months = new ArrayList<>();
        // Formatter's %tb gives the abbreviated month name, and Locale.US keeps it in English
        // ("Jan" to "Dec") whatever the device language.
        String monthPattern = "%tb";
        Calendar c = Calendar.getInstance();
        // Pinning the day to 1 stops a month change from rolling over; on the 31st, setting
        // February would otherwise spill into March.
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 12; i++) {
            c.set(Calendar.MONTH, i);
            months.add(String.format(Locale.US, monthPattern, c));
        }
        monthWheel.setItems(months);
        monthWheel.setOnWheelViewListener(wheelListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The dialog takes 80% of the screen width and wraps its content height.
            dialog.getWindow().setLayout((int) (ScreenUtils.screenWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mz:
                if (listener != null) {
                    String year = yearWheel.getSelectedItem();
                    int month = monthWheel.getSelectedIndex() + 1;
                    int day;
                    // A selected 31st is turned into the 30th for 30-day months
                    if (dayWheel.getSelectedIndex() == 30 && (month == 4 || month == 6 || month == 9 || month == 11)) {
                        day = dayWheel.getSelectedIndex();
                    } else {
                        day = dayWheel.getSelectedIndex() + 1;
                    }
                    // Single-digit months and days are zero-padded, so year "1999", month 3 and
                    // day 7 give "1999-03-07".
                    String birthday = year + (month < 10 ? "-0" : "-") + month + (day < 10 ? "-0" : "-") + day;
                    listener.onBirthdaySelected(birthday);
                }
                // The dialog is dismissed on confirm even when no listener is set.
                dismiss();
                break;
            case R.id.po:
                dismiss();
            default:
                break;
        }
    }

    /**
     * The year and month wheels share this listener. Either change reloads the day list, so
     * choosing February 2000 leaves 29 days.
     */
    private WheelView.OnWheelViewListener wheelListener = new WheelView.OnWheelViewListener() {
        @Override
        public void onItemSelected(int selectedIndex, String item) {
            dayWheel.setItems(days.subList(0, selectedDaysInMonth()));
        }
    };

    private int selectedDaysInMonth() {
        // Both values come from the current wheel selections; the month index is shifted to
        // 1-based before daysInMonth is called.
        final int selectedYear = Integer.parseInt(yearWheel.getSelectedItem());
        final int selectedMonth = monthWheel.getSelectedIndex() + 1;
        return daysInMonth(selectedMonth, selectedYear);
    }

    /**
     * month is 1-based (1 to 12).
     */
    private int daysInMonth(int month, int year) {
        int days = 31;
        if (month == 2) {
            // This is the Gregorian leap rule: 1900 gets 28 days because it is a century not
            // divisible by 400, while 2000 and 1996 get 29.
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                days = 29;
            } else {
                days = 28;
            }
        } else if (month == 4 || month == 6 || month == 9 || month == 11) {
            days = 30;
        }
        return days;
    }

    public void setListener(BirthdaySelectListener listener) {
        this.listener = listener;
    }

    public interface BirthdaySelectListener {
        void onBirthdaySelected(String birthday);
    }
}
