package com.cyvetec.library.ad.nativ

/**
 * 封装各家 SDK 的视频播放回调
 */
fun interface ISdkVideoPlayCallback {
    /**
     * Declared as a fun interface so a lambda can be passed.
     */
    fun onVideoPlay()
}
