/*
 * Holds the SxQmInfo whose birth date picker it watches and passes it to the static
 * clearBirthPicker; the dialog argument is not read.
 */
package com.zy.android.qm.view;

import android.content.DialogInterface;

final class SxQmBirthDismissListener implements DialogInterface.OnDismissListener {
    final SxQmInfo sxQmInfo;

    SxQmBirthDismissListener(SxQmInfo s) {
        sxQmInfo = s;
    }

    /**
     * Runs on every dismissal and clears the birth date picker field.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        SxQmInfo.clearBirthPicker(sxQmInfo);
    }
}
