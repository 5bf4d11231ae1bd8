/*
 * Keeps one shared, lazily created instance holding three untyped maps and two scale values, and
 * carries it across Android state saves under the key fscsExParams. getInstance creates it on
 * first use, restoreFromBundle adopts a saved copy only when none exists, and clearInstance drops
 * it so the next getInstance starts empty.
 */
package com.zy.android.qm.model;

import android.os.Bundle;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;

public final class ExtraParams implements Serializable{
	public static ExtraParams instance = null;
	public HashMap pageMap;
	public HashMap dataMap;
	public HashMap indexMap;
	public float scaleX;
	public float scaleY;
	public ExtraParams(){
		pageMap = new HashMap();
		dataMap = new HashMap();
		indexMap = new HashMap();
		scaleX = 0;
		scaleY = 0;
	}
	public static ExtraParams getInstance(){
		if (instance == null){
			instance = new ExtraParams();
		}
		
		return instance;
	}
	
	public static void saveToBundle(Bundle savedInstanceState){
		if (instance == null){
			return;
		}
		Log.e("onSaveInstanceState", "start"); 
		savedInstanceState.putSerializable("fscsExParams", instance);
		Log.e("onSaveInstanceState", "end"); 
	}
	
	public static void clearInstance(){
		instance = null;
	}
	
	public static void restoreFromBundle(Bundle savedInstanceState){
		if (savedInstanceState == null){
			return;
		}
		
		if (instance == null){
			instance = (ExtraParams) savedInstanceState.getSerializable("fscsExParams");
		} else {
			// When an instance already exists, the saved copy is read and dropped, so the live
			// instance is kept.
			savedInstanceState.getSerializable("fscsExParams");
		}
	}
}
