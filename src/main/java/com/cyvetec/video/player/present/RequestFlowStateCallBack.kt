package com.cyvetec.video.player.present

/**
 * 播放状态切换请求的结果回调
 */
interface RequestFlowStateCallBack {
    /**
     * 状态切换被接受
     */
    fun onStateChangeApplied()

    /**
     * 状态切换被忽略
     */
    fun onStateChangeSkipped()
}
