package com.cyvetec.library.ad.rewardvideo.model

/**
 * 激励视频未就绪的原因，trackStateName 为上报时的名称
 */
enum class RewardVideoUnReadyState(val trackStateName: String) {
    /**
     * These names are reported as they are, so changing one changes the reported data.
     */
    NOT_LOADED("未加载"),
    LOADING("加载中")
}
