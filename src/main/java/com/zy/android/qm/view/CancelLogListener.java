/*
 * Cancel-button handler for DateWheelDialog that only logs the picker's stored year, month and day
 * wheel indexes.
 */
package com.zy.android.qm.view;

import android.content.DialogInterface;
import android.util.Log;

final class CancelLogListener implements
    DialogInterface.OnClickListener {

  final DateWheelDialog picker;

  CancelLogListener(DateWheelDialog picker) {
    this.picker = picker;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Log.v("cancel", "mCurrentYear:" + this.picker.year
        + "mCurrentMonth:"
        + this.picker.month + "mCurrentDay:" + this.picker.day);
  }
}
