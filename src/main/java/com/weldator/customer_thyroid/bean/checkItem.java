/*
 * A serializable type with only a version id and no data fields.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;

public class checkItem implements Serializable {
	private static final long serialVersionUID = 2192638678080174468L;
}
