package com.cyvetec.video.player.plugin

/**
 * 插件模型标记接口
 */
interface IPluginModel
