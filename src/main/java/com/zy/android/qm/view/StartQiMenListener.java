/*
 * A click calls clearInstance() on ExtraParams and ProfessInfo, opens QiMen with a plain Intent
 * carrying no extras and finishes the Direction screen.
 */
package com.zy.android.qm.view;

import android.content.Intent;
import android.view.View;

import com.zy.android.qm.model.ExtraParams;
import com.zy.android.qm.model.ProfessInfo;

final class StartQiMenListener implements View.OnClickListener {

  final Direction direction;

  StartQiMenListener(Direction direction) {
    this.direction = direction;
  }

  @Override
  public void onClick(View v) {
    ExtraParams.clearInstance();
    ProfessInfo.clearInstance();
    Intent intent = new Intent(direction,
        QiMen.class);
    direction.startActivity(intent);
    direction.finish();
  }

}
