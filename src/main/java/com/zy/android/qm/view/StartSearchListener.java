/*
 * onClick rebuilds the conditions on HosterProInfo and calls search, which SearchClickListener
 * shares: the query runs on a new thread, and its result returns to the UI thread to open the
 * given result activity.
 */
package com.zy.android.qm.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zy.android.qm.model.ItemList;
import com.zy.android.qm.model.PersonInfo;
import com.zy.android.qm.model.SearchParam;

import java.io.File;

/**
 * 搜索 on HosterProInfo: searches with fresh conditions and opens HosterTabInfo.
 */
final class StartSearchListener implements View.OnClickListener {

  final HosterProInfo info;

  StartSearchListener(HosterProInfo info) {
    this.info = info;
  }

  @Override
  public void onClick(View v) {
    info.searchParam = new SearchParam();
    HosterProInfo.fillSearchParam(info);
    // The dialog is kept on the form as its progressDialog.
    info.progressDialog = search(info, info.searchParam, info.qmParam, HosterTabInfo.class);
  }

  /**
   * Runs the search off the UI thread behind a progress dialog, then opens the result list with
   * "searresult" and "qmparam". The form stays open, so 上一步 of the list returns to it.
   */
  static ProgressDialog search(final Activity owner, final SearchParam param,
      final PersonInfo qmParam, final Class<?> resultClass) {
    final ProgressDialog progress = ProgressDialog.show(owner, "", "正在搜索，请稍候...");
    // A relative path: for package com.zy.android.qm it is data/data/com.zy.android.qm/qmdb.db.
    final String dbPath = new File("data/data/" + owner.getPackageName(), "/qmdb.db").getPath();
    new Thread() {
      @Override
      public void run() {
        final ItemList result = param.search(dbPath);
        // Dismissing the dialog and starting the activity are UI work, so they are posted back to
        // the UI thread.
        owner.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            progress.dismiss();
            Bundle bundle = new Bundle();
            bundle.putSerializable("searresult", result);
            bundle.putSerializable("qmparam", qmParam);
            Intent intent = new Intent(owner, resultClass);
            intent.putExtras(bundle);
            owner.startActivity(intent);
          }
        });
      }
    }.start();
    // Returned at once, while the search is still running.
    return progress;
  }
}
