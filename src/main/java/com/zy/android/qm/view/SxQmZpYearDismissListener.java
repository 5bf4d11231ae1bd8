/*
 * Holds the SxQmInfo whose move-in year picker it watches and passes it to the static
 * clearZpYearPicker; the dialog argument is not read.
 */
package com.zy.android.qm.view;

import android.content.DialogInterface;

final class SxQmZpYearDismissListener implements DialogInterface.OnDismissListener {
    final SxQmInfo sxQmInfo;

    SxQmZpYearDismissListener(SxQmInfo s) {
        sxQmInfo = s;
    }

    /**
     * Runs on every dismissal and clears the move-in year picker field.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        SxQmInfo.clearZpYearPicker(sxQmInfo);
    }
}
