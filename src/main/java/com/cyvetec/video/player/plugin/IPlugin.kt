package com.cyvetec.video.player.plugin

import android.content.ContentValues
import android.widget.FrameLayout

/**
 * 播放器插件接口
 */
interface IPlugin {

    /**
     * 加载插件
     */
    fun load()

    /**
     * 卸载插件
     */
    fun unload()

    /**
     * 设置播放参数模型
     * @param model 插件Model
     */
    fun setModel(model: IPluginModel)

    /**
     * 获取插件需要被跟踪的字段
     */
    fun getTrackValues(): ContentValues?

    /**
     * 将该插件关联的view 添加到容器内
     */
    fun attachToContainer(container: FrameLayout)
}
