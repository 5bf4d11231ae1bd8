/*
 * Strips leading zeros from BaseInfo.floorInput while it is being typed.
 */
package com.zy.android.qm.view;

import android.text.Editable;
import android.text.TextWatcher;

final class LeadingZeroWatcher implements TextWatcher {
  
  final BaseInfo info;
  
  LeadingZeroWatcher(BaseInfo info) {
    this.info = info;
  }

  @Override
  public void afterTextChanged(Editable s) {

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start,
      int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before,
      int count) {
    // Reads the field itself rather than s and trims it. "0" or "00" is cleared; otherwise one
    // leading zero is dropped, so "05" becomes "5". If this watcher is attached to floorInput,
    // setText runs it again, so "007" turns into "07" and then "7".
    String currVal = info.floorInput.getText().toString();
    currVal = currVal.trim();
    int length = currVal.length();
    if (currVal.equals("0")
        || currVal.equals("00")) {
      info.floorInput.setText("");
    } else if (length > 0) {
      String first = currVal.subSequence(0, 1).toString();
      if (first.equals("0")) {
        first = currVal.substring(1, length);
        info.floorInput.setText(first);
      }
    }
  }
}
