/*
 * Dialog button listener whose onClick does nothing, so the click has only the dialog's own
 * effect.
 */
package com.zy.android.qm.view;

import android.content.DialogInterface;

/**
 * 对话框按钮的点击处理，不做任何操作
 *
 */
final class QiMenClickListener implements DialogInterface.OnClickListener {
    final QiMen qiMen;

    QiMenClickListener(QiMen owner) {
        qiMen = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog,
                              int which) {
    }
}
