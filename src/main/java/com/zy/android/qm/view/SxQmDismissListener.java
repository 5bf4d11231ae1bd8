package com.zy.android.qm.view;

import android.content.DialogInterface;

final class SxQmDismissListener implements DialogInterface.OnDismissListener {
    final SxQmInfo sxQmInfo;

    SxQmDismissListener(SxQmInfo s) {
        sxQmInfo = s;
    }

    /**
     * Runs on every dismissal and forwards to realMonthPickerDismiss.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        sxQmInfo.realMonthPickerDismiss();
    }
}
