/*
 * Declares the live-streaming ad operations a platform implements: initialization, querying an
 * interactive task and submitting its result for an AdLiveModel. The query and submit methods
 * report back through their own callbacks rather than a return value.
 */
package com.cyvetec.library.ad

import com.cyvetec.library.ad.live.AdInteractiveTaskQueryCallback
import com.cyvetec.library.ad.live.AdInteractiveTaskResultCallback
import com.cyvetec.library.ad.model.AdLiveModel
import com.cyvetec.library.base.proguard.IKeep

/**
 * 直播平台广告接口定义
 *
 */
interface ILivePlatForm : IKeep {
    fun initialize()

    fun queryInteractiveTask(
        adLiveModel: AdLiveModel,
        adInteractiveTaskQueryCallback: AdInteractiveTaskQueryCallback
    )

    fun submitInteractiveTaskResult(
        adLiveModel: AdLiveModel,
        adInteractiveTaskResultCallback: AdInteractiveTaskResultCallback
    )
}
