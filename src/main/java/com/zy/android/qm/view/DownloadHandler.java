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

  final ApkDownloader adl;

  DownloadHandler(ApkDownloader adl) {
    super();
    this.adl = adl;
  }

  @Override
  public void handleMessage(Message msg) {
    // cancel the progress bar
    adl.notification.contentView.setViewVisibility(
        R.id.download_notification_progressblock, View.GONE);
    switch (msg.what) {
    case 0:
      if (ApkDownloader.pendingDownloads != null) {
        ApkDownloader.pendingDownloads.remove(adl);
      }
      Uri uri = Uri.fromFile(adl.apkFile);
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
          | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.setDataAndType(uri, "application/vnd.android.package-archive");
      adl.pendingIntent = PendingIntent.getActivity(adl.context,
          0, intent, 0);
      adl.notification.contentView.setTextViewText(
          R.id.download_notification_down_progress, "下载完成，点击安装。");
      adl.notification.contentIntent = adl.pendingIntent;
      adl.notification.tickerText = adl.appName + " 下载完成";
      adl.notification.flags |= Notification.FLAG_AUTO_CANCEL;
      adl.notificationManager
          .notify(adl.notificationId, adl.notification);
      adl.context.startActivity(intent);
      break;
    case 1:
      if (ApkDownloader.pendingDownloads != null) {
        ApkDownloader.pendingDownloads.remove(adl);
      }
      adl.notification.contentView.setTextViewText(
          R.id.download_notification_down_progress, "下载失败，请重新下载。");

      adl.notificationManager
          .notify(adl.notificationId, adl.notification);
      break;
    default:
      break;
    }
  }
}
