package com.cyvetec.ad.controller

import com.cyvetec.ad.view.video.AdVideoPlayControl

/**
 * 信息流广告的视频控制
 */
interface IFeedMediaController {
    /**
     * 获取视频播放器
     */
    fun getVideoPlayControl(): AdVideoPlayControl?

    /**
     * 是否有视频播放器
     */
    fun isVideoAvailable(): Boolean

    /**
     * 视频是否正在播放
     */
    fun isVideoPlaying(): Boolean
}
