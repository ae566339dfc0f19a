package com.cyvetec.library.tracker.api

import android.content.Context

import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.library.tracker.TrackContext

import org.json.JSONObject

/**
 * Provider interface for the tracking service, looked up through the arouter IProvider mechanism.
 */
interface TrackerApi : IProvider {
    /**
     * 跟踪组件格式化
     *
     * @param modelName 模型名
     */
    fun getPageTrackerName(modelName: String?): String?

    /**
     * 填充页面信息
     *
     * @param keys 所需要填充的Key集合
     * @param context  页面上下文
     */
    fun preFillPageInfo(keys: JSONObject?, context: Context?)

    /**
     * 设置神策的用户信息
     *
     * @param key 属性名
     * @param name 名称
     */
    fun setSensorProfile(key: String, name: String)

    /**
     * 跟踪到神策平台
     *
     * @param eventName 事件名
     * @param properties Json属性参数
     */
    fun track2Sensor(eventName: String, properties: JSONObject?)

    /**
     * 跟踪到数据组
     *
     * @param eventName 事件名
     * @param event 对象
     */
    fun track2DataGroup(eventName: String, event: Any)


    /**
     * 跟踪结果事件，用于异步事件HOOK
     *
     * @param trackContext 跟踪上下文
     * @param key 缓存Key
     * @param value 具体值
     */
    fun trackResultEvent(trackContext: TrackContext?, key: String?, value: Any?)
}
