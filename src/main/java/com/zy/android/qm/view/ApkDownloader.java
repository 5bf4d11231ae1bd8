/*
 * Downloads an APK over HTTP into external storage on a background thread and reports progress in
 * a status-bar notification. A caller sets the name, URL, save path, file name, icon and
 * notification id through the setters, then calls start(). start() builds the notification and
 * pending intent, adds this object to the static pendingDownloads list and hands it to a
 * DownloadRunnable thread. That thread calls download(), which streams the response into apkFile
 * while redrawing the notification, then posts the outcome to handler so that DownloadHandler
 * shows the final state and removes the entry again.
 */
package com.zy.android.qm.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.zy.android.qm.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Vector;

public final class ApkDownloader {

  /**
   * Used for the notification service, the pending intents and the toast, and by DownloadHandler
   * to open the installer.
   */
  Context context;

  String appName = null;
  String url;
  private String fileName;
  /**
   * Relative folder under the external storage root; start() passes it as the child of a File,
   * which rejects a null child, so it must be set before start().
   */
  private String savePath = null;
  /**
   * Zero until setDefaultIcon() is called; it serves as both the notification icon and the
   * imgV_ico image.
   */
  private int iconRes = 0;
  private Class targetClass;

  /**
   * Stays 0 unless setNotificationId() is called; every notify() here and in DownloadHandler uses
   * it, so each progress update replaces the same entry.
   */
  int notificationId = 0;
  File saveDir = null;
  File apkFile = null;

  NotificationManager notificationManager = null;
  Notification notification = null;
  PendingIntent pendingIntent = null;
  private Intent intent = null;
  /**
   * Created with the no-argument Handler constructor, so it delivers on the looper of the thread
   * that builds this downloader; DownloadRunnable posts its result through it.
   */
  Handler handler = new DownloadHandler(this);

  /**
   * Shared by all instances and created on the first start(); each running download is added there
   * and removed by DownloadHandler on success or failure.
   */
  static Vector pendingDownloads = null;

  public ApkDownloader(Context context) {
    this.context = context;
  }

  /**
   * Resets the custom view to 0% with the progress block visible and the name and icon filled in,
   * then posts it under notificationId after cancelling the entry with id 1. Both start() and
   * download() call it, so a rerun also begins at 0%.
   */
  private void updateNotification() {
    notification.contentView.setProgressBar(
        R.id.download_notification_down_progress_bar, 100, 0, false);
    notification.contentView.setTextViewText(
        R.id.download_notification_down_progress, "0%");
    notification.contentView.setTextViewText(
        R.id.download_notification_soft, this.appName);

    notification.contentView.setViewVisibility(
        R.id.download_notification_progressblock, View.VISIBLE);
    notification.contentView.setImageViewResource(R.id.imgV_ico,
        this.iconRes);
    notification.contentIntent = pendingIntent;
    notificationManager.cancel(1);
    notificationManager.notify(notificationId, notification);
  }

  /*
   * 单线程文件下载
   */
  public long download(String url, File saveFile) throws Exception {

    HttpURLConnection conn = null;
    InputStream is = null;
    FileOutputStream fos = null;
    long accessCount = 0;
    int progress = 0;

    updateNotification();

    try {
      // The system's default proxy is used when one is configured; a null host means a direct
      // connection.
      @SuppressWarnings("deprecation")
      String proxyHost = android.net.Proxy.getDefaultHost();
      @SuppressWarnings("deprecation")
      int proxyPort = android.net.Proxy.getDefaultPort();
      java.net.Proxy prox = null;
      if (proxyHost != null) {
        prox = new java.net.Proxy(Proxy.Type.HTTP, new InetSocketAddress(
            proxyHost, proxyPort));
      }
      URL serverUrl = new URL(url);
      if (prox != null) {
        conn = (HttpURLConnection) serverUrl.openConnection(prox);
      } else {
        conn = (HttpURLConnection) serverUrl.openConnection();
      }
      // Ten seconds to connect, and twenty seconds (4 * 5000 ms) allowed between reads.
      conn.setConnectTimeout(10 * 1000);
      conn.setReadTimeout(4 * 5000);
      // This is -1 when the server sends no length; the loop then reports 0% throughout.
      int fileSize = conn.getContentLength();

      int code = conn.getResponseCode();
      // Only a 404 becomes an exception here; DownloadRunnable catches it and reports a failure.
      if (code == HttpURLConnection.HTTP_NOT_FOUND) {
        throw new Exception("fail!");

      } else {
        is = conn.getInputStream();
        // false truncates any existing file, including the empty one DownloadRunnable may have
        // just created, instead of appending to it.
        fos = new FileOutputStream(saveFile, false);
        byte[] buffer = new byte[1024 * 4];
        int len = -1;

        while ((len = is.read(buffer)) > 0) {
          fos.write(buffer, 0, len);
          accessCount += len;
          // Percent done from the bytes so far; for example, 8192 of 40960 bytes gives 819200 /
          // 40960 = 20.
          int p = fileSize > 0 ? (int) (accessCount * 100 / fileSize) : 0;
          // refresh the notification only every ten percent
          if (progress == 0 || p - 10 >= progress) {
            // progress moves in fixed steps of 10 rather than jumping to p. The first chunk always
            // redraws and sets it to 10, and the next redraw needs p >= 20. After a jump to 60%,
            // the following chunks keep redrawing until progress catches up to 50.
            progress = progress + 10;
            notification.contentView.setProgressBar(
                R.id.download_notification_down_progress_bar, 100,
                p, false);
            notification.contentView.setTextViewText(
                R.id.download_notification_down_progress, p + "%");
            notificationManager.notify(notificationId, notification);
          }
        }
        // The byte count written; DownloadRunnable treats 0 as a failed download.
        return accessCount;
      }
    } finally {
      // Runs whether the copy finished or threw, so the connection and file are closed before the
      // handler is told the result.
      if (conn != null) {
        conn.disconnect();
      }
      if (is != null) {
        is.close();
      }
      if (fos != null) {
        fos.close();
      }
    }
  }

  /**
   * 设置默认的ICO图标
   */
  public void setDefaultIcon() {
    this.iconRes = R.drawable.icon;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  /**
   * 设置通知栏标识
   */
  public void setNotificationId() {
    // A fixed id, so every downloader that calls this shares one notification entry.
    this.notificationId = 10001;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void clearTargetClass() {
    this.targetClass = null;
  }

  public void setSavePath(String savePath) {
    this.savePath = savePath;
  }

  public void start() {
    String sdCardDir = null;
    // Downloading needs mounted external storage; without it sdCardDir stays empty and the toast
    // branch runs.
    boolean sdCardExist = Environment.getExternalStorageState()
        .equals(Environment.MEDIA_MOUNTED);
    if (sdCardExist) {
      sdCardDir = Environment.getExternalStorageDirectory().toString();
    } else {
      sdCardDir = "";
    }

    if (sdCardDir.length() > 0) {
      this.saveDir = new File(sdCardDir, this.savePath);
      // fileName is concatenated as it stands, so an unset name yields a file called null.apk.
      this.apkFile = new File(this.saveDir.getPath(), this.fileName
          + ".apk");
      // With no target class the notification opens an empty Intent; otherwise it opens that
      // activity in a new task and clears any activities above it.
      if (this.targetClass == null) {
        this.intent = new Intent();
      } else {
        this.intent = new Intent(context, this.targetClass);
        this.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      }
      // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with request code 1.
      this.pendingIntent = PendingIntent.getActivity(context,
          1, this.intent,
          PendingIntent.FLAG_UPDATE_CURRENT);

      this.notificationManager = (NotificationManager) context
          .getSystemService(Context.NOTIFICATION_SERVICE);
      this.notification = new Notification(this.iconRes,
          this.appName + " 开始下载", System.currentTimeMillis());
      this.notification.contentView = new RemoteViews(
          context.getPackageName(), R.layout.notification);
      updateNotification();
      // start download thread
      Thread downloadThread = new Thread(new DownloadRunnable(this));
      downloadThread.start();
      if (pendingDownloads == null) {
        pendingDownloads = new Vector();
      }
      pendingDownloads.add(this);
    } else {
      // No download is attempted; a long toast says no SD card was found.
      Toast.makeText(context, "未检测到SD存储卡，无法下载", Toast.LENGTH_LONG)
          .show();
    }
  }

  /**
   * 设置保存文件名
   *
   * @param fileName 保存文件名
   */
  public void setFileName(String fileName) {
    this.fileName = fileName;
  }
}
