/*
 * Singleton list of PayListeners that broadcasts a payment result to every registered listener by
 * posting to a Handler. The Handler is created on the thread that first calls getInstance. That
 * thread must therefore have a Looper, and all notifications run on it.
 */
package com.weldator.customer_thyroid.view.listener;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class PayListenerDao {
    private static volatile PayListenerDao payListenerDao;
    private List<PayListener> payListeners = new ArrayList<>();
    private Handler handler = new Handler();

    public static PayListenerDao getInstance() {
        if (payListenerDao == null) {
            synchronized (PayListenerDao.class) {
                if (payListenerDao == null) {
                    payListenerDao = new PayListenerDao();
                }
            }
        }
        return payListenerDao;
    }

    public void addListener(PayListener listener) {
        if (payListeners != null) {
            // Duplicates are not filtered, so a listener added twice is called twice for each
            // result.
            payListeners.add(listener);
        }

    }

    public void removeListener(PayListener listener) {
        synchronized (PayListenerDao.class) {
            // Removes one occurrence, under the same class lock the notification loop holds.
            payListeners.remove(listener);
        }
    }

    // 在handler所在线程上通知所有已注册的监听器
    public void setOnPayListener(final boolean onPay) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // An empty list skips taking the lock at all.
                if (payListeners != null && payListeners.size() > 0) {
                    synchronized (PayListenerDao.class) {
                        for (PayListener listener : payListeners) {
                            listener.onPay(onPay);
                        }
                    }
                }
            }
        });
    }
}
