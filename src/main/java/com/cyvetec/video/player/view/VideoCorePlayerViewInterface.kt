package com.cyvetec.video.player.view

/**
 * 播放核心View接口，标识这个View是播放内的一个核心组件
 **/
interface VideoCorePlayerViewInterface : KKViewInterface
