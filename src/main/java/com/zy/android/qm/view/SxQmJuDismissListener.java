/*
 * Holds the SxQmInfo whose ju picker it watches and passes it to the static clearJuPicker; the
 * dialog argument is not read.
 */
package com.zy.android.qm.view;

import android.content.DialogInterface;

final class SxQmJuDismissListener implements DialogInterface.OnDismissListener {
    final SxQmInfo sxQmInfo;

    SxQmJuDismissListener(SxQmInfo s) {
        sxQmInfo = s ;
    }

    /**
     * Runs on every dismissal and clears the ju picker field.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        SxQmInfo.clearJuPicker(sxQmInfo);
    }
}
