/*
 * Exit button of a confirm dialog: it calls AppExit.exitApp and reads neither the dialog, the
 * button pressed nor the stored activity.
 */
package com.zy.android.qm.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.zy.android.qm.util.AppExit;

final class ExitListener implements DialogInterface.OnClickListener {
    final Activity owner;

    ExitListener(Activity owner) {
        this.owner = owner;
    }

    /**
     * Exits directly, without the screenshot that ScreenshotExitListener does first.
     */
    public final void onClick(DialogInterface dialog, int which) {
        AppExit.exitApp();
    }
}
