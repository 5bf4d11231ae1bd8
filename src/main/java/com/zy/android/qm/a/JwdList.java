/*
 * Holder pairing a list of JwdItem rows with a count that is kept separately.
 */
package com.zy.android.qm.a;

import java.util.ArrayList;

/**
 * 自定义经纬度列表：count为items中的条数
 */
public final class JwdList {
	public ArrayList<JwdItem> items = new ArrayList<JwdItem>();
	public int count;
}
