/*
 * Supplies the title text for the page at a given position.
 */
package com.weldator.customer_thyroid.view.viewpagerindicator;

public interface TitleProvider {
	String getTitle(int position);
}
