/*
 * Empty serializable type; ProfessInfo keeps one in its base field.
 */
package com.zy.android.qm.model;

import java.io.Serializable;

final public class BaseInfo implements Serializable{
}
