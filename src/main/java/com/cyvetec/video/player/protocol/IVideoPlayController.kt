package com.cyvetec.video.player.protocol

/**
 * 播放控制协议
 */
interface IVideoPlayController {
    /**
     * 标注拦截结果（[VideoInterceptorInterface.getInterceptResult] 的返回值）
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class INTERCEPT_REASON
}
