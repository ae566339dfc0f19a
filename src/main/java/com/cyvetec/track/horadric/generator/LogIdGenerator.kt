/*
 * Keeps a numeric logId seeded from the current time in milliseconds and increments it after each
 * collection finishes. It does this by registering itself as a Collector listener in init. If init
 * is not called, logId stays 0 and no collection updates it.
 */
package com.cyvetec.track.horadric.generator

import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.collector.Collector
import com.cyvetec.library.collector.listener.OnCollectListener
import com.cyvetec.library.collector.model.CollectInput
import com.cyvetec.library.collector.model.CollectOutput

/**
 * 生成埋点事件的logId
 */
object LogIdGenerator : OnCollectListener {
    val TAG = LogIdGenerator::class.java.simpleName

    //记录生成logId的系统时间
    var logId: Long = 0L
        set(value) {
            field = value
            LogUtils.trace(TAG, "current logId : $value")
        }

    fun init() {
        resetLogId()
        Collector.INSTANCE.addListener(this)
    }

    fun resetLogId(){
        //初始化当前系统时间
        logId = System.currentTimeMillis()
    }

    /**
     * 生成依赖系统时间 + 自增序号组合的字符作为辨识唯一性的依据。
     */
    fun updateLogId() {
        // Reseeding from the clock at Long.MAX_VALUE stops the following increment from
        // overflowing to a negative value.
        if (logId == Long.MAX_VALUE) {
            logId = System.currentTimeMillis()
        }
        // The increment happens after any reseed, so the value right after a reseed is the current
        // time plus one.
        logId++
    }

    /**
     * 每次收集完成后更新logId
     */
    override fun onCompleteInWorkerThread(output: CollectOutput) {
        updateLogId()
    }

    override fun onCompleteInMainThread(output: CollectOutput) {
        super.onCompleteInMainThread(output)
    }

    override fun onStart(input: CollectInput) {
        super.onStart(input)
    }
}
