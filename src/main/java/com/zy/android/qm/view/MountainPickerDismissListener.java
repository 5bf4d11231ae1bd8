/*
 * Holds the QiMen whose mountain picker it watches; its one method forwards to a static QiMen
 * helper rather than an instance method, and ignores the dialog.
 */
package com.zy.android.qm.view;

import android.content.DialogInterface;

final class MountainPickerDismissListener implements DialogInterface.OnDismissListener {
    final QiMen owner;

    MountainPickerDismissListener(QiMen qiMen) {
        owner = qiMen;
    }

    /**
     * Every dismissal, however caused, calls QiMen.mountainPickerDismiss on the owner.
     */
    public final void onDismiss(DialogInterface dialog) {
        QiMen.mountainPickerDismiss(owner);
    }
}
