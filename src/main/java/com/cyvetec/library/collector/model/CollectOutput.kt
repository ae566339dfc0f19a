/*
 * Holds the result of one collection run: collected values in insertion order, an optional forced
 * tracking param and an event type. The context and content params are read from the wrapped input
 * rather than stored here.
 */
package com.cyvetec.library.collector.model

import com.cyvetec.library.tracker.ContentParams
import com.cyvetec.library.tracker.TrackContext

/**
 *  采集结果输出
 *
 */
class CollectOutput(var input: CollectInput) {

    val outputMap: MutableMap<String, Any> = LinkedHashMap()

    // 强制用于打点的ContentParams
    var forceTrackParam: ContentParams ?= null

    var forceTrackParamObj: Any? = null

    var eventType: String ?= null

    /**
     * 返回原始的TrackContext
     */
    fun trackContext(): TrackContext? {
        return input.trackContext
    }


    fun contentParams(): ContentParams? {
        return input.contentParams
    }


    fun addData(key: String, obj: Any) {
        outputMap[key] = obj
    }

    fun getString(key: String, defValue: String ?= null): String? {
        // The typed getters return the default when the key is absent or holds another type. For
        // example, an Int stored under a key makes getLong return def, because a boxed Integer is
        // not a Long.
        return outputMap[key] as? String ?: defValue
    }

    fun getLong(key: String, def: Long = 0): Long {
        return outputMap[key] as? Long ?: def
    }

    fun getInt(key: String, def: Int = 0): Int {
        return outputMap[key] as? Int ?: def
    }

    fun getFloat(key: String, def: Float = 0f): Float {
        return outputMap[key] as? Float ?: def
    }

    fun<T> getObj(key: String ?, defValue: T?=null): T? {
        // A null key returns null even if a default is given. The default applies only when the
        // key has no stored value.
        return if (null == key) null else (outputMap[key] ?: defValue) as? T
    }

    fun isExtraKey(key: String): Boolean {
        // True only if the input has an item under this key with an extra flag set.
        return input.dataMap[key]?.isExtraKey() == true
    }

}
