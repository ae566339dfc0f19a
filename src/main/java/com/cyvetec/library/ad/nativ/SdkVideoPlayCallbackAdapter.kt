/*
 * Empty onVideoPlay implementation that subclasses in this module may override.
 */
package com.cyvetec.library.ad.nativ

/**
 * 用于SDK处理一些原生广告播放视频的回调
 */
internal open class SdkVideoPlayCallbackAdapter : ISdkVideoPlayCallback {
    override fun onVideoPlay() {

    }
}
