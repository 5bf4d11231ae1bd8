package com.zy.android.qm.view;

import android.os.Message;

final class DownloadRunnable implements Runnable {

  final ApkDownloader adl;
  Message msg;

  DownloadRunnable(ApkDownloader adl) {
    this.adl = adl;
    msg = this.adl.handler.obtainMessage();
  }

  @Override
  public void run() {
    msg.what = 0;

    try {
      if (!adl.saveDir.exists()) {
        adl.saveDir.mkdirs();
      }
      if (!adl.apkFile.exists()) {
        adl.apkFile.createNewFile();
      }
      long filesize = adl.download(adl.url, adl.apkFile);
      if (filesize > 0) {
        adl.handler.sendMessage(msg);
      } else { // nothing was read: report a failed download
        msg.what = 1;
        adl.handler.sendMessage(msg);
      }
    } catch (Exception e) {
      e.printStackTrace();
      // what 1 reports a failed download
      msg.what = 1;
      adl.handler.sendMessage(msg);
    }
  }
}
