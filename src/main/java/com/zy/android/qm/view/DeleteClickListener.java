/*
 * Passes the tapped button's DeleteTag, which holds the place and its row view, to
 * JwdInfo.deleteRow.
 */
package com.zy.android.qm.view;

import android.view.View;

/** 自定义经纬度列表中一行的删除按钮 */
final class DeleteClickListener implements View.OnClickListener {
	private final JwdInfo info;

	DeleteClickListener(JwdInfo info) {
		this.info = info;
	}

	@Override
	public final void onClick(View v) {
		info.deleteRow((DeleteTag) v.getTag());
	}
}
