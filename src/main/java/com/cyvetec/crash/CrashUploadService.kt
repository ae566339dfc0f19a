/*
 * Runs as an IntentService that handles one action, "upload_oom". It zips the heap dump file at
 * the path given in the intent and uploads the archive. It then stores the returned remote URL in
 * the shared crash info map under "hprofUrl" and reports an OutOfMemoryError through
 * ErrorReporter. On Android O and above, the work is wrapped in a foreground notification that is
 * shown first and removed last.
 */
package com.cyvetec.crash

import android.app.IntentService
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.dordero.asia.fareast.R
import com.cyvetec.comic.business.logs.CrashHandleManager
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ZipUtils

class CrashUploadService : IntentService("CrashUploadService") {

    /**
     * Intents with any other action, or without the filePath extra, are ignored and nothing is
     * uploaded.
     */
    override fun onHandleIntent(intent: Intent?) {
        when (intent?.action) {
            ACTION_UPLOAD_OOM -> {
                intent.getStringExtra(EXTRA_FILE_PATH)?.let {
                    uploadOomHprof(it)
                }
            }
        }
    }

    private fun uploadOomHprof(filePath: String) {
        showForegroundNotification()
        // The archive sits beside the source file with ".zip" appended, for example
        // /data/dump.hprof becomes /data/dump.hprof.zip.
        var zipFile = "$filePath.zip"
        ZipUtils.zipFile(zipFile, filePath)
        // 上传文件
        var remoteUrl = CrashFileUploader.uploadFile(zipFile)
        // The URL goes into the crash info map before the error report below is sent.
        val info = CrashHandleManager.getInstance().crashInfoMap
        info["hprofUrl"] = remoteUrl
        LogUtils.trace(TAG, "remote hprof url: $remoteUrl")
        ErrorReporter.getInstance().report(OutOfMemoryError("upload oom hprof"))
        stopForegroundNotification()
    }

    /**
     * Binding is not supported, so the service is only reached through started intents.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * On releases before O, this does nothing and the upload runs without a foreground
     * notification.
     */
    private fun showForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val builder = NotificationCompat.Builder(this, CRASH_UPLOAD_CHANNEL_ID)
            builder.setDefaults(4).setAutoCancel(false).setContentTitle("").setColor(Color.WHITE).setOngoing(false)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())
            val notification = builder.build()
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    private fun stopForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the notification that showForegroundNotification posted.
            stopForeground(true)
        }
    }

    companion object {

        private const val TAG = "CrashUploadService"

        private const val ACTION_UPLOAD_OOM = "upload_oom"
        private const val EXTRA_FILE_PATH = "filePath"

        // A unique ID for the notification, should not be 0
        private const val NOTIFICATION_ID = 3764

        // Channel id
        private const val CRASH_UPLOAD_CHANNEL_ID = "crash_upload"
    }
}
