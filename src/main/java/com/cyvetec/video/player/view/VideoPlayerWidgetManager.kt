package com.cyvetec.video.player.view

import android.widget.FrameLayout
import com.cyvetec.video.player.model.KKVideoUIWidgetModel

/**
 * 对各个[VideoPlayerViewInterface]进行统一管理的中间层
 */
interface VideoPlayerWidgetManager : KKViewInterface {

    /**
     * 绑定播放器View
     */
    fun bindPlayerView(videoPlayerView: BaseVideoPlayerView?)

    /**
     * 绑定数据
     */
    fun bindModel(model: KKVideoUIWidgetModel?)

    /**
     * 挂载各个Widget组件到自己的ViewGroup上
     */
    fun attachToContainer(container: FrameLayout)
}
