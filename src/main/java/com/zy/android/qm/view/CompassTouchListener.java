/*
 * Turns finger drags on CompassView into rotation. Touch down records the start angle and locks
 * the compass; a move updates the rotation and redraws. Release reports the start and end angles
 * to directionListener and unlocks.
 */
package com.zy.android.qm.view;

import android.view.MotionEvent;
import android.view.View;

import com.zy.android.qm.util.MessageDialog;

final class CompassTouchListener implements View.OnTouchListener {

	final CompassView compass;

	CompassTouchListener(CompassView compass) {
		this.compass = compass;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// With dragging off, the touch is refused with a message: "wait until the compass settles"
		// while it rotates, otherwise "unlock first".
		if (!compass.isDragging) {
			if (compass.isRotating) {
				compass.messageDialog = MessageDialog.showMessage(compass.messageDialog, compass.context, "请罗盘稳定后再转动！");
			} else {
				compass.messageDialog = MessageDialog.showMessage(compass.messageDialog, compass.context, "请解锁后再转动！");
			}
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// prevAngle keeps the rotation at the start of the drag so that release can report it
			// together with the final angle.
			compass.prevAngle = compass.rotation;
			compass.lastTouchX = event.getX();
			compass.lastTouchY = event.getY();
			compass.directionListener.onLockChanged(true);
			break;
		case MotionEvent.ACTION_UP:
			compass.baseAngle = compass.rotation;
			compass.directionListener.onRotate(compass.prevAngle, compass.baseAngle);
			compass.directionListener.onLockChanged(false);
			break;
		case MotionEvent.ACTION_MOVE:
			// The rotation is recomputed from the finger position, and invalidate() redraws the
			// view with it.
			CompassView.updateRotation(compass, event.getX(), event.getY());
			compass.invalidate();
			break;
		default:
			break;
		}
		return true;
	}

}
