package com.cyvetec.library.ad.rewardvideo

/**
 * 激励视频广告展示回调
 */
interface RewardVideoAdShowCallback {

    /**
     * 激励视频广告展示失败
     */
    fun onShowFailed(code: Int, errorMsg: String)
}
