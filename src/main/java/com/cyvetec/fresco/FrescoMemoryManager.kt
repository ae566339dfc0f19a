/*
 * Frees Fresco memory when the app's memory monitor reports a worsening memory state. The
 * singleton registers itself in its initializer, so callbacks start only after the object is first
 * referenced.
 */
package com.cyvetec.fresco

import com.facebook.common.memory.MemoryTrimType
import com.facebook.drawee.backends.pipeline.Fresco
import com.cyvetec.library.base.listener.MemoryStateChangeListener
import com.cyvetec.library.base.manager.KKMemoryMonitorManager
import com.cyvetec.library.base.state.MemoryQuality

/**
 * Fresco统一监听内存变化，并做清理
 */
object FrescoMemoryManager : MemoryStateChangeListener {
    init {
        KKMemoryMonitorManager.addListener(this)
    }

    /**
     * 内存状态改变回调
     *
     * @param memoryQuality 内存状态
     * @param level         内存应急等级
     */
    override fun onMemoryStateChanged(memoryQuality: MemoryQuality, level: Int) {
        // A ratio of 0.5 or more returns before the emergency level is even checked.
        if (memoryQuality.ratio >= 0.5f) {
            return//应用内存使用状况良好时，不处理
        }
        // An emergency level of 60 or more overrides the ratio: trim as if backgrounded, drop all
        // memory caches and request a GC.
        if (level >= 60) {
            FrescoMemoryTrimHelper.trimByType(MemoryTrimType.OnAppBackgrounded)
            Fresco.getImagePipeline().clearMemoryCaches()
            Runtime.getRuntime().gc()//主动GC
        } else when (memoryQuality.ratio) {
            0.125f -> {//内存危机
                FrescoMemoryTrimHelper.trimByType(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground)
                Fresco.getImagePipeline().clearMemoryCaches()
            }
            0.25f -> //内存紧张
                FrescoMemoryTrimHelper.trimByType(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground)
        }
    }
}
