package com.zy.android.qm.view;

import android.content.Context;
import android.content.DialogInterface;

import com.zy.android.qm.util.AppExit;

final class SecondaryConfirmListener implements DialogInterface.OnClickListener {
    final QiMen owner;

    SecondaryConfirmListener(QiMen qiMen) {
        owner = qiMen;
    }

    /**
     * Exits directly, without the screenshot that ConfirmListener does first.
     */
    public final void onClick(DialogInterface dialog, int which) {
        Context context = owner.appContext;
        AppExit.exitApp();
    }
}
