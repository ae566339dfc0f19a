/*
 * Creates Android notification channels on first use and reports the user's notification
 * permission to the server. Each channel ID is built from the package name. On Android O and
 * later, the lazy block registers the channel with the system the first time the ID is read, so
 * callers get an ID whose channel exists. trackNotificationState runs once per process. It
 * compares the current permission with the stored state and uploads only a change, saving the new
 * state after the server accepts it.
 */
package com.cyvetec.app

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import com.example.fcm.R
import com.cyvetec.comic.net.ComicInterface
import com.cyvetec.comic.rest.model.API.EmptyDataResponse
import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.net.callback.Callback
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.permission.PermissionHelper
import com.cyvetec.library.permission.PermissionTracker
import com.cyvetec.storage.kv.PreferencesStorageUtil

object KKNotificationManager {
    /**
     * High-importance channel with public lockscreen visibility, red lights and a vibration
     * pattern; lazy caches the ID, so the channel is created at most once per process, and below O
     * only the ID string is produced.
     */
    private val DEFAULT_CHANNEL_ID by lazy {
        val channelId = "${Global.getPackageName()}.defaultChannel"
        val mNotificationManager =
            Global.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        if (mNotificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mChannel = NotificationChannel(
                channelId,
                Global.getContext().resources.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            mChannel.enableLights(true)
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            mChannel.lightColor = Color.RED
            mChannel.canShowBadge()
            mChannel.enableVibration(true)
            mChannel.vibrationPattern = longArrayOf(100, 100, 200)
            mChannel.shouldShowLights()
            mNotificationManager.createNotificationChannel(mChannel)
        }
        return@lazy channelId
    }

    /**
     * Low-importance channel with no extra settings; it uses the app name as its visible name,
     * like the default channel.
     */
    private val DOWNLOAD_CHANNEL_ID by lazy {
        val channelId = Global.getPackageName() + ".downloadChannel"
        val mNotificationManager =
            Global.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        if (mNotificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mChannel = NotificationChannel(
                channelId,
                Global.getContext().resources.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_LOW
            )
            mNotificationManager.createNotificationChannel(mChannel)
        }
        channelId
    }

    private val groupIdPrefix = "${Global.getPackageName()}.independentGroup"

    fun getDefaultChannelId() = DEFAULT_CHANNEL_ID

    fun getDownloadChannelId() = DOWNLOAD_CHANNEL_ID

    /**
     * For id "42" this yields the package name followed by ".independentGroup.42".
     */
    fun buildGroupId(id: String) = "$groupIdPrefix.$id"

    /**
     * Set before any other work, so later calls return early even if the upload below fails.
     */
    private var channelChecked = false
    fun trackNotificationState() {
        if (channelChecked) return
        channelChecked = true
        val context = Global.getContext()
        val enabled = PermissionHelper.canNotify(context)
        PermissionTracker.trackNotificationState(enabled)
        val saveState = PreferencesStorageUtil.getNotificationState()
        // Encodes enabled as 1 and disabled as 2; any other stored value matches neither and
        // forces an upload.
        val newState = if (enabled) 1 else 2
        if (saveState == newState) {
            LogUtil.logErrorTagged(
                "Permission",
                "same notification state=$newState,forbidden request."
            )
            return
        }
        // The state is saved only in onSuccessful, so a failed upload keeps the old stored value
        // and a later process run tries again.
        ComicInterface.getInstance().updateNoticeState(newState).enqueueCallback(object : Callback<EmptyDataResponse> {
            override fun onFailure(e: NetException) {
                if (LogUtil.enabled)
                    LogUtil.logVerboseTagged("Permission", "upload notification state err")
            }

            override fun onSuccessful(response: EmptyDataResponse) {
                PreferencesStorageUtil.setNotificationState(newState)
            }
        })

    }
}
