/*
 * Holds the app's custom permission name as a string constant.
 */
package com.weldator.customer_thyroid;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.weldator.customer_thyroid.permission.JPUSH_MESSAGE";
  }
}
