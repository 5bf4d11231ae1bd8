/*
 * As an ItemTag it also carries the JwdItem being deleted.
 */
package com.zy.android.qm.view;

import android.view.View;

/** 删除按钮的附加数据：要删除的地点及其所在行 */
final class DeleteTag extends ItemTag {
	View row;
}
