/*
 * Keeps one shared, lazily created set of person and direction details and carries it across
 * Android state saves under the key professInfo. The constructor fills sample text and zero
 * coordinates, and getInstance creates the instance on first use. restoreFromBundle adopts the
 * saved copy only when no instance exists, and clearInstance resets it so the next getInstance
 * builds fresh defaults.
 */
package com.zy.android.qm.model;

import android.os.Bundle;
import android.util.Log;

import java.io.Serializable;

public final class ProfessInfo implements Serializable {
	public static ProfessInfo instance = null;
	public ProfessInfo() {
		this.direction = "壬山午向";
		this.lon = 0;
		this.lat = 0;
		this.directionIndex = 0;
		this.trigram = "下坎";
		this.trigramIndex = 0;
		this.stem = "壬";
		this.stemIndex = 0;
		this.year = "2013";
		this.month = "09";
		
		this.name = "张三";
		this.sex = "男";
		this.birthDate = "1980-01-01";
		this.startDate = "2003-03-03";
	}
	
	public static ProfessInfo getInstance(){
		if (instance == null){
			instance = new ProfessInfo();
		}
		
		return instance;
	}
	
	public static void saveToBundle(Bundle savedInstanceState){
		if (instance == null){
			return;
		}
		Log.e("onSaveInstanceState", "start"); 
		savedInstanceState.putSerializable("professInfo", instance);
		Log.e("onSaveInstanceState", "end"); 
	}
	
	public static void restoreFromBundle(Bundle savedInstanceState){
		if (savedInstanceState == null){
			return;
		}
		
		if (instance == null){
			instance = (ProfessInfo) savedInstanceState.getSerializable("professInfo");
		} else {
			// An existing instance is kept; the saved copy is read and dropped.
			savedInstanceState.getSerializable("professInfo");
		}
	}
	
	public static void clearInstance(){
		instance = null;
	}
	
	/**
	 * No constructor here sets base or remark, so both start null and getBase returns null until
	 * something in this package assigns base.
	 */
	BaseInfo base;	
	public String name;
	public String sex;
	public String birthDate;
	public String startDate;	
	public String remark;	
	public String direction;
	public int directionIndex;
	public float lat;
	public float lon;
	public String trigram;
	public int trigramIndex;
	public String stem;
	public int stemIndex;
	public String year;
	public String month;
	
	public BaseInfo getBase() {
		return base;
	}
	
}
