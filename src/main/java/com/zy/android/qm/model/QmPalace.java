/*
 * Plain holder for one palace of a chart; SearchParam.matches reads dun, and CellClickListener
 * copies the text fields into the detail views.
 */
package com.zy.android.qm.model;

import java.util.Vector;

/**
 * One palace of a chart reply (an item of "vecQmResult"), as FortuneResult.fromJson fills it.
 */
public final class QmPalace {
	public String tgXy = "";
	public String tgXy2 = "";
	public String dzXy = "";
	public String dzXy2 = "";
	public String zsXy = "";
	public String zsXy2 = "";
	public String flyTgXy = "";
	public String flyDzXy = "";
	public String dun = "";
	public String sgKy = "";
	public String sgKy2 = "";
	public String sgZy = "";
	public String sgZy2 = "";
	public String mpKy = "";
	public String starWs = "";
	public String starWs2 = "";
	public String mpWs = "";
	public String gwWs = "";
	public String xmGua = "";
	public String mgGua = "";
	/**
	 * Raw Vector; CellClickListener joins its items with blank lines, and an empty list shows no
	 * text.
	 */
	public Vector djRyList = new Vector();
}
