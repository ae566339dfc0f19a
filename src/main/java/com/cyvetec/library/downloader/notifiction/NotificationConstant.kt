/*
 * Holds the string keys shared by notification pending intents and their handlers: the extras for
 * notification id, event name and data, plus the remove-task event name.
 */
package com.cyvetec.library.downloader.notifiction

class NotificationConstant {
    companion object {
        const val EXTRA_NOTIFICATION_ID = "NotificationConstant#EXTRA_NOTIFICATION_ID"
        const val EXTRA_ACTION_CALL_EVENT = "NotificationConstant#EXTRA_ACTION_CALL_EVENT"
        const val EXTRA_ACTION_DATA = "NotificationConstant#EXTRA_ACTION_DATA"
        const val EVENT_NOTIFICATION_REMOVE_DOWNLOAD_TASK = "EVENT_NOTIFICATION_REMOVE_DOWNLOAD_TASK"

        const val EXTRA_ACTION_AUTO_REMOVE_NOTI = "NotificationConstant#EXTRA_ACTION_AUTO_REMOVE_NOTI"
        const val TAG = "NotificationConstant"
    }
}
