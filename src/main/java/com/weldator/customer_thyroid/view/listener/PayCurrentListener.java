/*
 * Lazily created singleton that holds one CurrentListener. setCurrentListener passes a payment
 * result to it synchronously on the caller's thread. addCurrentListener replaces any earlier
 * listener, so only the latest one is notified, and nothing happens while none is set.
 */
package com.weldator.customer_thyroid.view.listener;

public class PayCurrentListener {
    private static volatile PayCurrentListener currentListener;
    public CurrentListener listener;

    public static PayCurrentListener getInstance() {
        if (currentListener == null) {
            synchronized (PayCurrentListener.class) {
                if (currentListener == null) {
                    currentListener = new PayCurrentListener();
                }
            }
        }
        return currentListener;
    }

    // 通知当前注册的监听器
    public void setCurrentListener(boolean paySuccess) {
        if (listener != null) {
            listener.oncurrent(paySuccess);
        }
    }

    // 设置监听器，替换之前的监听器
    public void addCurrentListener(CurrentListener listener) {
        this.listener = listener;
    }
}
