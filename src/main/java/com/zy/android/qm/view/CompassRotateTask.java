/*
 * Animates the compass needle toward listener.direction.targetAngle on a background thread, one
 * degree every 10 ms, and posts each step to the UI thread through CompassUiUpdater. During the
 * animation isDragging is off and isRotating is on, which makes CompassTouchListener and
 * LockClickListener refuse input. Afterwards both flags flip back and the orientation sensor
 * listener is registered again.
 */
package com.zy.android.qm.view;

import android.hardware.Sensor;
import android.hardware.SensorManager;

final class CompassRotateTask implements Runnable {

  final CompassDragListener listener;
  
  CompassRotateTask(CompassDragListener listener) {
    this.listener = listener;
  }
  
  @Override
  public void run() {
    listener.direction.compassView.isDragging = false;
    listener.direction.compassView.isRotating = true;
    while (listener.direction.currentAngle != listener.direction.targetAngle) {
      try {
        // 指针缓慢转动
        Thread.sleep(10);
        // Each step moves one degree toward the target; from 10 to 40 takes 30 steps, roughly 300
        // ms of sleeping.
        if (listener.direction.targetAngle > listener.direction.currentAngle) {
          listener.direction.currentAngle += 1;
        } else {
          listener.direction.currentAngle -= 1;
        }
        listener.direction.runOnUiThread(new CompassUiUpdater(this));
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    listener.direction.compassView.isRotating = false;
    listener.direction.compassView.isDragging = true;
    listener.direction.sensorManager.registerListener(listener.direction,
        listener.direction.sensorManager
            .getDefaultSensor(Sensor.TYPE_ORIENTATION),
        SensorManager.SENSOR_DELAY_NORMAL);
  }
}
