/*
 * Keeps one app-wide playing flag in a singleton, with a plain getter and setter.
 */
package com.cyvetec.community.consume.soundvideoplaydetail.helper

/**
 * 短视频播放状态管理
 */
object ShortVideoPlayManager {
    private var playing: Boolean = false

    fun getIsPlaying(): Boolean = playing
    fun setIsPlaying(value: Boolean) {
        playing = value
    }

}
