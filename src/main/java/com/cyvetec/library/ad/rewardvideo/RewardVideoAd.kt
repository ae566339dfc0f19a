package com.cyvetec.library.ad.rewardvideo

import android.app.Activity
import com.cyvetec.library.ad.SDKAd
import com.cyvetec.library.ad.rewardvideo.model.IsReadyResult
import com.cyvetec.library.ad.rewardvideo.model.RewardVideoAdConfigSlotModel

/**
 * 激励视频广告接口
 */
interface RewardVideoAd : SDKAd {
    /**
     * 加载广告
     */
    fun load(adapter: RewardVideoAdCallbackAdapter)

    /**
     * 播放广告
     * @param activity 用于播放广告的 Activity 上下文
     * @param adapter 广告回调适配器
     */
    fun show(activity: Activity, adapter: RewardVideoAdCallbackAdapter)

    /**
     * 广告数据是否有效
     * @param slot 当前操作的广告参数
     * @return true 有效；false 无效
     */
    fun isReady(slot: RewardVideoAdConfigSlotModel): Boolean


    /**
     * 获取广告相关参数
     */
    fun getSlotModel(): RewardVideoAdConfigSlotModel?

    /**
     * 获取广告加载结果
     */
    fun getReadyResult(): IsReadyResult
}
