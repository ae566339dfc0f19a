package com.cyvetec.video.player.plugin

import com.cyvetec.video.player.present.PlayProgressListener
import com.cyvetec.video.player.present.PlaySpeedChangeListener
import com.cyvetec.video.player.present.PlayStateChangeListener

/**
 * 插件收到的播放状态、进度、速度回调，由 PluginManager 注册到各 present
 */
interface PluginVideoPlayCombineListener : PlayStateChangeListener, PlayProgressListener, PlaySpeedChangeListener {

    fun onPlayStateChange(preState: Int, currentState: Int, flowReason: Int, vpAction: Int)

    fun onPlayProgress(duration: Int, progress: Int, extra: Any?)

    fun onPlaySpeedChange(preSpeed: Float, speed: Float, flowReason: String)

    /**
     * The present's third and fourth arguments reach plugins as flowReason and vpAction.
     */
    override fun onPlayStateChanged(preState: Int, currentState: Int, callBackPlayState: Int, currentScreenState: Int) {
        onPlayStateChange(preState, currentState, callBackPlayState, currentScreenState)
    }

    override fun onProgress(current: Int, duration: Int, videoModel: Any?) {
        onPlayProgress(current, duration, videoModel)
    }

    /**
     * A null reason reaches plugins as an empty string, never as null.
     */
    override fun onSpeedChanged(preSpeed: Float, newSpeed: Float, feedFlowReason: String?) {
        onPlaySpeedChange(preSpeed, newSpeed, feedFlowReason ?: "")
    }
}
