/*
 * Tracks the current playback speed and notifies listeners when it changes. setPlaySpeed accepts a
 * new speed only if it differs exactly from the current one. It then updates the speed and passes
 * the previous speed, the new speed and feedFlowReason to each listener. feedFlowReason stays
 * "default" because nothing here reassigns it.
 */
package com.cyvetec.video.player.present

import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.video.player.core.KKVideoPlayerManager

/***
 *视频播放速度
 */
class VideoPlaySpeedPresent  {

    private val tag = "VideoPlaySpeedPresent"
    private var feedFlowReason: String = "default"
    private val speedChangeListeners: MutableList<PlaySpeedChangeListener> = mutableListOf()
    private var currentSpeed:Float = 1.0F

    fun addSpeedChangeListener(playSpeedChangeListener: PlaySpeedChangeListener) {
        // Duplicates are not filtered, so a listener added twice is notified twice.
        speedChangeListeners.add(playSpeedChangeListener)
    }

    fun removeSpeedChangeListener(playSpeedChangeListener: PlaySpeedChangeListener) {
        speedChangeListeners.remove(playSpeedChangeListener)
    }


    fun setPlaySpeed(newSpeed:Float) {
        requestSpeedChange(currentSpeed, newSpeed, object : RequestFlowSpeedCallBack() {

            override fun onAccepted() {
                LogUtils.info(KKVideoPlayerManager.tag, "$tag speed feedFlowReason is $feedFlowReason preSpeed is $currentSpeed newSpeed is $newSpeed")
                val preSpeed = currentSpeed
                currentSpeed = newSpeed
                // Iterating a copy lets a listener add or remove listeners inside its callback
                // without a ConcurrentModificationException.
                val speedChangeListenersCopy = ArrayList<PlaySpeedChangeListener>(speedChangeListeners.size).apply {
                    addAll(speedChangeListeners)
                }
                speedChangeListenersCopy.forEach {
                    it.onSpeedChanged(preSpeed, newSpeed, feedFlowReason)
                }
            }

            override fun onDenied() {
                LogUtils.info(KKVideoPlayerManager.tag, "$tag speed onDenied feedFlowReason is $feedFlowReason preSpeed is $currentSpeed newSpeed is $newSpeed")
            }
        })
    }

    private fun requestSpeedChange(preSpeed: Float, newSpeed: Float, requestFlowSpeedCallBack: RequestFlowSpeedCallBack) {
        // Uses exact float comparison: 1.0 to 1.0 is denied, 1.0 to 1.25 is accepted.
        if (preSpeed == newSpeed) {
            requestFlowSpeedCallBack.onDenied()
        } else {
            requestFlowSpeedCallBack.onAccepted()
        }
    }


}
