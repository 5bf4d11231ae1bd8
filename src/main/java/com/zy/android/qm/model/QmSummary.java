/*
 * Holder pairing a list of records with a count that is kept separately.
 */
package com.zy.android.qm.model;

import java.util.ArrayList;

/**
 * 记录列表及其条数
 */
public final class QmSummary {
	public ArrayList<PeoRecord> records = new ArrayList<PeoRecord>();
	public int count;
}
