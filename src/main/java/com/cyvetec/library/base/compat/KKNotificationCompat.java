package com.cyvetec.library.base.compat;

import androidx.core.app.NotificationCompat;

/**
 * Notification builder settings shared by the app's notifications.
 */
public class KKNotificationCompat {

    /** Puts the notification in the group with this key. */
    public static void setGroup(NotificationCompat.Builder builder, String groupKey) {
        // Notifications that share a group key can be bundled together by the system.
        builder.setGroup(groupKey);
    }
}
