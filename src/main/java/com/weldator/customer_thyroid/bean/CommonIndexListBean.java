/*
 * Id and display name of one check index, exposed read-only with no setter to change them.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;

public class CommonIndexListBean implements Serializable {
	private static final long serialVersionUID = -2960597538027265392L;
	private String indexId;
	private String indexName;

	public String getIndexId() {
		return indexId;
	}

	public String getIndexName() {
		return indexName;
	}
}
