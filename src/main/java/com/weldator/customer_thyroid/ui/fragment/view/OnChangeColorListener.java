/*
 * Single-method callback passing one string to whatever implements it.
 */
package com.weldator.customer_thyroid.ui.fragment.view;

public  interface OnChangeColorListener {
       public void setColorText(String str);
}
