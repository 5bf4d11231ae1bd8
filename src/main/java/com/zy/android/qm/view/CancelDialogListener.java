/*
 * Dialog button handler that dismisses the dialog when one is given and then finishes the activity
 * held by its owner. A null dialog is skipped, but the activity is still finished.
 */
package com.zy.android.qm.view;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final NotificationPendingIntent owner;

    CancelDialogListener(NotificationPendingIntent owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        this.owner.activity.finish();
    }
}
