/*
 * Holds a player view's presenters and screen flags in one shared object. The state and progress
 * presenters receive this context when they are built. The getters read play state, screen state
 * and flow reason from those presenters.
 */
package com.cyvetec.video.player.view

import com.cyvetec.video.player.manager.VideoViewTouchListenerManager
import com.cyvetec.video.player.monitor.VideoFullPathMonitorPresent
import com.cyvetec.video.player.present.BaseVideoScreenControl
import com.cyvetec.video.player.present.VideoPlayProgressPresent
import com.cyvetec.video.player.present.VideoPlaySpeedPresent
import com.cyvetec.video.player.present.VideoPlayStatePresent
import com.cyvetec.video.player.present.VideoPlayerPresent
import com.cyvetec.video.player.present.VideoScreenStatePresent
import com.cyvetec.video.player.tracker.VideoPlayMonitor

/**
 * 播放器View内部使用的上下文，持有播放相关的各个Present
 */
class VideoPlayerViewContext {
    /**
     * Must be assigned before it is read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var videoPlayerPresent: VideoPlayerPresent
    var fullPathMonitorPresent: VideoFullPathMonitorPresent? = null
    var playMonitor: VideoPlayMonitor? = null
    var screenMode: Int = 0
    var isFullScreen: Boolean = false
    var screenControl: BaseVideoScreenControl? = null
    val speedPresent: VideoPlaySpeedPresent = VideoPlaySpeedPresent()
    /**
     * Built while this object is still initializing, so the fields declared below it and the
     * lateinit presenter are not yet set at that point.
     */
    val statePresent: VideoPlayStatePresent = VideoPlayStatePresent(this)
    val progressPresent: VideoPlayProgressPresent = VideoPlayProgressPresent(this)
    val screenStatePresent: VideoScreenStatePresent = VideoScreenStatePresent()
    val touchListenerManager: VideoViewTouchListenerManager = VideoViewTouchListenerManager()

    fun getPlayState(): Int {
        return statePresent.currentState
    }

    fun getScreenState(): Int {
        return screenStatePresent.screenState
    }

    /**
     * Returns the state presenter's flow reason, not the play state itself.
     */
    fun getPlayStateValue(): Int {
        return statePresent.flowReason
    }
}
