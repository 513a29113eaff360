/*
 * Declares no fields or methods, so an instance holds no data.
 */
package com.weldator.customer_thyroid.bean;

public class OrgaListBean {
}
