package com.cyvetec.performance.fps

import android.view.Choreographer

class FPSMonitorController(private val onSampleDataAnalysed: (FPSSlice?) -> Unit) {
    /**
     * Marks the start of the current slice, not the previous frame. It is reset only when a slice
     * is emitted.
     */
    private var lastFrameTimeNanos = 0L

    // 用于保存采样的时间数据数组
    private val sampleFrameData = ArrayList<Long>()

    // 是否正在采样
    private var running = true

    fun stop(){
        running = false
        clearSamples()
    }

    fun start(){
        running = true
        Choreographer.getInstance().postFrameCallback(frameCallback)
    }

    /**
     * Collects frame timestamps from Choreographer into a buffer. When a frame arrives more than
     * the stall threshold after the slice start, it hands a copy of the buffer to
     * FPSMonitorCalculation and passes the result to the callback, which may be null. It then
     * clears the buffer and starts a new slice at that frame. The callback re-posts itself every
     * frame while running. After stop, the next frame clears the buffer and does not re-post,
     * which ends the loop.
     */
    private var frameCallback: Choreographer.FrameCallback =
            object : Choreographer.FrameCallback {
                override fun doFrame(frameTimeNanos: Long) {
                    if (!running) {
                        clearSamples()
                        return
                    }
                    if (lastFrameTimeNanos == 0L) {
                        //记录采样起始帧的时间
                        lastFrameTimeNanos = frameTimeNanos
                    }
                    //如果本帧时间距采样起始时间超出阈值则统计并且清空原来保留的数据
                    if (isJank(frameTimeNanos)) {
                        // The slice must be emitted before the clear, because it is computed from
                        // these samples. The triggering frame is added below as the first sample
                        // of the next slice.
                        emitSlice()
                        clearSamples()
                        lastFrameTimeNanos = frameTimeNanos
                    }
                    //添加单侦时间
                    sampleFrameData.add(frameTimeNanos)
                    Choreographer.getInstance().postFrameCallback(this)
                }
            }


    /**
     * 生成 FPS 样本，并交给回调
     */
    private fun emitSlice() {
        // The copy gives the calculation its own list, separate from the buffer that is cleared
        // right after.
        val copiedList = mutableListOf<Long>().apply { addAll(sampleFrameData) }
        val slice = FPSMonitorCalculation.calculateSlice(copiedList)
        onSampleDataAnalysed(slice)
    }

    /**
     * 距采样起始时间是否超过阈值
     */
    private fun isJank(frameTimeNanos: Long) = frameTimeNanos - lastFrameTimeNanos > FPSConfig.stallThresholdNanos

    /**
     * 清理收集到的数据
     */
    private fun clearSamples() {
        sampleFrameData.clear()
    }
}
