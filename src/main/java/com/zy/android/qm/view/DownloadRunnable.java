/*
 * Background body of a download: it prepares the target folder and file, runs
 * ApkDownloader.download() and sends exactly one message to the downloader's handler, what 0 on
 * success and what 1 on any failure.
 */
package com.zy.android.qm.view;

import android.os.Message;

final class DownloadRunnable implements Runnable {

  final ApkDownloader downloader;
  Message msg;

  DownloadRunnable(ApkDownloader downloader) {
    this.downloader = downloader;
    // Obtained once, when start() builds the runnable before the thread starts; each path in run()
    // sends it exactly once.
    msg = this.downloader.handler.obtainMessage();
  }

  @Override
  public void run() {
    // Success is assumed unless a branch below sets 1.
    msg.what = 0;

    try {
      if (!downloader.saveDir.exists()) {
        downloader.saveDir.mkdirs();
      }
      if (!downloader.apkFile.exists()) {
        downloader.apkFile.createNewFile();
      }
      long filesize = downloader.download(downloader.url, downloader.apkFile);
      if (filesize > 0) {
        downloader.handler.sendMessage(msg);
      } else { // nothing was read: report a failed download
        msg.what = 1;
        downloader.handler.sendMessage(msg);
      }
    } catch (Exception e) {
      e.printStackTrace();
      // what 1 reports a failed download
      msg.what = 1;
      downloader.handler.sendMessage(msg);
    }
  }
}
