/*
 * Reports the closing of QiMen's date picker by calling its datePickerDismiss; the dismissed
 * dialog itself is not examined.
 */
package com.zy.android.qm.view;

import android.content.DialogInterface;

/**
 * 对话框关闭时的处理
 *
 */
final class DatePickerDismissListener implements DialogInterface.OnDismissListener {
    final QiMen qiMen;

    DatePickerDismissListener(QiMen owner) {
        qiMen = owner;
    }

    /**
     * Runs on every dismissal, whatever closed the dialog, and forwards to datePickerDismiss.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        qiMen.datePickerDismiss();
    }


}
