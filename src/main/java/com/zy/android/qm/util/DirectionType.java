/*
 * Int codes for Direction's DIRECTION_TAG; FRONT_DOOR, SHAN_XIANG and SX_QM are all 0, so a tag
 * value cannot tell them apart.
 */
package com.zy.android.qm.util;

/**
 * 罗盘的方向类型：Direction中DIRECTION_TAG的取值。
 * 山向奇门(SX_QM)与山向(SHAN_XIANG)走门向(FRONT_DOOR)的流程，三者同值。
 */
public final class DirectionType {
	/** 门向：显示“X山Y向” */
	public static final int FRONT_DOOR = 0;
	public static final int SHAN_XIANG = FRONT_DOOR;
	public static final int SX_QM = FRONT_DOOR;
	/** 水口：显示水口方向 */
	public static final int WATER_OUTLET = 1;
	public static final int MOUNTAIN_FACING = 2;
	public static final int OUTLET_BEARING = 3;
}
