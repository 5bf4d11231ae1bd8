/*
 * In SHAN_XIANG mode a click passes direction.lastHeading to SxQmInfo as the float extra
 * "loupan_degree" and finishes the Direction screen. In any other mode the click does nothing.
 */
package com.zy.android.qm.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zy.android.qm.util.DirectionType;

final class SxQmInfoListener implements View.OnClickListener {

	final Direction direction;
	
	SxQmInfoListener(Direction direction) {
		this.direction = direction;
	}
	
	@Override
	public void onClick(View v) {
		if (direction.directionType == DirectionType.SHAN_XIANG) {
			Bundle bundle = new Bundle();
			bundle.putFloat("loupan_degree", direction.lastHeading);
			Intent intent = new Intent(direction,
					SxQmInfo.class);
			intent.putExtras(bundle);
			direction.startActivity(intent);
			direction.finish();
		}
	}

}
