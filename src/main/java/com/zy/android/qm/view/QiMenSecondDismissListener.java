package com.zy.android.qm.view;

import android.content.DialogInterface;

/**
 * 对话框关闭时的处理
 *
 */
final class QiMenSecondDismissListener implements DialogInterface.OnDismissListener {
    final QiMen qiMen;

    QiMenSecondDismissListener(QiMen c) {
        qiMen = c;
    }

    /**
     * Runs on every dismissal, whatever closed the dialog, and forwards to method2Dismiss.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        qiMen.method2Dismiss();
    }


}
