/*
 * Confirm-style dialog button handler bound to a QiMen activity; its onClick body is empty, so a
 * press does no extra work.
 */
package com.zy.android.qm.view;

import android.content.DialogInterface;

final class ConfirmNoopListener implements DialogInterface.OnClickListener {
    final QiMen owner;

    ConfirmNoopListener(QiMen qiMen) {
        owner = qiMen;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
