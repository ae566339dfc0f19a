/*
 * Turns a list of Choreographer frame timestamps into one FPSSlice. Gaps between consecutive
 * frames are converted to dropped-frame counts using FPSConfig.frameIntervalMs. The expected frame
 * count comes from the sample's total duration. FPS is the share of expected frames that were not
 * dropped, scaled to targetFps. The quality rating uses only frames dropped in runs of two or
 * more.
 */
package com.cyvetec.performance.fps

import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlin.math.roundToLong

object FPSMonitorCalculation {
    fun calculateSlice(sampleFrameData: MutableList<Long>): FPSSlice? {
        if (sampleFrameData.isEmpty()) {
            return null
        }

        // Holds one entry per gap that dropped at least one frame. Gaps with no drop are not
        // stored.
        val droppedFrames = toDroppedFrames(sampleFrameData)

        var totalDropped = 0
        var severeDropped = 0

        val sampleStartTimeNanos = sampleFrameData[0]
        val sampleEndTimeNanos = sampleFrameData[sampleFrameData.size - 1]
        val sampleDurationNanos = sampleEndTimeNanos - sampleStartTimeNanos
        // 采样时长超过 60 秒的数据不做统计
        val sampleDurationMs = nanosToMillis(sampleDurationNanos).toFloat()
        // Durations are truncated to whole milliseconds first. A sample longer than 60000 ms is
        // discarded, as is a single frame, because its duration of 0 gives a frame count of 0.
        if (sampleDurationMs > 60000) {
            return null
        }
        // For example, 736 ms / 16.6 ms is about 44.3, which rounds to 44 expected frames.
        val totalFrameCount = toFrameCount(sampleDurationMs)
        if (totalFrameCount <= 0) {
            return null
        }

        droppedFrames.forEach {
            totalDropped += it
            // Only gaps that lose two or more frames count as severe. For example, a 50 ms gap at
            // 16.6 ms gives round(3.01) - 1 = 2 dropped frames.
            if (it >=2){
                severeDropped += it
            }
        }

        val targetFps = FPSConfig.targetFps

        /**
         *                               (总帧数 - 总丢帧数)
         * 采样时间段内的FPS =      ---------------------------------- * 目标FPS
         *                                 总帧数
         */
        val fps =
            (targetFps / totalFrameCount.toFloat() * (totalFrameCount - totalDropped)).roundToInt()

        // With 44 frames, 2 severe drops give about 0.045, which is below mediumRatio 0.05 and
        // rates GOOD. 9 severe drops give about 0.205, which rates BAD.
        val droppedRatio = severeDropped / totalFrameCount.toFloat()
        val fpsMetric =
                when {
                    droppedRatio >= FPSConfig.badRatio -> FPSSlice.Metric.BAD
                    droppedRatio >= FPSConfig.mediumRatio -> FPSSlice.Metric.MEDIUM
                    else -> FPSSlice.Metric.GOOD
                }

        val sliceStartTimeMs = nanosToMillis(sampleStartTimeNanos)
        return FPSSlice(
            fpsMetric,
            fps,
            totalDropped,
            sliceStartTimeMs,
            sampleDurationMs
        )
    }

    private fun toDroppedFrames(frames: List<Long>): List<Int> {
        return ArrayList<Int>().also { list ->
            var previousTimeNanos = -1L
            frames.forEach { frameTimeNanos ->
                if (previousTimeNanos != -1L) {
                    val dropped =
                        droppedFramesBetween(previousTimeNanos, frameTimeNanos, FPSConfig.frameIntervalMs)
                    if (dropped > 0) {
                        list.add(dropped)
                    }
                }
                previousTimeNanos = frameTimeNanos
            }
        }
    }

    private fun droppedFramesBetween(startNanos: Long, endNanos: Long, frameIntervalMs: Float): Int {
        // Despite the name, this value is in milliseconds (16.6 rounds to 17). The gap is also
        // truncated to milliseconds and rounded to whole intervals, so 34 ms gives 1 dropped frame.
        val frameIntervalNanos = frameIntervalMs.roundToLong()
        // For example, with 44 expected frames and 4 dropped, fps = 60 / 44 * 40 = 54.5, which
        // rounds to 55.
        val duration = nanosToMillis(endNanos - startNanos)
        return if (duration > frameIntervalNanos) {
            (duration / frameIntervalMs).roundToInt() - 1
        } else {
            0
        }
    }

    private fun toFrameCount(frameDurationMs: Float): Int {
        return (frameDurationMs / FPSConfig.frameIntervalMs).roundToInt()
    }

    private fun nanosToMillis(durationNanos: Long): Long {
        return TimeUnit.MILLISECONDS.convert(durationNanos, TimeUnit.NANOSECONDS)
    }
}
