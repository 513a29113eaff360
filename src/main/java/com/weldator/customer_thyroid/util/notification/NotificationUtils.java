/*
 * Static helpers that post or remove a notification by id through the application-wide
 * NotificationManager.
 */
package com.weldator.customer_thyroid.util.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.weldator.customer_thyroid.MyApplication;

/**
 * 通知栏工具类
 */
public class NotificationUtils {

    /**
     * Private, so the class is used only through its static methods.
     */
    private NotificationUtils() {

    }

    /**
     * 显示通知栏消息
     */
    public static void show(Notification notification, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same id replaces the shown notification, and cancel removes it by
        // that id.
        notificationManager.notify(notificationId, notification);
    }

    /**
     * 取消通知栏消息
     */
    public static void cancel(int notificationId) {
        NotificationManager notificationManager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }
}
