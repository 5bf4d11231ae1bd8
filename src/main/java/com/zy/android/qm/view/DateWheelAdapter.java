/*
 * Numeric wheel adapter for DateWheelDialog that shows minValue..maxValue in size-25 text and
 * records the last item index the wheel requested.
 */
package com.zy.android.qm.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public final class DateWheelAdapter extends NumericWheelAdapter {

  final DateWheelDialog picker;

  int lastItemIndex;
  int defaultIndex;

  public DateWheelAdapter(final DateWheelDialog picker,
      Context context, int minValue, int maxValue,
      int defaultIndex) {
    super(context, minValue, maxValue);
    this.picker = picker;
    this.defaultIndex = defaultIndex;
    this.setTextSize(25);
  }

  @Override
  public View getItem(int index, View cachedView, ViewGroup parent) {
    // Updated on every getItem call, so it follows the last item drawn, not the selected one.
    lastItemIndex = index;
    return super.getItem(index, cachedView, parent);
  }

  @Override
  protected void configureTextView(TextView itemText) {
    super.configureTextView(itemText);
  }

}
