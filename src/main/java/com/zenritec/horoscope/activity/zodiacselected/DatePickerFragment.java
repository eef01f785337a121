/*
 * Shows a month-and-day picker dialog and turns the choice into an "MM-dd" string plus a zodiac
 * sign id for a listener. onCreate builds the 31 day labels. onCreateView fills the month wheel
 * and trims the day wheel to the selected month's length, and the month wheel's listener trims it
 * again whenever the month changes. Confirming computes the sign with zodiacOf and then dismisses,
 * while cancelling only dismisses; with no listener set, a confirmed choice is dropped.
 */
package com.zenritec.horoscope.activity.zodiacselected;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DatePickerFragment extends DialogFragment implements View.OnClickListener {
  // first day of each sign, starting with March (Aries)
  private static final int[] SIGN_START_DAYS = {21, 20, 21, 21, 23, 23, 23, 23, 22, 22, 20, 19};

  private WheelView dayWheel;

  private WheelView monthWheel;

  private String dayOfMonth = "";

  /**
   * Zero-based month, matching the month wheel's index directly; currentDay is one-based, hence
   * the minus one when it is selected.
   */
  private int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
  private int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

  private List<String> days;

  private OnDateSelectedListener listener;

  /**
   * Rebuilds the day wheel from the first getDaysInMonth labels of days, so picking April leaves
   * 30 entries and February 29.
   */
  private WheelView.OnWheelViewListener wheelListener = new WheelView.OnWheelViewListener() {

    @Override
    public void onItemSelected(int selectedIndex, String item) {
      dayWheel.setItems(days.subList(0, getDaysInMonth()));
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    days = new ArrayList<>();
    // Labels "1" to "31"; the wheel shows a prefix of this list, so index i means day i + 1.
    for (int i = 1; i < 32; i++) {
      days.add(String.valueOf(i));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    View root = inflater.inflate(R.layout.cw, container, false);

    dayWheel = (WheelView) root.findViewById(R.id.pq);
    monthWheel = (WheelView) root.findViewById(R.id.pp);
    dayWheel.setTextColors(Color.parseColor("#cc7560f6"), Color.parseColor("#babbc0"));
    monthWheel.setTextColors(Color.parseColor("#cc7560f6"), Color.parseColor("#babbc0"));
    dayWheel.setDivider(ScreenUtils.dp2px(2.0F), true, true, 0.25F, 0.75F, 6);
    monthWheel.setDivider(ScreenUtils.dp2px(2.0F), true, true, 0.25F, 0.75F, 6);
    dayWheel.setTextPadding(30);
    monthWheel.setTextPadding(30);


    fillMonths();
    // The month must be selected before the day list is trimmed, because getDaysInMonth reads the
    // month wheel's selection.
    monthWheel.setSelection(currentMonth);

    dayWheel.setItems(days.subList(0, getDaysInMonth()));
    dayWheel.setSelection(currentDay - 1);

    root.findViewById(R.id.mz).setOnClickListener(this);
    root.findViewById(R.id.po).setOnClickListener(this);

    return root;
  }

  private void fillMonths() {
    ArrayList<String> monthNames = new ArrayList<>();
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    for (int i = 0; i < 12; i++) {
      calendar.set(Calendar.MONTH, i);
      String monthName = String.format(Locale.US, "%tb", calendar);
      monthNames.add(monthName);
    }
    monthWheel.setItems(monthNames);

    monthWheel.setOnWheelViewListener(wheelListener);
  }

  @Override
  public void onStart() {
    super.onStart();

    Dialog dialog = getDialog();
    if (dialog != null && dialog.getWindow() != null) {
      // The dialog is 70% of the screen width, and its height follows the content.
      int width = (int) (ScreenUtils.screenWidth * 0.7);
      dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.mz: {
        if (listener != null) {
          int selectedMonth = monthWheel.getSelectedIndex() + 1;
          int selectedDay = dayWheel.getSelectedIndex();
          // Clamps an index left beyond the current month's length: index 30 with February
          // selected gives day 29; otherwise the day is the index plus one.
          selectedDay = selectedDay >= getDaysInMonth() ? getDaysInMonth() : selectedDay + 1;
          // Zero-pads both parts, so month 3 and day 5 give "03-05".
          String dateStr = (selectedMonth < 10 ? "0" : "") + selectedMonth + (selectedDay < 10 ? "-0" : "-") + selectedDay;
          listener.onDateSelected(dateStr, zodiacOf(selectedMonth, selectedDay));
        }

        dismiss();
      }
      break;
      case R.id.po: {
        dismiss();
      }
      break;
    }
  }

  // returns the sign id, 1 (Aries) to 12 (Pisces)
  private int zodiacOf(int selectedMonth, int selectedDay) {
    // Shifts months so that March maps to index 0, matching SIGN_START_DAYS; January becomes 10
    // and February 11. A day before that month's start day falls to the previous sign: March 10
    // gives index -1, which wraps to 12, while January 25 stays at 10 and returns 11.
    int monthIndex = (selectedMonth + 9) % 12;

    if (selectedDay < SIGN_START_DAYS[monthIndex]) {
      monthIndex--;
    }

    return monthIndex < 0 ? 12 : monthIndex + 1;
  }

  // no year is picked, so February allows 29 days
  private int getDaysInMonth() {
    // The wheel index is zero-based, so month runs from 1 to 12.
    int month = monthWheel.getSelectedIndex() + 1;

    if (month == 2) {
      return 29;
    }

    if (month == 4 || month == 6 || month == 9 || month == 11) {
      return 30;
    }

    return 31;
  }

  public void setOnDateSelectedListener(OnDateSelectedListener listener) {
    this.listener = listener;
  }

  public interface OnDateSelectedListener {
    void onDateSelected(String dayOfMonth, int signId);
  }
}
