/*
 * Collects an item's value by walking from the input's TrackContext up through its parents and
 * looking up the item's search key in each tagged context's bindCollectValues. On the first hit,
 * it reads the matched field or invokes the matched method on the weakly held owner. It then
 * converts the result with transToDestType to the entry's BindValueType. The per-tag-class cache
 * in BindCollectValuesManager is overwritten whenever it holds a map other than the current
 * context's own. Any exception is reported through ErrorReporter, and the method returns null.
 */
package com.cyvetec.library.collector.operation

import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ReflectUtils
import com.cyvetec.library.collector.CollectorErrorException
import com.cyvetec.library.collector.model.CollectInput
import com.cyvetec.library.collector.model.CollectItem
import com.cyvetec.library.tracker.ReflectInfo
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.library.tracker.annotation.BindValueType

import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * <pre>
 * function:  从bindCollectValues获取数据
 * </pre>
 */
class BindValueOperation : Operation {

    override fun collect(item: CollectItem, input: CollectInput): Any? {
        try {
            var trackContext: TrackContext? = input.trackContext
            // The walk ends when parentTrackContext is null, and control then falls through to
            // return null.
            while (trackContext != null) {
                if (trackContext.tag == null) {
                    trackContext = trackContext.parentTrackContext
                    continue
                }
                // The cache is per tag class; a cached entry that is not this context's own
                // bindCollectValues is replaced by its own.
                val ownValues = trackContext.bindCollectValues
                var bindCollectValues = BindCollectValuesManager.map[trackContext.tag!!.javaClass]
                // The reference comparison means the cache is reused only when it is the very same
                // map instance. Two tags of one class with different maps therefore keep replacing
                // each other's cache entry.
                if (bindCollectValues == null || bindCollectValues !== ownValues) {
                    bindCollectValues = trackContext.bindCollectValues
                    LogUtils.trace(TAG, "cache to BindValueOperation...")
                    if (trackContext.tag != null) {
                        BindCollectValuesManager.map[trackContext.tag!!.javaClass] = bindCollectValues
                    }
                } else {
                    LogUtils.trace(TAG, "get cache from BindValueOperation...")
                }
                // A context whose map lacks the key does not stop the search; the walk moves on to
                // the parent context.
                val reflectInfo = bindCollectValues[item.getSearchKey()]
                if (reflectInfo == null) {
                    trackContext = trackContext.parentTrackContext
                    continue
                } else {
                    var result: Any? = null
                    // A reflectObj that is neither a Field nor a Method leaves result null. The
                    // owner passed comes from a weak reference that may already be cleared.
                    when (reflectInfo.reflectObj) {
                        is Field -> result = ReflectUtils.getFieldValue(
                            reflectInfo.ownerWeakRef?.get()?.javaClass,
                            reflectInfo.ownerWeakRef?.get(),
                            (reflectInfo.reflectObj as Field).name ?: ""
                        )
                        is Method -> result = ReflectUtils.invokeMethod(
                            reflectInfo.reflectObj as Method, reflectInfo.ownerWeakRef?.get()
                        )
                    }
                    // This returns on the first matching context even when the converted value is
                    // null, so parent contexts are not consulted after a match.
                    return transToDestType(result, reflectInfo)
                }
            }
        } catch (e: Exception) {
            ErrorReporter.getInstance().handle(CollectorErrorException(e.message))
        }
        return null
    }

    /**
     * A null result or null entry gives null. A value already of the target type is returned as
     * is. Otherwise the value's string form is parsed, and numeric parses that fail give null. A
     * value whose type is none of the listed cases passes through unchanged.
     */
    fun transToDestType(result: Any?, reflectInfo: ReflectInfo?): Any? {
        if (result == null || reflectInfo == null) {
            return null
        }
        LogUtils.trace(TAG, "the result is $result, need Type ${reflectInfo.type}")
        when (reflectInfo.type) {
            BindValueType.String -> {
                if (result !is String) {
                    LogUtils.trace(TAG, "the result is $result trans to String")
                    return result.toString()
                }
            }
            BindValueType.Int -> {
                if (result !is Int) {
                    LogUtils.trace(TAG, "the result is $result trans to Int")
                    // For example, a Long 42 becomes "42" and then 42, while a Double 3.5 becomes
                    // "3.5", which toIntOrNull turns into null.
                    return result.toString().toIntOrNull()
                }
            }
            BindValueType.Boolean -> {
                if (result !is Boolean) {
                    LogUtils.trace(TAG, "the result is $result trans to Boolean")
                    // toBoolean gives true only for "true" in any letter case; every other string,
                    // such as "1" or "yes", gives false.
                    return result.toString().toBoolean()
                }
            }
            BindValueType.Long -> {
                if (result !is Long) {
                    LogUtils.trace(TAG, "the result is $result trans to Long")
                    return result.toString().toLongOrNull()
                }
            }
            BindValueType.Float -> {
                if (result !is Float) {
                    LogUtils.trace(TAG, "the result is $result trans to Float")
                    return result.toString().toFloatOrNull()
                }
            }
            BindValueType.Double -> {
                if (result !is Double) {
                    LogUtils.trace(TAG, "the result is $result trans to Double")
                    return result.toString().toDoubleOrNull()
                }
            }
            else -> {
            }
        }
        return result
    }

    companion object {
        private const val TAG = "BindValueOperation"
    }

}
