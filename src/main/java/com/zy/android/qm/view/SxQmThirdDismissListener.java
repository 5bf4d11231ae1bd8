package com.zy.android.qm.view;

import android.content.DialogInterface;

final class SxQmThirdDismissListener implements DialogInterface.OnDismissListener {
    final SxQmInfo sxQmInfo;

    SxQmThirdDismissListener(SxQmInfo s) {
        sxQmInfo = s ;
    }

    /**
     * Runs on every dismissal and clears the mountain-facing picker field.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        SxQmInfo.access$3800(sxQmInfo);
    }
}
