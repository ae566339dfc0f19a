package com.cyvetec.ad.view.video

import com.cyvetec.video.player.view.VideoPlayerViewInterface

/**
 * 广告播放对象容器
 *
 */
interface AdVideoPlayerViewContainer: AdVideoPlayControl {

    /**
     * 添加视频播放控件
     */
    fun addVideoPlayerViews(vararg videoPlayerViews: VideoPlayerViewInterface<AdVideoPlayViewModel>)

    /**
     * 绑定数据模型
     */
    fun bindViewModel(adVideoPlayViewModel: AdVideoPlayViewModel, sequence: Int)

    /**
     * 添加播放状态监听
     */
    fun addPlayStateListener(playStateChangeListener: AdPlayStateChangeListener)

    /**
     * 移除播放状态监听
     */
    fun removePlayStateListener(playStateChangeListener: AdPlayStateChangeListener)

}
