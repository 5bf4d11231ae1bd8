/*
 * itemData and editMode are set on JwdInfo before fillEditors is called, so both are in place when
 * it runs.
 */
package com.zy.android.qm.view;

import android.view.View;

/** 点击自定义经纬度列表的一行：将其载入编辑框，保存时修改该行 */
final class ItemClickListener implements View.OnClickListener {
	private final JwdInfo info;

	ItemClickListener(JwdInfo info) {
		this.info = info;
	}

	@Override
	public final void onClick(View v) {
		info.itemData = ((ItemTag) v.getTag()).item;
		info.editMode = "edit";
		JwdInfo.fillEditors(info);
	}
}
