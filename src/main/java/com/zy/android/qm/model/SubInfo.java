/*
 * Empty serializable type with no fields or methods.
 */
package com.zy.android.qm.model;

import java.io.Serializable;

public final class SubInfo implements Serializable {
}
