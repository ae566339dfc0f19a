package com.cyvetec.video.player.plugin

/**
 * 插件管理器
 */
interface IPluginManager {

    /**
     * 卸载插件
     */
    fun unloadPlugin(pluginName: String)
}
