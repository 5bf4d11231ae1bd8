package com.zy.android.qm.view;

final class CompassSensorListener implements CompassMotionCallback {

  final Direction direction;

  CompassSensorListener(Direction direction) {
    this.direction = direction;
  }

  @Override
  public void onRotate(float prevAngle, float baseAngle) {
    direction.pitch = baseAngle - prevAngle;
    direction.mode = (int) prevAngle % 360;
    direction.phase = (int) baseAngle % 360;
    new Thread(new CompassRotateTask(this)).start();
  }

  @Override
  public void onLockChanged(boolean isLocked) {
    if (isLocked) {
      direction.sensorManager.unregisterListener(direction);
    }
  }
  
}
