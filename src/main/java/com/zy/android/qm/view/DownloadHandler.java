/*
 * Runs on the handler's looper and turns a DownloadRunnable result into the final notification:
 * what 0 means the APK was saved, what 1 means the download failed. Both cases hide the progress
 * block and drop the downloader from ApkDownloader.pendingDownloads; other codes only hide the
 * block.
 */
package com.zy.android.qm.view;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zy.android.qm.R;

final class DownloadHandler extends Handler {

  final ApkDownloader downloader;

  DownloadHandler(ApkDownloader downloader) {
    super();
    this.downloader = downloader;
  }

  @Override
  public void handleMessage(Message msg) {
    // cancel the progress bar
    downloader.notification.contentView.setViewVisibility(
        R.id.download_notification_progressblock, View.GONE);
    switch (msg.what) {
    case 0:
      // On success the entry becomes a tap-to-install notification that clears itself when tapped,
      // and the installer is also opened right away.
      if (ApkDownloader.pendingDownloads != null) {
        ApkDownloader.pendingDownloads.remove(downloader);
      }
      Uri uri = Uri.fromFile(downloader.apkFile);
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
          | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // The APK MIME type lets the system offer the package installer for the saved file.
      intent.setDataAndType(uri, "application/vnd.android.package-archive");
      downloader.pendingIntent = PendingIntent.getActivity(downloader.context,
          0, intent, 0);
      downloader.notification.contentView.setTextViewText(
          R.id.download_notification_down_progress, "下载完成，点击安装。");
      downloader.notification.contentIntent = downloader.pendingIntent;
      downloader.notification.tickerText = downloader.appName + " 下载完成";
      downloader.notification.flags |= Notification.FLAG_AUTO_CANCEL;
      downloader.notificationManager
          .notify(downloader.notificationId, downloader.notification);
      downloader.context.startActivity(intent);
      break;
    case 1:
      // On failure the content intent set in start() stays, and only the text changes, asking the
      // user to download again.
      if (ApkDownloader.pendingDownloads != null) {
        ApkDownloader.pendingDownloads.remove(downloader);
      }
      downloader.notification.contentView.setTextViewText(
          R.id.download_notification_down_progress, "下载失败，请重新下载。");

      downloader.notificationManager
          .notify(downloader.notificationId, downloader.notification);
      break;
    default:
      break;
    }
  }
}
