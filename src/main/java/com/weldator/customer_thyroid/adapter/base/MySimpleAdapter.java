/*
 * Holds a typed list for BaseAdapter subclasses; setItems swaps it only for a non-empty list but
 * always notifies observers.
 */
package com.weldator.customer_thyroid.adapter.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class MySimpleAdapter<E> extends BaseAdapter {
    protected List<E> items = new ArrayList<E>();

    public void setItems(List<E> items) {
        if (items != null && !items.isEmpty())
            this.items = items;
        notifyDataSetChanged();
    }
}
