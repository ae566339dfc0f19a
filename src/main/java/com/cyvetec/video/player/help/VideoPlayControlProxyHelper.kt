/*
 * Wraps the player presenter in two lazily built VideoPlayControl proxies. Before delegating, each
 * proxy records an action code on the shared state presenter and may request a state change. The
 * two proxies differ only in the proxy type passed to requestStateChange: 1 for the video control
 * and 2 for the holder control. pausePlay and resumePlay are gated by the current state code and
 * skipped in full screen. stopPlay, releasePlay and setSpeed always delegate. Instances are
 * obtained through create.
 */
package com.cyvetec.video.player.help

import com.cyvetec.video.player.monitor.model.PlayFlowModel
import com.cyvetec.video.player.present.VideoPlaySpeedPresent
import com.cyvetec.video.player.present.VideoPlayStatePresent
import com.cyvetec.video.player.present.VideoPlayerPresent
import com.cyvetec.video.player.protocol.VideoPlayControl
import com.cyvetec.video.player.view.VideoPlayerViewContext

/**
 * 视频播放控制器代理帮助类
 */

class VideoPlayControlProxyHelper private constructor(private val viewContext: VideoPlayerViewContext) {
    private val statePresent: VideoPlayStatePresent = viewContext.statePresent
    private val playerPresent: VideoPlayerPresent = viewContext.videoPlayerPresent
    private val speedPresent: VideoPlaySpeedPresent = viewContext.speedPresent
    //视频播放控制器代理
    private val videoPlayControlLazy = lazy { VideoPlayControlProxy(playerPresent, 1) }
    //Holder播放控制器代理
    private val holderPlayControlLazy = lazy { VideoPlayControlProxy(playerPresent, 2) }

    /**
     * Both instances wrap playerPresent as target; proxyType is passed only to requestStateChange.
     */
    private inner class VideoPlayControlProxy constructor(private val target: VideoPlayControl, private val proxyType: Int) :
        VideoPlayControl {

        override fun pausePlay() {
            // Delegates only when the state code is 5 and the view is not full screen; for
            // example, with state 3 the call returns with no change.
            if (!isPaused() || isLocked()) {
                return
            }
            statePresent.action = 3
            target.pausePlay()
        }

        override fun resumePlay() {
            // Proceeds only for state codes 1 to 4, and requests state 5 before the target is
            // called.
            if (!isPlaying() || isLocked()) {
                return
            }
            statePresent.action = 4
            statePresent.requestStateChange(5, proxyType)
            target.resumePlay()
        }

        override fun stopPlay() {
            statePresent.action = 0
            target.stopPlay()
        }

        override fun releasePlay() {
            statePresent.action = 1
            target.releasePlay()
        }

        override fun reset() {
            // When the state code is already 0 the call returns, so a repeated reset adds no
            // second "destroy" record.
            if (statePresent.currentState == 0){
                return
            }
            // The record is appended before the state change; if monitorPresent or flowModels is
            // null, nothing is added.
            if (playerPresent.isMonitorEnabled()) {
                val playFlowModel = PlayFlowModel()
                playFlowModel.action = "destroy"
                playFlowModel.actionTs = System.currentTimeMillis()
                playFlowModel.currentProgress = playerPresent.currentProgress
                playerPresent.monitorPresent?.flowModels?.add(playFlowModel)
            }
            statePresent.action = 5
            statePresent.requestStateChange(0, proxyType)
            target.reset()
        }

        override fun setSpeed(speed: Float) {
            // The speed presenter is updated before the player; neither call here checks the
            // value.
            speedPresent.setPlaySpeed(speed)
            target.setSpeed(speed)
        }

        override fun getSpeed(): Float {
            return target.getSpeed()
        }
    }

    companion object {

        fun create(videoPlayerViewContext: VideoPlayerViewContext): VideoPlayControlProxyHelper {
            return VideoPlayControlProxyHelper(videoPlayerViewContext)
        }
    }

    /**
     * 为true时代理忽略播放状态切换
     */
    private fun isLocked(): Boolean{
        // While full screen, pausePlay and resumePlay of both proxies return without acting.
        return viewContext.isFullScreen
    }


    /**
     * 判断当前不是播放状态
     */
    fun isPaused(): Boolean {
        return getPlayState() == 5
    }

    /**
     * 判断当前是正在播放状态
     */
    fun isPlaying(): Boolean {
        val playState = getPlayState()
        return playState == 3
                || playState == 4
                || playState == 2
                || playState == 1
    }

    fun getVideoPlayControl(): VideoPlayControl {
        // The proxy is built on first access, and every later call returns that same instance.
        return mVideoPlayControl
    }

    fun getHolderPlayControl(): VideoPlayControl {
        return mHolderPlayControl
    }

    fun getPlayState(): Int{
        return statePresent.currentState
    }

    /**
     * Declared after their use, which works because these getters are evaluated only when called.
     */
    private val mVideoPlayControl: VideoPlayControl
        get() = videoPlayControlLazy.value
    private val mHolderPlayControl: VideoPlayControl
        get() = holderPlayControlLazy.value
}
