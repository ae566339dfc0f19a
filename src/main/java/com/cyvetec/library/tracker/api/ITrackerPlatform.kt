package com.cyvetec.library.tracker.api

import com.cyvetec.library.tracker.TrackConfig

import org.json.JSONObject

/**
 * 描述：跟踪平台抽象接口
 */
interface ITrackerPlatform {
    /**
     * 初始化平台
     */
    fun init(config: TrackConfig)

    /**
     * 记录平台唯一标识
     */
    fun identify(trackId: String)

    /**
     * 跟踪事件
     *
     * @param eventName 事件名
     * @param properties 事件属性
     */
    fun trackEvent(eventName: String, properties: JSONObject)

    /**
     * 应用安装
     */
    fun trackInstall(eventName: String, properties: JSONObject)

    /**
     * 用户登陆事件
     *
     * @param trackId 用户标识，用于神策
     */
    fun trackLogin(trackId: String)

    /**
     * 用户登出事件
     */
    fun trackLogout()

    /**
     * 恢复Timer编排操作
     *
     * @param eventName 事件名
     */
    fun trackTimerResume(eventName: String)

    /**
     * 中止Timer编排操作
     *
     * @param eventName 事件名
     */
    fun trackTimerPause(eventName: String)

    /**
     * 开始Timer编排操作
     *
     * @param eventName 事件名
     */
    fun beginTrackTime(eventName: String)

    /**
     * 停止Timer编排操作
     *
     * @param eventName 时间耗时事件名
     */
    fun endTrackTime(eventName: String, properties: JSONObject)

    /**
     * 记录用户属性
     *
     * @param key 属性名(只支持字母/数字以及下划线，而且首位必须是字母)
     * @param value 属性值
     */
    fun profileSet(key: String, value: Any)

    /**
     * 记录用户属性
     */
    fun profileSet(profileProperty: JSONObject)

    /**
     * 记录用户属性
     */
    fun profileSetOnce(profileOnceProperty: JSONObject)

    /**
     * 刷新本地事件行为到服务端
     */
    fun flush()
}
