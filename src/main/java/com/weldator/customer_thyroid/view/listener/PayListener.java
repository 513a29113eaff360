/*
 * Callback that PayListenerDao invokes with each payment result.
 */
package com.weldator.customer_thyroid.view.listener;

public interface PayListener {
    void onPay(boolean paySuccess);
}
