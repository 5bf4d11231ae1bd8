/*
 * Callback from CompassTouchListener: locked on touch down, then given the start and end angles on
 * release.
 */
package com.zy.android.qm.view;

public interface CompassMotionCallback {
  
  void onRotate(float prevAngle, float baseAngle);
  void onLockChanged(boolean isLocked);
}
