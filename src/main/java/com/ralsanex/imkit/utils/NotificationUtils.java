/*
 * Cancels one status-bar notification by its id, and does nothing if the system returns no
 * NotificationManager.
 */
package com.ralsanex.imkit.utils;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The IM notifications in the status bar.
 */
public class NotificationUtils {

    public static void clearNotification(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }
}
