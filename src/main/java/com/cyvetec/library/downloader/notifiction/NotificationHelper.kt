/*
 * Builds and posts download notifications and turns notification taps into intents for
 * DownloaderService. createPendingIntent wraps an event name and a data id in a service intent,
 * and createNotifyBuilder sets the shared builder fields. showNotification joins the two and posts
 * with the info's hash as the id, and removeNotification cancels by id. On first use the object
 * registers a remove-task handler with DownloaderService; it cancels the matching task and stops
 * the service once no task reports status 1.
 */
package com.cyvetec.library.downloader.notifiction

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.cyvetec.library.base.Global
import com.cyvetec.library.downloader.R
import com.cyvetec.library.downloader.facade.KKDownloadResponse
import com.cyvetec.library.downloader.facade.KKDownloaderFacade
import com.cyvetec.library.downloader.manager.DownloadInfoOperation
import com.cyvetec.library.downloader.manager.DownloaderService
import com.cyvetec.library.downloader.manager.KKDownLoaderManager
import com.cyvetec.library.downloader.model.NotificationInfo
import com.cyvetec.library.businessbase.util.LogUtil

import java.util.ArrayList

object NotificationHelper {

    /**
     * Runs once, when the object is first accessed, so the remove-task handler exists only after
     * something touches NotificationHelper.
     */
    init {
        DownloaderService.registerNotificationHandler(
            NotificationConstant.EVENT_NOTIFICATION_REMOVE_DOWNLOAD_TASK, object :
                NotificationHandler {
                override fun handleDownloadNotification(intent: Intent) {
                    // Reads the data id stored by createPendingIntent, or 0 if the extra is
                    // absent.
                    val downloadId = intent.getIntExtra(NotificationConstant.EXTRA_ACTION_DATA, 0)
                    val info = DownloadInfoOperation.getByFileDownloadId(downloadId)
                    if (LogUtil.DEBUG) {
                        LogUtil.logObjects(
                            "KK-DOWNLOADER-NotificationItem",
                            "onRemoveDownloadTask, info: ", info?.toString() ?: " is null."
                        )
                    }
                    val status = info?.status
                    // Statuses 3 and 5 leave the task alone; a missing record has a null status
                    // and also reaches the cancel call.
                    if (status != 3 && status != 5) {
                        KKDownLoaderManager.instance.cancelDownloadTask(info)
                        tryStopForegroundService()
                    }
                }
            })
    }

    /**
     * 尝试停止前端服务，当前没有正在下载的任务的时候
     */
    private fun tryStopForegroundService() {
        // Counts tasks whose downloadStatus is 1, and the service is stopped only when that count
        // is zero.
        val taskList = KKDownLoaderManager.instance.getALlDownloadTask()
        val runningList = ArrayList<KKDownloadResponse>()
        for (item in taskList) {
            if (item.downloadStatus == 1) runningList.add(item)
        }
        if (runningList.isEmpty()) DownloaderService.stopService()
    }

    @JvmStatic
    fun createPendingIntent(
        context: Context?,
        notificationId: Int,
        event: String,
        dataId: Int
    ): PendingIntent {
        val intent = Intent(context, DownloaderService::class.java)
        intent.action = "com.cyvetec.comic.DownloaderService"
        intent.putExtra(NotificationConstant.EXTRA_NOTIFICATION_ID, notificationId)
        intent.putExtra(NotificationConstant.EXTRA_ACTION_CALL_EVENT, event)
        intent.putExtra(NotificationConstant.EXTRA_ACTION_DATA, dataId)
        // The nanoTime-based request code differs per call, so FLAG_UPDATE_CURRENT does not
        // overwrite the extras of a PendingIntent already held by another notification.
        return PendingIntent.getService(
            context,
            System.nanoTime().toInt(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    @JvmStatic
    fun createNotifyBuilder(
        context: Context?, contentIntent: PendingIntent?,
        deleteIntent: PendingIntent?, notificationId: Int,
        contentTitle: String?, contentText: String?, ongoing: Boolean
    ): NotificationCompat.Builder {
        // Throws NullPointerException for a null context; after this line, context is smart-cast
        // to non-null.
        context!!
        // Shadows the parameter: the builder is given the channel id from the downloader's init
        // configuration.
        val notificationId =
            KKDownloaderFacade.downloadInitParam.notificationConfig.getNotificationChannel()
        val builder = NotificationCompat.Builder(context, notificationId)
        builder.setDefaults(Notification.DEFAULT_LIGHTS)
        builder.setOngoing(ongoing)
        builder.setContentTitle(contentTitle)
        builder.setContentText(contentText)
        builder.setPriority(NotificationCompat.PRIORITY_MAX)
        builder.setAutoCancel(false)
        builder.setOnlyAlertOnce(false)
        // A null title becomes an empty ticker.
        builder.setTicker(contentTitle ?: "")
        builder.setSmallIcon(R.drawable.ic_launcher)
        builder.setWhen(System.currentTimeMillis())
        if (contentIntent != null) builder.setContentIntent(contentIntent)
        if (deleteIntent != null) builder.setDeleteIntent(deleteIntent)
        return builder
    }

    @JvmStatic
    fun showNotification(info: NotificationInfo?) {
        if (info == null) return
        var contentIntent: PendingIntent? = null
        val deleteIntent: PendingIntent? = null
        // The info's hash is both the posted notification id and the id extra, so posting an info
        // with the same hash replaces the earlier notification.
        val id = info.hashCode()
        if (info.hasClickAction()) {
            val event = info.clickEvent
            contentIntent =
                createPendingIntent(Global.getContext(), id, event, info.clickDataId)
        }
        val builder = createNotifyBuilder(
            Global.getContext(), contentIntent, deleteIntent,
            id, info.title, info.content, false
        )
        val manager = Global.getContext()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(id, builder.build())
    }

    /**
     * The id must match the one passed to notify, such as the info hash used by showNotification.
     */
    fun removeNotification(id: Int) {
        val manager = Global.getContext()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel(id)
    }

    @JvmStatic
    fun registerNotificationHandler(event: String, handler: NotificationHandler) {
        DownloaderService.registerNotificationHandler(event, handler)
    }
}
