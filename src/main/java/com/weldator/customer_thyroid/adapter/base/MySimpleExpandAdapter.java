/*
 * Stores an expandable list adapter's data as an Object array, turning null or empty input into
 * one shared empty array; every setItems path ends in notifyDataSetChanged.
 */
package com.weldator.customer_thyroid.adapter.base;

import android.widget.BaseExpandableListAdapter;

import java.util.Collection;

public abstract class MySimpleExpandAdapter extends BaseExpandableListAdapter {
    private static final Object[] EMPTY = {};
    private Object[] items;

    public void setItems(Collection<?> items) {
        if (items != null && !items.isEmpty()) {
            setItems(items.toArray());
        } else {
            setItems(EMPTY);
        }
    }

    public void setItems(Object[] items) {
        if (items != null) {
            this.items = items;
        } else {
            this.items = EMPTY;
        }
        notifyDataSetChanged();
    }

}
