/*
 * Abstract event model whose eventName Gson writes under the "PropertyEvent" key. Subclasses
 * override the sampling and target hooks. The toSensor, toHoradic and toServer checks then test
 * single bits of whatever trackTarget() returns.
 */
package com.cyvetec.library.tracker.api

import com.google.gson.annotations.SerializedName

/**
 * 描述：跟踪数据模型接口
 */
abstract class BaseTrackModel(@field:SerializedName("PropertyEvent") var eventName: String) : IModuleTrackService {
    /**
     * Defaults are ratio 100 with per-user sampling; subclasses return other values to change
     * them.
     */
    open fun sampleRatio(): Int = 100
    open fun sampleType(): Int = SAMPLE_BY_USER
    open fun trackTarget(): Int = TRACK_TARGET_SENSOR
    /**
     * Infix "and" binds tighter than "==", so this is (trackTarget() and 1) == 1. For example, a
     * target of 5 (1 + 4) makes toSensor and toServer true and toHoradic false.
     */
    fun toSensor(): Boolean = trackTarget() and TRACK_TARGET_SENSOR == TRACK_TARGET_SENSOR//是否发送到神策
    fun toHoradic(): Boolean = trackTarget() and TRACK_TARGET_HORADIC == TRACK_TARGET_HORADIC//是否发送到赫拉迪克
    fun toServer(): Boolean = trackTarget() and TRACK_TARGET_SERVER == TRACK_TARGET_SERVER//是否发送到服务端
    companion object {
        const val SAMPLE_TYPE_UNKNOWN = -1//未知
        const val SAMPLE_BY_USER = 1//按用户采样
        const val SAMPLE_BY_PROCESS = 2//按进程采样
        const val TRACK_TARGET_SENSOR = 1//跟踪目标：神策
        const val TRACK_TARGET_HORADIC = 2//跟踪目标：赫拉迪克
        const val TRACK_TARGET_SERVER = 4//跟踪目标：跟踪服务端
        const val TRACK_TARGET_SERVER_OLD = 8//跟踪目标：跟踪服务端-老版
    }
}
