package com.zy.android.qm.util;

/**
 * 网络类型：内网/外网
 */
public enum NetType {
	/**
	 * 内网
	 */
	ntIntranet,
	/**
	 * 外网
	 */
	ntExtranet
}
