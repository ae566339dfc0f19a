package com.cyvetec.library.ad.rewardvideo

/**
 * 激励视频广告事件监听
 */
interface RewardVideoAdLoadCallback {
    /**
     * 加载成功并且触发加载成功回调
     *
     * 如果广告加载失败，触发 onLoadFailed 回调
     */
    fun onLoadSuccess(data: String? = null)

    /**
     * 广告加载失败
     */
    fun onLoadFailed(code: Int, errorMsg: String)
}
