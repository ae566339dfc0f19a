/*
 * Contract for controlling playback: pause, resume, stop, release, reset, and reading or setting
 * the speed.
 */
package com.cyvetec.video.player.protocol

/**
 * 播放控制协议
 **/
interface VideoPlayControl {

    fun pausePlay()

    fun resumePlay()

    fun stopPlay()

    fun releasePlay()

    fun reset()

    /**
     * 播放速度设置
     */
    fun setSpeed(speed: Float)

    /**
     * 获取播放速度
     */
    fun getSpeed(): Float
}
