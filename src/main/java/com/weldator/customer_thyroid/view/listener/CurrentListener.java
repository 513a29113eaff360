/*
 * Callback through which PayCurrentListener delivers whether a payment succeeded.
 */
package com.weldator.customer_thyroid.view.listener;

public interface CurrentListener {
    void oncurrent(boolean paySuccess);
}
