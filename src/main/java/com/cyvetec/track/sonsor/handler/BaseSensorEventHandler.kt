package com.cyvetec.track.sonsor.handler

import com.cyvetec.library.collector.model.CollectOutput

/**
 * 神策事件采集结果的处理器，按注册顺序依次处理同一份采集结果
 */
abstract class BaseSensorEventHandler {
    /**
     * Returns nothing, so any result must be written into output itself.
     */
    abstract fun onResult(output: CollectOutput)
}
