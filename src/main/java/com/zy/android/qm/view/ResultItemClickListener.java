/*
 * The row's Integer tag indexes searchResult.items; that DateInfo goes into qmParam, which is sent
 * as "qmparam".
 */
package com.zy.android.qm.view;

import android.content.Intent;
import android.view.View;

import com.zy.android.qm.model.DateInfo;

/**
 * 查看 on a QmSearchResult row: opens QiMen for that row's time. The list stays open.
 */
final class ResultItemClickListener implements View.OnClickListener {

  final QmSearchResult result;

  ResultItemClickListener(QmSearchResult result) {
    this.result = result;
  }

  @Override
  public void onClick(View v) {
    // qmParam is changed in place, so each tap overwrites the date in the same object.
    result.qmParam.dateInfo = (DateInfo) result.searchResult.items.get((Integer) v.getTag());
    Intent intent = new Intent(result, QiMen.class);
    intent.putExtra("qmparam", result.qmParam);
    result.startActivity(intent);
  }
}
