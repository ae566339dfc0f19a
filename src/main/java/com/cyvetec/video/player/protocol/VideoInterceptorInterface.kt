/*
 * Contract for an interceptor that is told why playback was intercepted and maps a reason to an
 * intercept result.
 */
package com.cyvetec.video.player.protocol

/**
 * 视频拦截协议
 **/
interface VideoInterceptorInterface {

    fun onIntercepted(reason: String)

    @IVideoPlayController.INTERCEPT_REASON
    fun getInterceptResult(reason: String): Int
}
