/*
 * The row's Integer tag indexes searchResult.items; that DateInfo goes into queryParam, which is
 * sent as "qmparam".
 */
package com.zy.android.qm.view;

import android.content.Intent;
import android.view.View;

import com.zy.android.qm.model.DateInfo;

/**
 * 查看 on a HosterTabInfo row: opens QiMen for that row's time. The list stays open.
 */
final class ViewRecordListener implements View.OnClickListener {

  final HosterTabInfo info;

  ViewRecordListener(HosterTabInfo info) {
    this.info = info;
  }

  @Override
  public void onClick(View v) {
    // queryParam is changed in place, so each tap overwrites the date in the same object.
    info.queryParam.dateInfo = (DateInfo) info.searchResult.items.get((Integer) v.getTag());
    Intent intent = new Intent(info, QiMen.class);
    intent.putExtra("qmparam", info.queryParam);
    info.startActivity(intent);
  }
}
