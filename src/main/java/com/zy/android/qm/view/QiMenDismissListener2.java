package com.zy.android.qm.view;

import android.content.DialogInterface;

/**
 * 对话框关闭时的处理
 *
 */
final class QiMenDismissListener2 implements DialogInterface.OnDismissListener {
    final QiMen qiMen;

    QiMenDismissListener2(QiMen c) {
        qiMen = c;
    }

    /**
     * Runs on every dismissal, whatever closed the dialog, and forwards to lunarPickerDismiss.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        qiMen.lunarPickerDismiss();
    }


}
