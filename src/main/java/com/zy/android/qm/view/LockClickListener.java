/*
 * Toggles the compass lock. When stopped, it re-registers the orientation sensor and shows lock_1;
 * otherwise it unregisters and shows lock_2. Either way it flips stopped and calls
 * toggleCompass(). While the needle is still rotating it only shows a message.
 */
package com.zy.android.qm.view;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.zy.android.qm.R;
import com.zy.android.qm.util.MessageDialog;

final class LockClickListener implements View.OnClickListener {

  final Direction direction;

  LockClickListener(Direction direction) {
    this.direction = direction;
  }

  @Override
  public void onClick(View v) {
    // The request is refused mid-animation; CompassRotateTask registers the sensor itself when it
    // finishes.
    if (direction.compassView.isRotating) {
      direction.messageDialog = MessageDialog.showMessage(direction.messageDialog, direction.context, direction.getString(R.string.txt_lock));
    } else {
      if (direction.stopped) {
        direction.sensorManager.registerListener(direction,
            direction.sensorManager
                .getDefaultSensor(Sensor.TYPE_ORIENTATION),
            SensorManager.SENSOR_DELAY_NORMAL);
        direction.lockImage.setImageResource(R.drawable.lock_1);
        direction.stopped = false;
        direction.toggleCompass();
      } else {
        direction.sensorManager.unregisterListener(direction);
        direction.lockImage.setImageResource(R.drawable.lock_2);
        direction.stopped = true;
        direction.toggleCompass();
      }
    }
  }
}
