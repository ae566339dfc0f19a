/*
 * Holds the shared tuning values read by the FPS calculation. The two ratio thresholds can only be
 * changed inside this object.
 */
package com.cyvetec.performance.fps

import java.util.concurrent.TimeUnit

/**
 * 帧率监控配置类
 */
object FPSConfig {
    // 每个采样片段的时长，超过这个时间时统计一次
    val stallThresholdNanos: Long
        get() = TimeUnit.NANOSECONDS.convert(736, TimeUnit.MILLISECONDS)

    // 评估帧率时使用的指定帧率，这里我们根据屏幕刷新率来确定
    var targetFps = 60f
    /**
     * FPSMonitor overwrites this and targetFps from the display refresh rate when it initializes.
     */
    var frameIntervalMs = 16.6f
    var sliceFrameCount = 200
    var maxSampleFrames = 600

    // 等级-线(比率)
    var badRatio = 0.2f
        private set
    var mediumRatio = 0.05f
        private set

    var frameTimeScale = 1f
}
