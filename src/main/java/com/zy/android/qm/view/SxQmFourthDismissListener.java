package com.zy.android.qm.view;

import android.content.DialogInterface;

final class SxQmFourthDismissListener implements DialogInterface.OnDismissListener {
    final SxQmInfo sxQmInfo;

    SxQmFourthDismissListener(SxQmInfo s) {
        sxQmInfo = s ;
    }

    /**
     * Runs on every dismissal and clears the ju picker field.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        SxQmInfo.access$3900(sxQmInfo);
    }
}
