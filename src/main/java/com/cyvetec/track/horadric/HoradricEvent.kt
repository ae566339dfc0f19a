/*
 * Gson model of one event's JSON configuration. It holds the event name, the report timing and
 * four property lists, which HoradricConfigFileInputProcessor turns into collect items in base,
 * common, special and business order.
 */
package com.cyvetec.track.horadric

import com.google.gson.annotations.SerializedName

/**
 * horadric 配置文件中定义事件模型
 */
class HoradricEvent {
    /**
     * These are the allowed values for trackTime. TRACK_TIME_DELAY (1) is the default whenever the
     * JSON omits the field.
     */
    companion object {
         const val TRACK_TIME_IN_TIME = 0
         const val TRACK_TIME_DELAY = 1
    }

    /**
     * 事件名称
     */
    @SerializedName("eventName")
    var eventName: String? = null

    /**
     * 一些特殊事件上报时机需单独设置，0.即时上报，1.启动上报
     */
    @SerializedName("trackTime")
    var trackTime: Int? = TRACK_TIME_DELAY

    /**
     * 自定义基础属性比如要复用一堆属性时单拉出来，那么统一收集，全局使用事件一样
     */
    @SerializedName("extendBasePropertyJson")
    var extendBasePropertyJson: List<String>? = null

    /**
     * 基础属性
     */
    @SerializedName("baseProperty")
    var baseProperty: MutableList<TrackEventProperty>? = null

    /**
     * 通用额外属性
     */
    @SerializedName("commonProperty")
    var commonProperty: MutableList<TrackEventProperty>? = null

    /**
     * 特殊额外属性
     */
    @SerializedName("specialProperties")
    var specialProperties: MutableList<TrackEventProperty>? = null

    /**
     * 业务额外属性
     */
    @SerializedName("bizProperties")
    var bizProperties: MutableList<TrackEventProperty>? = null

}
