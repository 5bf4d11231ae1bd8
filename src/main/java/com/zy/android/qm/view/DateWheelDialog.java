/*
 * Builds an AlertDialog of five number wheels (year, month, day, hour and minute) for picking a
 * date and time, and reads the chosen values back. showWheels() fills each wheel from its
 * argument, or hides it when the argument is negative. Each visible wheel reports changes to
 * onChanged(), which rebuilds the day wheel so its length fits the chosen month. show() adds lunar
 * and leap-month checkboxes beside the wheels, and the lunar box switches the day wheel to 30
 * days. The getters read the wheel positions, store each index in its field and return the
 * displayed number.
 */
package com.zy.android.qm.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.zy.android.qm.R;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public final class DateWheelDialog implements OnWheelChangedListener {

  private WheelView yearWheel;
  private WheelView monthWheel;
  private WheelView dayWheel;
  private WheelView hourWheel;
  private WheelView minuteWheel;
  private AlertDialog dialog;

  /**
   * These hold wheel indexes, not values: year is counted from 1901 and month from 0.
   * CancelLogListener logs them as they stand.
   */
  int year;
  int month;
  int day;
  private int hour;
  private int minute;

  private Context context;

  /**
   * Returns the number shown on the wheel's current item; for example, item 123 of the year wheel
   * shows 2024.
   */
  private static int getSelectedValue(WheelView wv) {
    if (wv.getViewAdapter() == null) return -1; // a hidden wheel (-1 at showWheels) has no items
    String item = (String) wv.getViewAdapter().getItemText(wv.getCurrentItem());
    return Integer.parseInt(item);
  }
  
  /**
   * Puts the selected year (index + 1901) and month (an index that matches Calendar's zero-based
   * months) into a Calendar set to the 1st. The day wheel is then rebuilt as 1..maxDays, keeping
   * the earlier day where it still fits. Example: day 31 with the month moved to February 2023
   * gives maxDays 28 and dayIndex min(28, 31) = 28, so item 27 is selected.
   */
  private void updateDayWheel(WheelView yearWheel, WheelView monthWheel,
      WheelView dayWheel, WheelView hourWheel, WheelView minuteWheel) {
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.YEAR, yearWheel.getCurrentItem() + 1901);
    cal.set(Calendar.MONTH, monthWheel.getCurrentItem());
    cal.set(Calendar.DAY_OF_MONTH, 1);
    cal.set(Calendar.HOUR, hourWheel.getCurrentItem());
    cal.set(Calendar.MINUTE, minuteWheel.getCurrentItem());

    int maxDays = getCalendarType() == 0 ? 30 : cal.getActualMaximum(Calendar.DAY_OF_MONTH); // a lunar month has up to 30 days
    // Always 1, since the day was just set to 1, so the new adapter's default index is 0.
    int currDay = cal.get(Calendar.DAY_OF_MONTH);
    int dayIndex = Math.min(maxDays, dayWheel.getCurrentItem() + 1);
    dayWheel
        .setViewAdapter(new DateWheelAdapter(this, this.context, 1, maxDays, currDay - 1));
    dayWheel.setCurrentItem(dayIndex - 1, true);
  }

  /**
   * year is a calendar year in 1901..2049, month is zero-based, day is one-based, and hour and
   * minute start at 0. A negative month, day, hour or minute hides that wheel. ccl handles the
   * confirm button.
   */
  public DateWheelDialog showWheels(Context context, String title,
      int year, int month, int day, int hour, int minute,
      DialogInterface.OnClickListener ccl) {
    this.context = context;
    View view = LayoutInflater.from(this.context).inflate(
        R.layout.datewheel, null);
    this.yearWheel = view.findViewById(R.id.wheel_year);
    this.monthWheel = view.findViewById(R.id.wheel_month);
    this.dayWheel = view.findViewById(R.id.wheel_day);
    this.hourWheel = view.findViewById(R.id.wheel_hour);
    this.minuteWheel = view.findViewById(R.id.wheel_minute);
    // The year wheel lists 1901..2049, so index = year - 1901; for example, 2024 becomes 123.
    this.year = year - 1901;
    DateWheelAdapter yearAdapter = new DateWheelAdapter(this, this.context, 1901, 2049, 0);
    yearWheel.setViewAdapter(yearAdapter);
    yearWheel.setCurrentItem(this.year);
    yearWheel.addChangingListener(this);
    yearWheel.setVisibleItems(5);
    if (month >= 0) {
      this.month = month;
      // The wheel shows 1..12 but the argument is used as the index, so month 0 selects 1, and
      // getMonth() later returns the displayed 1..12.
      DateWheelAdapter monthAdapter = new DateWheelAdapter(this, this.context, 1, 12, 0);
      monthWheel.setViewAdapter(monthAdapter);
      monthWheel.setCurrentItem(this.month);
      monthWheel.addChangingListener(this);
      monthWheel.setVisibleItems(5);
    } else {
      monthWheel.setVisibility(View.GONE);
    }
    if (day >= 0) {
      this.day = day;
      // Runs after the year and month wheels are set because the day count is read from them; the
      // requested day is selected afterward.
      updateDayWheel(yearWheel, monthWheel, dayWheel, hourWheel,
          minuteWheel);
      dayWheel.setCurrentItem(this.day - 1);
      dayWheel.addChangingListener(this);
      dayWheel.setVisibleItems(5);
    } else {
      dayWheel.setVisibility(View.GONE);
    }
    if (hour >= 0) {
      this.hour = hour;
      DateWheelAdapter hourAdapter = new DateWheelAdapter(this, this.context, 0, 23, 0);
      hourWheel.setViewAdapter(hourAdapter);
      hourWheel.setCurrentItem(this.hour);
      hourWheel.addChangingListener(this);
      hourWheel.setVisibleItems(5);
    } else {
      hourWheel.setVisibility(View.GONE);
    }
    if (minute >= 0) {
      this.minute = minute;
      DateWheelAdapter minuteAdapter = new DateWheelAdapter(this, this.context, 0, 59, 0);
      minuteWheel.setViewAdapter(minuteAdapter);
      minuteWheel.setCurrentItem(this.minute);
      minuteWheel.addChangingListener(this);
      minuteWheel.setVisibleItems(5);
    } else {
      minuteWheel.setVisibility(View.GONE);
    }
    // The dialog is built and shown at once; the cancel button only logs the stored fields.
    dialog = new AlertDialog.Builder(this.context) //
        .setTitle(title) //
        .setView(view) //
        .setPositiveButton("确定", ccl) //
        .setNegativeButton("取消", new CancelLogListener(this)) //
        .show();
    return this;
  }

  @Override
  public void onChanged() {
    updateDayWheel(this.yearWheel, this.monthWheel, this.dayWheel,
        this.hourWheel, this.minuteWheel);
  }

  /**
   * Compares by reference, so a shared click listener can tell whether this picker's dialog fired
   * it.
   */
  public boolean isOwnDialog(DialogInterface dialog) {
    boolean result = false;
    if (this.dialog != null && this.dialog == dialog) {
      result = true;
    }
    return result;
  }

  public AlertDialog getDialog() {
    return this.dialog;
  }

  public int getYear() {
    // Each getter first stores the wheel index in its field, then returns the displayed value, or
    // -1 for a hidden wheel.
    this.year = yearWheel.getCurrentItem();
    return getSelectedValue(yearWheel);
  }

  public int getMonth() {
    this.month = monthWheel.getCurrentItem();
    return getSelectedValue(monthWheel);
  }

  public int getDay() {
    this.day = dayWheel.getCurrentItem();
    return getSelectedValue(dayWheel);
  }

  public int getHour() {
    this.hour = hourWheel.getCurrentItem();
    return getSelectedValue(hourWheel);
  }

  public int getMinute() {
    this.minute = minuteWheel.getCurrentItem();
    return getSelectedValue(minuteWheel);
  }

  // The calendar's jump (WnlMain): showWheels with a 农历 choice and a 闰月 flag beside the wheels.
  private android.widget.CheckBox lunarBox;
  /**
   * Only isLeapMonth() reads it; checking it does not change the wheels.
   */
  private android.widget.CheckBox leapBox;

  /**
   * Calls showWheels() first, so the dialog is already showing when the checkbox column is added
   * to the year wheel's parent.
   */
  public DateWheelDialog show(Context context, String title, int year, int month, int day,
      int hour, int minute, DialogInterface.OnClickListener ccl) {
    showWheels(context, title, year, month, day, hour, minute, ccl);
    android.widget.LinearLayout box = new android.widget.LinearLayout(context);
    box.setOrientation(android.widget.LinearLayout.VERTICAL);
    lunarBox = new android.widget.CheckBox(context);
    lunarBox.setText("农历");
    // Toggling it reruns the day-wheel rebuild, which switches between 30 days and the month's
    // real length.
    lunarBox.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(android.widget.CompoundButton button, boolean lunar) {
        onChanged(); // the day wheel follows the calendar
      }
    });
    box.addView(lunarBox);
    leapBox = new android.widget.CheckBox(context);
    leapBox.setText("闰月");
    box.addView(leapBox);
    ((android.view.ViewGroup) yearWheel.getParent()).addView(box);
    return this;
  }

  /** 1 for a solar (公历) date, 0 for a lunar one. */
  public int getCalendarType() {
    // Until show() has added the box, every dialog counts as solar.
    return lunarBox != null && lunarBox.isChecked() ? 0 : 1;
  }

  public boolean isLeapMonth() {
    return leapBox != null && leapBox.isChecked();
  }

  /** The getters read the wheels as they stand, so there is nothing to commit first. */
  public void update() {
  }
} // end class
