/*
 * Stores a compass drag in the shared Direction (the delta, and both angles mod 360) and starts a
 * CompassRotateTask thread; locking unregisters Direction as a sensor listener.
 */
package com.zy.android.qm.view;

final class CompassDragListener implements CompassMotionCallback {

  final Direction direction;

  CompassDragListener(Direction direction) {
    this.direction = direction;
  }

  @Override
  public void onRotate(float prevAngle, float baseAngle) {
    direction.dragAngle = baseAngle - prevAngle;
    // The cast runs before %, so -370.5 gives -10.
    direction.targetAngle = (int) prevAngle % 360;
    direction.currentAngle = (int) baseAngle % 360;
    new Thread(new CompassRotateTask(this)).start();
  }

  @Override
  public void onLockChanged(boolean isLocked) {
    if (isLocked) {
      direction.sensorManager.unregisterListener(direction);
    }
  }
  
}
