/*
 * Message handler for a QiMen screen that passes every message straight to the base Handler and
 * adds no handling of its own.
 */
package com.zy.android.qm.view;

import android.os.Handler;
import android.os.Message;

final class QiMenHandler extends Handler {
    final QiMen owner;

    QiMenHandler(QiMen qiMen) {
        owner = qiMen;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
