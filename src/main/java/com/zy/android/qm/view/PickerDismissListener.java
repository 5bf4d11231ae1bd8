/*
 * Every dismissal, by button or back press, passes the owning WnlMain to the static
 * clearDatePicker; the dialog is not read.
 */
package com.zy.android.qm.view;

import android.content.DialogInterface;

/**
 * Lets the calendar's jump button open a new date picker once the last one is gone.
 */
final class PickerDismissListener implements DialogInterface.OnDismissListener {
    final WnlMain owner;

    PickerDismissListener(WnlMain wnlMain) {
        owner = wnlMain;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        WnlMain.clearDatePicker(owner);
    }
}
