/*
 * Plain holder with four numbered sets of fields plus dong and main; the strings start empty and
 * main starts at 0.
 */
package com.zy.android.qm.model;

/**
 * One item of "vecQmFourYao" in a chart reply, as FortuneResult.fromJson fills it.
 */
public final class FourYaoEntry {
	public String name1 = "", name2 = "", name3 = "", name4 = "";
	public String tg1 = "", tg2 = "", tg3 = "", tg4 = "";
	public String dz1 = "", dz2 = "", dz3 = "", dz4 = "";
	public String tgStat1 = "", tgStat2 = "", tgStat3 = "", tgStat4 = "";
	public String dong = "";
	public int main = 0;
}
