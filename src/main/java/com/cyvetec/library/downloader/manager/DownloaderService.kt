/*
 * Runs the download foreground service and routes taps on download notifications. onCreate puts
 * the service in the foreground with an ongoing notification only when the manager is initialised,
 * notifications are enabled, a notification config exists and the device runs Android O or later.
 * onStartCommand accepts only intents whose action equals SERVICE_INTENT_FILTER. It hands each one
 * to the NotificationHandler registered for its call-event extra and can remove the notification
 * the intent came from. Handlers live in a shared companion map filled through
 * registerNotificationHandler, so a handler must be registered before its intent arrives.
 */
package com.cyvetec.library.downloader.manager

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.downloader.R
import com.cyvetec.library.downloader.facade.KKDownloaderFacade
import com.cyvetec.library.downloader.notifiction.NotificationHandler
import com.cyvetec.library.downloader.notifiction.NotificationHelper
import java.util.concurrent.ConcurrentHashMap

/**
 * 下载前台服务
 *
 */

class DownloaderService : Service() {
    override fun onCreate() {
        super.onCreate()
        // Either early return leaves the service running without calling startForeground.
        if (!KKDownLoaderManager.instance
                .isInited()
        ) {
            return
        }
        if (!KKDownloaderFacade.isNotificationEnable()){
            return
        }
        val kkDownloadNotificationConfig = KKDownloaderFacade.downloadInitParam.notificationConfig
        // Below Android O nothing is posted here, even when a config exists.
        if (kkDownloadNotificationConfig != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notification = NotificationCompat.Builder(
                this,
                kkDownloadNotificationConfig.getNotificationChannel()
            )
                .setDefaults(4)
                .setOngoing(true)
                .setContentTitle(getString(R.string.foreground_service_title))
                .setPriority(2)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.drawable.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .build()
            // The config's foregroundServiceID becomes the id of this ongoing notification.
            startForeground(kkDownloadNotificationConfig.foregroundServiceID, notification)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            // An intent with a null or different action is ignored, and the method still returns
            // START_NOT_STICKY.
            if (SERVICE_INTENT_FILTER == intent.action) {
                val callEvent =
                    intent.getStringExtra("NotificationConstant#EXTRA_ACTION_CALL_EVENT")
                LogUtils.info(TAG, "调起DownloaderService: $callEvent")
                if (callEvent != null) {
                    // An event with no registered handler is skipped, and the auto-remove step
                    // below still runs.
                    val notificationHandler =
                        notificationHandlers[callEvent]
                    notificationHandler?.handleDownloadNotification(intent)
                }
                if (intent.getBooleanExtra(
                        "NotificationConstant#EXTRA_ACTION_AUTO_REMOVE_NOTI",
                        false
                    )
                ) {
                    // When the id extra is missing this gives -1, which is passed to
                    // removeNotification unchanged.
                    val notificationId = intent.getIntExtra(
                        "NotificationConstant#EXTRA_NOTIFICATION_ID", -1
                    )
                    NotificationHelper.removeNotification(notificationId)
                }
            }
        }
        // START_NOT_STICKY tells Android not to recreate the service after it is killed unless
        // there are pending intents to deliver.
        return START_NOT_STICKY
    }

    /**
     * Returning null means clients cannot bind, so the service is driven only through start
     * intents.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    companion object {

        private val TAG = "KKMH-" + DownloaderService::class.java.simpleName

        //Intent的filter，用户点击自定义Notification需要发送目的地是该组件的Intent
        const val SERVICE_INTENT_FILTER = "com.cyvetec.comic.DownloaderService"

        /**
         * Keyed by the call-event string that onStartCommand reads from the intent extra.
         */
        var notificationHandlers: ConcurrentHashMap<String, NotificationHandler> =
            ConcurrentHashMap()

        /**
         * 注册notificationHandler
         */
        fun registerNotificationHandler(
            event: String?,
            notificationHandler: NotificationHandler?
        ) {
            // A null event or handler is dropped, and registering the same event again replaces
            // its earlier handler.
            if (event != null && notificationHandler != null){
                notificationHandlers[event] = notificationHandler
            }
        }

        /**
         * 停止服务
         */
        fun stopService() {
            // Uses the global context, so it can be called without holding a service or activity
            // reference.
            Global.getContext().stopService(
                Intent(
                    Global.getContext(),
                    DownloaderService::class.java
                )
            )
        }
    }
}
