/*
 * Applies currentAngle to the compass view on the UI thread; CompassRotateTask posts one of these
 * per animation step.
 */
package com.zy.android.qm.view;

final class CompassUiUpdater implements Runnable {

  final CompassRotateTask task;

  CompassUiUpdater(CompassRotateTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.listener.direction.compassView.setCompassRotation(task.listener.direction.currentAngle);
  }
  
}
