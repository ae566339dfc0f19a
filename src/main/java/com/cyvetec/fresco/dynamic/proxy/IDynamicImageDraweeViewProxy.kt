/*
 * Lists the playback and loading operations a dynamic-image proxy exposes;
 * DynamicCompatDraweeViewProxy implements them and DynamicImageLoadProxy forwards them.
 */
package com.cyvetec.fresco.dynamic.proxy

import android.net.Uri
import android.view.View

/**
 * 封装DraweeView动图播放状态的管理 - 接口定义
 */

internal interface IDynamicImageDraweeViewProxy {

    fun getUri(): Uri?

    fun play()

    fun stop()

    fun forceStop()

    fun isPlaying(): Boolean

    fun isFinishing(): Boolean

    fun getPlayerView(): View?
    //当前是否支持加载GIF
    fun canLoadGif(): Boolean

    fun loadThumb()

    fun isTooBigGif(): Boolean
}
