/*
 * Serializable tracking event that groups a name, ids and source with user, time, position, mode
 * and content sub-objects. The sub-objects are created eagerly. toString yields Gson JSON, and
 * showTextInViewer gives a multi-line readable dump.
 */
package com.cyvetec.library.tracker.model

import androidx.annotation.IntDef

import com.cyvetec.library.tracker.ContentParams
import com.cyvetec.library.tracker.util.GsonUtil

import java.io.Serializable

class Event : Serializable {
    /**
     * 事件时间类型，默认为延时发送
     */
    @TrackTime
    var trackTime: Int = TRACK_TIME_DELAY

    /**
     * 日志名称
     */
    var eventName: String? = null
    /**
     * 日志版本
     */
    var logVersion = 0
    /**
     * 日志流水号，用户跟踪链接，便于各种日志Join起来
     */
    var logId: String? = null
    /**
     * 请求服务的Id，根据业务有可能一致，根据需要处理
     */
    var requestId: String? = null
    /**
     * 事件源
     */
    var source: String? = null

    /**
     * 是否可以发送
     */
    var canTrack = true

    /**
     * 用户相关信息
     */
    var userInfo: UserInfo? = UserInfo()
    /**
     * 时间信息
     */
    var time: EventTime? = EventTime()

    /**
     * 当前事件的位置信息
     */
    var position: EventPosition? = EventPosition()

    /**
     * 跟踪模式
     */
    var mode: EventMode? = EventMode()

    /**
     * 跟踪内容属性
     */
    var content: EventContent? = EventContent()

    /**
     * 内容参数
     */
    var contentParams: ContentParams? = null

    /**
     * Serializes the whole event through GsonUtil, nested objects included, so the string is JSON
     * rather than a field list.
     */
    override fun toString(): String {
        return GsonUtil.toJson(this)
    }

    /**
     * Rebuilt on every access. Nested parts are shown as Gson JSON, except content, which uses its
     * own viewer text so that extraJson appears; a null content prints as "null". trackTime,
     * canTrack and contentParams are not shown. The text ends with blank lines after each event.
     */
    val showTextInViewer: String
        get() = StringBuilder()
            .append("eventName : ").append(eventName).append('\n')
            .append("logVersion : ").append(logVersion).append('\n')
            .append("logId : ").append(logId).append('\n')
            .append("requestId : ").append(requestId).append('\n')
            .append("source : ").append(source).append('\n')
            .append("userInfo : ").append(GsonUtil.toJson(userInfo)).append('\n')
            .append("time : ").append(GsonUtil.toJson(time)).append('\n')
            .append("position : ").append(GsonUtil.toJson(position)).append('\n')
            .append("mode : ").append(GsonUtil.toJson(mode)).append('\n')
            .append("content : ").append(content?.showTextInViewer).append("\n\n\n")
            .toString()

    companion object {
        // Allowed values for trackTime; a new Event starts at TRACK_TIME_DELAY (1).
        const val TRACK_TIME_IN_TIME = 0
        const val TRACK_TIME_DELAY = 1
        const val TRACK_TIME_IN_TIME_MULTI = 2
        const val SOURCE_HARIDIRC = "赫拉迪克"
        const val SOURCE_COLLECTOR = "采集器"

        // Source-retention IntDef that lets lint restrict trackTime to the three constants above;
        // nothing checks this at run time.
        @IntDef(TRACK_TIME_IN_TIME, TRACK_TIME_DELAY, TRACK_TIME_IN_TIME_MULTI)
        @Retention(AnnotationRetention.SOURCE)
        annotation class TrackTime
    }
}
