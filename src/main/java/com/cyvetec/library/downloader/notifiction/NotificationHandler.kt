/*
 * Callback that receives a notification action intent for an event it was registered under.
 */
package com.cyvetec.library.downloader.notifiction

import android.content.Intent

interface NotificationHandler {
    fun handleDownloadNotification(intent: Intent)
}
