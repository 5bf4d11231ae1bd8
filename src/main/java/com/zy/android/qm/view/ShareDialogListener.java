package com.zy.android.qm.view;

import android.content.DialogInterface;

import com.zy.android.qm.R;

/**
 * Starts an ApkDownloader for the URL in message, saved under "ZYqimen" with the app name, then
 * closes the dialog and the owner activity.
 */
final class ShareDialogListener implements DialogInterface.OnClickListener {
    private final String message;
    final NotificationPendingIntent owner;

    ShareDialogListener(NotificationPendingIntent owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ApkDownloader downloader = new ApkDownloader(this.owner.activity);
        downloader.setAppName(this.owner.activity.getString(R.string.app_name));
        downloader.setSavePath("ZYqimen");
        downloader.setFileName(this.owner.activity.getString(R.string.app_name));
        downloader.clearTargetClass();
        downloader.setUrl(this.message);
        downloader.setDefaultIcon();
        downloader.setNotificationId();
        downloader.start2();
        // The dialog may be null, so it is checked before dismissing.
        if (dialog != null) {
            dialog.dismiss();
        }
        this.owner.activity.finish();
    }
}
