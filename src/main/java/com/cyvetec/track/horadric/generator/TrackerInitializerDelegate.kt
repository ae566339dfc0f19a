/*
 * Puts switch checks in front of every TrackerInitializer call. init runs when either
 * TrackerSwitch or the cloud event-collect flag is open. Each setter runs only when TrackerSwitch
 * itself is open. So with only the cloud flag on, the generators are initialized, but no data
 * container, upload request, config or executor is forwarded.
 */
package com.cyvetec.track.horadric.generator

import android.app.Application

import com.cyvetec.library.tracker.TrackerSwitch
import com.cyvetec.library.tracker.sdk.IDatabaseExecutor
import com.cyvetec.library.tracker.sdk.IPostTrackEventRequest
import com.cyvetec.library.tracker.sdk.ITrackConfig
import com.cyvetec.track.horadric.config.TrackCloudProvider

/**
 * TrackerInitializerDelegate
 */
object TrackerInitializerDelegate {

    /**
     * 初始化
     */
    fun init(app: Application) {
        // Either flag is enough to initialize. The setters below check TrackerSwitch alone.
        if (TrackerSwitch.isOpen() || TrackCloudProvider.isEventCollectOpen()) {
            TrackerInitializer.init(app)
        }
    }

    /**
     * 设置本记数据缓存容器
     */
    fun setLocalDataContainer(c: Class<*>?) {
        // A closed TrackerSwitch drops the container silently, with no error.
        if (TrackerSwitch.isOpen()) {
            TrackerInitializer.setLocalDataContainer(c)
        }
    }

    /**
     * 设置后台上报请求
     */
    fun setAPIPostTrackEventRequest(request: IPostTrackEventRequest?) {
        if (TrackerSwitch.isOpen()) {
            TrackerInitializer.setAPIPostTrackEventRequest(request)
        }
    }

    /**
     * 设置SDK客户端配置
     */
    fun setTrackConfig(trackConfig: ITrackConfig) {
        if (TrackerSwitch.isOpen()) {
            TrackerInitializer.setTrackConfig(trackConfig)
        }
    }

    /**
     * 设置数据库线程池
     */
    fun setDatabaseExecutor(executor: IDatabaseExecutor) {
        if (TrackerSwitch.isOpen()) {
            TrackerInitializer.setDatabaseExecutor(executor)
        }
    }
}
