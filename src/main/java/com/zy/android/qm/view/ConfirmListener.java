package com.zy.android.qm.view;

import android.content.Context;
import android.content.DialogInterface;

import com.zy.android.qm.util.AppExit;

final class ConfirmListener implements DialogInterface.OnClickListener {
    final QiMen owner;

    ConfirmListener(QiMen qiMen) {
        owner = qiMen;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The FTP content is built and sent before exitApp is called.
        String ftpContent = QiMen.getFTPContent(owner);
        QiMen.FTPMessage(owner, ftpContent);
        Context context = owner.context;
        AppExit.exitApp();
    }
}
