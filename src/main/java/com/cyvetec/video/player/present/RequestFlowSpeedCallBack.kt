package com.cyvetec.video.player.present

/**
 * 播放速度切换请求的结果回调
 */
abstract class RequestFlowSpeedCallBack {
    /**
     * 速度切换被接受
     */
    abstract fun onAccepted()

    /**
     * 速度切换被拒绝
     */
    abstract fun onDenied()
}
