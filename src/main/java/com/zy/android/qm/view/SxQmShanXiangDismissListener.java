/*
 * Holds the SxQmInfo whose mountain-facing picker it watches and passes it to the static
 * clearSxPicker; the dialog argument is not read.
 */
package com.zy.android.qm.view;

import android.content.DialogInterface;

final class SxQmShanXiangDismissListener implements DialogInterface.OnDismissListener {
    final SxQmInfo sxQmInfo;

    SxQmShanXiangDismissListener(SxQmInfo s) {
        sxQmInfo = s ;
    }

    /**
     * Runs on every dismissal and clears the mountain-facing picker field.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        SxQmInfo.clearSxPicker(sxQmInfo);
    }
}
