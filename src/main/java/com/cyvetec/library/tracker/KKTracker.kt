/*
 * Fluent front end for building and sending one tracking event. with(obj) obtains an ITracker from
 * the default ITrackerFacade service. Every setter forwards to that tracker and returns the same
 * KKTracker, so calls can be chained. When no facade or tracker is found, the wrapped tracker is
 * null and every call silently does nothing. Parameters can arrive as single pairs, maps,
 * JSONObjects or JSON strings; the JSON forms are converted to maps and passed through the map
 * overloads. A chain ends with track(), cache() or trackCache(), which hand the collected state to
 * the tracker.
 */
package com.cyvetec.library.tracker

import com.cyvetec.library.base.KKServiceLoader
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.base.utils.JSONUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.tracker.api.ITracker
import com.cyvetec.library.tracker.api.ITrackerFacade
import com.cyvetec.library.tracker.api.TrackUploadType

import org.json.JSONObject

/**
 * Tracker API类，将请求转发给ITracker实现类
 */
class KKTracker(private val tracker: ITracker?) {

    companion object {

        /**
         * Service name that with() uses to look up the ITrackerFacade implementation.
         */
        const val DEFAULT_TRACKER = "default"

        /**
         * 获取Tracker
         */
        @JvmStatic
        fun with(obj: Any?): KKTracker {
            // newTracker runs on every with() call, and each call wraps its result in a new
            // KKTracker, so separate chains never share an instance.
            val facade = KKServiceLoader.getServiceByClass(
                ITrackerFacade::class.java,
                DEFAULT_TRACKER
            )
            // When the lookup yields null, tracker stays null and every method of the returned
            // KKTracker becomes a no-op.
            val tracker = facade?.newTracker(obj)
            return KKTracker(tracker)
        }

        private const val TAG = "KKTracker"
    }

    /**
     * 设置事件名称
     */
    fun eventName(eventName: String): KKTracker {
        // Like every setter here, this forwards only when a tracker exists and returns this, so
        // the next call can chain.
        tracker?.eventName(eventName)
        return this
    }

    /**
     * 设置事件类型
     *
     */
    fun eventType(eventType: Any): KKTracker {
        tracker?.eventType(eventType)
        return this
    }

    fun event(eventObj: Any?): KKTracker {
        // A null event object is skipped entirely; a non-null one is forwarded to the tracker.
        eventObj?.run {
            if (this is String || this.javaClass.isPrimitive) {
                ErrorReporter.getInstance()
                    .handle(java.lang.IllegalArgumentException("String or primitive event is not supported!"))
            }
            tracker?.event(eventObj)
        }
        return this
    }


    /**
     * 是否采集页面信息
     *
     */
    fun recordPageInfo(record: Boolean): KKTracker {
        tracker?.recordPageInfo(record)
        return this
    }

    /**
     * 是否上传服务端
     *
     */
    fun toServer(enabled: Boolean): KKTracker {
        tracker?.toServer(enabled)
        return this
    }

    /**
     * 是否上传神策
     *
     */
    fun toSensor(enabled: Boolean): KKTracker {
        tracker?.toSensor(enabled)
        return this
    }

    /**
     * 是否上传Horadric
     *
     */
    fun toHoradric(enabled: Boolean): KKTracker {
        tracker?.toHoradric(enabled)
        return this
    }

    /**
     * 采样率
     */
    fun sampleRatio(sampleNum: Int): KKTracker {
        tracker?.sampleRatio(sampleNum)
        return this
    }

    /**
     * 设置上传方式
     *
     */
    fun uploadType(uploadType: TrackUploadType): KKTracker {
        tracker?.uploadType(uploadType)
        return this
    }

    /**
     * 设置采样类型
     *
     * @see SampleRatioType
     */
    fun sampleType(
        @SampleRatioType sampleType: Int
    ): KKTracker {
        tracker?.sampleType(sampleType)
        return this
    }

    /**
     * 添加扩展参数
     *
     * @param key   参数key
     * @param value 参数值
     */
    fun addParam(key: String?, value: Any?): KKTracker {
        tracker?.addParam(key, value)
        return this
    }


    /**
     * 添加扩展参数
     *
     * @param params   参数
     */
    fun addParams(params: Map<String, Any?>): KKTracker {
        // Each entry, including any with a null value, is forwarded separately through addParam in
        // the map's iteration order; an empty map adds nothing.
        for (entry in params.entries) {
            val key = entry.key
            val value = entry.value
            tracker?.addParam(key, value)
        }
        return this
    }


    /**
     * 添加扩展参数
     *
     * @param key   参数key
     * @param value 参数值
     */
    fun addParamForUploadTarget(
        key: String?,
        value: Any?,
        @UploadTarget uploadTarget: Int
    ): KKTracker {
        tracker?.addParamForUploadTarget(key, value, uploadTarget)
        return this
    }

    /**
     * 添加扩展参数
     *
     * @param params 参数
     */
    fun addParamsForUploadTarget(
        params: Map<String, Any?>,
        @UploadTarget uploadTarget: Int
    ): KKTracker {
        // Every entry is forwarded one by one with the same uploadTarget.
        for (entry in params.entries) {

            val key = entry.key
            val value = entry.value
            tracker?.addParamForUploadTarget(key, value, uploadTarget)
        }
        return this
    }

    /**
     * 添加扩展参数
     *
     * @param  params json字符串
     */
    fun addParams(params: String?): KKTracker {
        // Null or empty strings are ignored. A malformed string makes JSONObject throw, and the
        // exception is logged under TAG and swallowed, so the chain continues with nothing added.
        // A string such as {"a":1} adds the parameter a=1.
        if (!params.isNullOrEmpty()) {
            try {
                addParams(JSONObject(params))
            } catch (e: Exception) {
                LogUtils.errorFormat(TAG, e.message, e)
            }

        }
        return this
    }

    /**
     * 添加扩展参数
     *
     * @param  params json对象
     */
    fun addParams(params: JSONObject?) = addParams(JSONUtils.toMap(params))

    /**
     * 添加扩展参数
     *
     * @param  params json字符串
     */
    fun addParamsForUploadTarget(
        params: String?,
        @UploadTarget uploadTarget: Int
    ): KKTracker {
        // Same string-to-map conversion as addParams(String), but every resulting entry is tagged
        // with uploadTarget.
        if (!params.isNullOrEmpty()) {
            addParamsForUploadTarget(JSONUtils.toMap(JSONObject(params)), uploadTarget)
        }
        return this
    }

    /**
     * 添加扩展参数
     *
     * @param  params json对象
     */
    fun addParamsForUploadTarget(
        params: JSONObject?,
        @UploadTarget uploadTarget: Int
    ) = addParamsForUploadTarget(JSONUtils.toMap(params), uploadTarget)

    /**
     * 发送事件
     */
    fun track() {
        tracker?.track()
    }

    /**
     * 缓存事件数据
     */
    fun cache() {
        tracker?.cache()
    }

    /**
     * 从缓存中取数据发送
     */
    fun trackCache() {
        tracker?.trackCache()
    }

}
