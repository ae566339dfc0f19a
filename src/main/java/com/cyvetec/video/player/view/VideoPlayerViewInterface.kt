/*
 * Contract for player widgets: they attach to a player view and accept a typed UI model, and both
 * may be null.
 */
package com.cyvetec.video.player.view

import com.cyvetec.video.player.model.KKVideoUIWidgetModel

/**
 * 声明视频播放器及其相关Widget都应该做的事
 */
interface VideoPlayerViewInterface<MODEL : KKVideoUIWidgetModel> : KKViewInterface {

    fun bindPlayerView(videoPlayerView: BaseVideoPlayerView?)

    fun setUIWidgetModel(model: MODEL?)
}
