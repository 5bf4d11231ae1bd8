/*
 * Confirm button of an exit dialog; both screenshot steps go through static QiMen helpers given
 * the owner, and the dialog and the button pressed are ignored.
 */
package com.zy.android.qm.view;

import android.content.DialogInterface;

import com.zy.android.qm.util.AppExit;

final class ScreenshotExitListener implements DialogInterface.OnClickListener {
    final QiMen owner;

    ScreenshotExitListener(QiMen qiMen) {
        owner = qiMen;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The screenshot is saved into the latest image folder before exitApp is called.
        String imageDir = QiMen.findLatestImageDir(owner);
        QiMen.saveScreenshot(owner, imageDir);
        AppExit.exitApp();
    }
}
