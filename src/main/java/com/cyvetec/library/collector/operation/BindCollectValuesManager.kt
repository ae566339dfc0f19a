/*
 * Holds one shared, thread-safe map from a tag's class to that tag's key-to-reflection-entry map,
 * used when collecting bind values.
 */
package com.cyvetec.library.collector.operation

import com.cyvetec.library.tracker.ReflectInfo

import java.util.concurrent.ConcurrentHashMap

/**
 *@Description 按Tag的类型缓存Bind采集所需的反射信息
 */
object BindCollectValuesManager {
    val map: ConcurrentHashMap<Class<Any>, ConcurrentHashMap<String, ReflectInfo>> =
        ConcurrentHashMap()
}
