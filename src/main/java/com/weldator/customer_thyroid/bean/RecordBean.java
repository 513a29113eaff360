/*
 * Declares an empty class with no fields or methods, only the implicit no-argument constructor.
 */
package com.weldator.customer_thyroid.bean;

public class RecordBean {
}
