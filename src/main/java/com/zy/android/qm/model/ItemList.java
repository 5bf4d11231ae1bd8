/*
 * Serializable holder for a single untyped Vector, created empty.
 */
package com.zy.android.qm.model;

import java.io.Serializable;
import java.util.Vector;

public final class ItemList implements Serializable {
    public Vector items;
	
	public ItemList(){
		this.items = new Vector();
	}
	
}
