/*
 * Adds extension functions that copy fields of a VideoPlayModelProtocol into plugin models;
 * JvmName fixes the Java class name callers use.
 */
@file:JvmName("VideoPlayModelProtocolKt")

package com.cyvetec.video.player.model

import com.cyvetec.video.player.plugin.model.PreMovieAdPluginModel
import com.cyvetec.video.player.plugin.model.VideoDanmuPluginModel

/**
 * 转弹幕插件所需要的model
 */
fun VideoPlayModelProtocol.toVideoDanmuPluginModel(): VideoDanmuPluginModel {
    // Arguments go by position, so their order must follow the constructor's parameter order.
    return VideoDanmuPluginModel(danmuCount, danmuSpeed, title, videoUrl, retryCount, startTime, contentId, createTime)
}

/**
 * 获取视频前贴广告插件所需要的Model
 */
fun VideoPlayModelProtocol.toPreMovieAdPluginModel(): PreMovieAdPluginModel {
    return PreMovieAdPluginModel(extras)
}
