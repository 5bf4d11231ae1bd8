/*
 * Holds only the URL and the NotificationPendingIntent whose activity serves as context, as string
 * source and as the screen closed at the end; which button was pressed is not read.
 */
package com.zy.android.qm.view;

import android.content.DialogInterface;

import com.zy.android.qm.R;

/**
 * Starts an ApkDownloader for downUrl, saved under "ZYqimen" with the app name, then
 * closes the dialog and the owner activity.
 */
final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    private final String downUrl;
    final NotificationPendingIntent owner;

    DownloadConfirmListener(NotificationPendingIntent owner, String downUrl) {
        this.owner = owner;
        this.downUrl = downUrl;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ApkDownloader downloader = new ApkDownloader(this.owner.activity);
        // The app name is used both as the shown name and, below, as the file name.
        downloader.setAppName(this.owner.activity.getString(R.string.app_name));
        downloader.setSavePath("ZYqimen");
        downloader.setFileName(this.owner.activity.getString(R.string.app_name));
        downloader.clearTargetClass();
        downloader.setUrl(this.downUrl);
        downloader.setDefaultIcon();
        downloader.setNotificationId();
        downloader.start();
        // The dialog may be null, so it is checked before dismissing.
        if (dialog != null) {
            dialog.dismiss();
        }
        // The activity is finished as soon as start returns.
        this.owner.activity.finish();
    }
}
