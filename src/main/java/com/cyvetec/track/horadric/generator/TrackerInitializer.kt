/*
 * Configures the tracking SDK and reacts to foreground changes. init stores the Application,
 * registers this object for app state callbacks and seeds the session, log and UUID generators.
 * The setter methods pass the local data container, upload request, flush settings and database
 * executor on to LocalTrackProxy and the KKTrackAPI singleton. When the app leaves the foreground,
 * the session and log IDs are reset. When it returns, the track viewer float button may be shown
 * using the Application stored by init.
 */
package com.cyvetec.track.horadric.generator

import android.app.Application

import com.cyvetec.app.Client
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.tracker.AppStateManager
import com.cyvetec.library.tracker.LocalTrackProxy
import com.cyvetec.library.tracker.SessionIdGenerator
import com.cyvetec.library.tracker.UUIDGenerator
import com.cyvetec.library.tracker.listener.AppStateChangeListener
import com.cyvetec.library.tracker.sdk.IDatabaseExecutor
import com.cyvetec.library.tracker.sdk.IPostTrackEventRequest
import com.cyvetec.library.tracker.sdk.ITrackConfig
import com.cyvetec.library.tracker.sdk.KKTrackAPI
import com.cyvetec.library.tracker.viewer.TrackViewerFloatWindowManager
import com.cyvetec.library.tracker.viewer.TrackViewerUtils

/**
 * TrackerInitializer
 */
object TrackerInitializer : AppStateChangeListener {

    /**
     * Set only by init. onInForeground reads it, and it stays null until init has run.
     */
    var sApp: Application? = null

    /**
     * Package name of this object's class. It is null when the runtime reports no package for the
     * class.
     */
    val PACKAGE_NAME: String? = TrackerInitializer::class.java.getPackage()?.name

    /**
     * Tracker版本号
     */
    const val TRACK_LOG_VERSION = 100001

    /**
     * 初始化
     */
    fun init(app: Application) {

        // The Application is stored before the listener is registered, so any foreground callback
        // that arrives afterwards can show the float button with it.
        sApp = app

        // After registration, onInForeground and onInBackground are called on this object.
        AppStateManager.addListener(this)

        //初始化Session ID
        SessionIdGenerator.init(Client.getPrefixedAndroidId())

        //初始化Log ID
        LogIdGenerator.init()

        //初始化UUID
        UUIDGenerator.init()
    }

    /**
     * 设置本记数据缓存容器
     */
    fun setLocalDataContainer(c: Class<*>?) {
        LocalTrackProxy.dataContainer = c
    }

    /**
     * 设置后台上报请求
     */
    fun setAPIPostTrackEventRequest(request: IPostTrackEventRequest?) {
        KKTrackAPI.getInstance().setPostTrackEventRequest(request)
    }

    /**
     * 设置SDK客户端配置
     */
    fun setTrackConfig(trackConfig: ITrackConfig) {
        //set Tracker Config
        KKTrackAPI.getInstance().setFlushBulkSize(trackConfig.flushBulkSize)
        // Bulk size and interval both come from the same config object. They are applied one after
        // the other to the shared API instance.
        KKTrackAPI.getInstance().setFlushInterval(trackConfig.flushInterval)
    }

    /**
     * 设置数据库线程池
     */
    fun setDatabaseExecutor(executor: IDatabaseExecutor) {
        KKTrackAPI.getInstance().setDatabaseExecutor(executor)
    }

    override fun onInForeground(inForeground: Boolean) {
        // Going to the background ends the current session, so the session and log IDs are both
        // reset together.
        if (!inForeground) {
            SessionIdGenerator.resetSessionId()
            LogIdGenerator.resetLogId()
        } else {
            // The float button appears only when the viewer manager permits a window. The view
            // level is then logged.
            if (TrackViewerFloatWindowManager.canShowWindow) {
                TrackViewerUtils.showFloatButton(sApp)
                LogUtils.trace("TrackViewerFloatWindowManager", "view level : ${TrackViewerFloatWindowManager.viewLevel()}")
            }
        }
    }

    override fun onInBackground() {
    }
}
