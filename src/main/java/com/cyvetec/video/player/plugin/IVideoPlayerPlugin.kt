package com.cyvetec.video.player.plugin

import android.widget.FrameLayout

/**
 * 视频播放器插件接口
 */
interface IVideoPlayerPlugin : IPluginManager {

    /**
     * 挂载插件的view到布局的容器
     * @param container 根视图
     * @param pluginName 插件名
     */
    fun attachPluginView(container: FrameLayout, pluginName: String)

    /**
     * 设置视频播放需要的model
     */
    fun setPluginModel(videoPluginModel: IPluginModel, pluginName: String)
}
