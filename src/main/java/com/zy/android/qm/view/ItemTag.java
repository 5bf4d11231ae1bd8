/*
 * Base of DeleteTag; ItemClickListener reads item from it.
 */
package com.zy.android.qm.view;

import com.zy.android.qm.a.JwdItem;

/** 自定义经纬度列表行的附加数据 */
class ItemTag {
	JwdItem item;
}
