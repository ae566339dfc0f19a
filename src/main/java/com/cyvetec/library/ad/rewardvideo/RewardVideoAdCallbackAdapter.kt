/*
 * Bundles a reward video request's parameters and slot configuration into options, then derives a
 * RewardVideoModel from them during construction. One constructor keeps a load callback and the
 * other keeps a show callback, so an instance holds only one of the two.
 */
package com.cyvetec.library.ad.rewardvideo

import com.cyvetec.library.ad.model.RewardVideoParams
import com.cyvetec.library.ad.rewardvideo.model.RewardVideoAdConfigSlotModel
import com.cyvetec.library.ad.rewardvideo.model.RewardVideoAdModel
import com.cyvetec.library.ad.rewardvideo.model.RewardVideoAdOptions
import com.cyvetec.library.ad.rewardvideo.model.RewardVideoModel

/**
 * 用于广告回调适配，例如加载回调和播放回调事件的适配
 */
class RewardVideoAdCallbackAdapter {
    private var loadCallback: RewardVideoAdLoadCallback? = null
    private var showCallback: RewardVideoAdShowCallback? = null

    private val options: RewardVideoAdOptions // 广告参数配置

    private var model: RewardVideoModel? = null

    constructor(
        adParams: RewardVideoParams,
        slotModel: RewardVideoAdConfigSlotModel,
        callback: RewardVideoAdLoadCallback?
    ) {
        this.options = RewardVideoAdOptions(adParams, slotModel)
        this.loadCallback = callback
        buildModel()
    }

    constructor(
        adParams: RewardVideoParams,
        slotModel: RewardVideoAdConfigSlotModel,
        showCallback: RewardVideoAdShowCallback?
    ) {
        this.options = RewardVideoAdOptions(adParams, slotModel)
        this.showCallback = showCallback
        buildModel()
    }

    /**
     * Replaces the model built from options, so each call produces a fresh requestId. The ID joins
     * contextId and the current millisecond time with an underscore: contextId c1 at 1700000000000
     * gives c1_1700000000000, and a null contextId appears as the text null. When slot values are
     * missing, slotType, startTime and endTime fall back to 0.
     */
    fun buildModel() {
        model = RewardVideoModel()
        model?.apply {
            // 广告请求唯一标识 ID = contextId + 时间戳
            requestId = "${options.params?.contextId}_${System.currentTimeMillis()}"
            adPosId = options.params?.posId
            contextId = options.params?.contextId
            ad = RewardVideoAdModel().apply {
                slotType = options.slotModel?.slotType ?: 0
                unitId = options.slotModel?.unitId
                startTime = options.slotModel?.startTime ?: 0
                endTime = options.slotModel?.endTime ?: 0
                attach = null   // 回带参数置空
            }
            extra = options.params?.extra
        }
    }

    companion object {}
}
