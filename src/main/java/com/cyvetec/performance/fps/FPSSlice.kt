package com.cyvetec.performance.fps

/**
 * One sampled stretch of frames: its grade, frame rate, dropped frames, start and length.
 */
data class FPSSlice(
    val metric: Metric,
    val fps: Int,
    val droppedFrames: Int,
    val startTimeMs: Long,
    val durationMs: Float
) {
    /**
     * Each value maps to its own label background in FPSMonitorViewManager.
     */
    enum class Metric {
        GOOD, MEDIUM, BAD
    }
}
