/*
 * Holds one feed position's ad counters and resolves its feed configuration once, when the object
 * is built. isUnderLimit compares shownCount with the config's replaceNumber. consumeCount lowers
 * remainingCount.
 */
package com.cyvetec.ad.controller.base

import com.cyvetec.ad.net.AdRequest
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.cloudconfig.ICloudConfigService

/**
 * Module : 广告的一些信息（实时更新）
 *
 */
class KKAdControllerDataInfo(pos: AdRequest.AdPos, adFeedConfigParam: AdFeedConfigParam?) {
    val feedConfigParam: AdFeedConfigParam
    // 已经展示过的广告的数量
    private var shownCount = 0
    // 剩余的展示广告的数量
    var remainingCount = 0
    // 是否正在删除广告的处理中...
    var isPending = false

    // 当前的广告展示没有超过预设值
    fun isUnderLimit() = shownCount < feedConfigParam.replaceNumber

    /**
     * Lookup order is the cloud config entry whose posId matches this pos, then the passed-in
     * parameter, then a default AdFeedConfigParam, so feedConfigParam is never null.
     */
    init {
        // 优先使用云配置中当前pos的参数配置
        feedConfigParam = ARouter.getInstance().navigation(ICloudConfigService::class.java)
            ?.getObject("commonFeedAdTimingParameters", AdFeedConfigList::class.java)
            ?.posParameters?.firstOrNull { it.posId == pos.id } ?: adFeedConfigParam ?: AdFeedConfigParam()
    }

    /**
     * There is no lower bound: consuming 5 with 3 remaining leaves -2.
     */
    fun consumeCount(consumedCount: Int) {
        this.remainingCount -= consumedCount
    }

}
