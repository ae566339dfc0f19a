package com.cyvetec.library.ad.live

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.ad.ILivePlatForm
import com.cyvetec.library.ad.model.AdLiveModel

/**
 * 广告直播定制平台转换工厂
 *
 */
object AdLiveFactory {

    /**
     * 通知增加平台
     *
     * @param platFormId 平台id
     */
    fun notifyPlatform(platFormId: Int){
        (ARouter.getInstance().navigation(
            "ad_platform",
            platFormId.toString()
        ) as ILivePlatForm?)?.initialize()
    }

    /**
     * 查询某个平台下任务相关信息
     *
     * @param liveModel 直播广告数据
     * @param platFormId 平台id
     * @param queryCallback 回调
     */
    fun queryInteractiveTask(liveModel: AdLiveModel, platFormId: Int, queryCallback: AdInteractiveTaskQueryCallback){
        (ARouter.getInstance().navigation(
            "ad_platform",
            platFormId.toString()
        ) as ILivePlatForm?)?.queryInteractiveTask(liveModel, queryCallback)
    }

    /**
     * 提交某个平台下任务相关信息
     *
     * @param liveModel 直播广告数据
     * @param platFormId 平台id
     * @param resultCallback 回调
     */
    fun submitInteractiveTask(liveModel: AdLiveModel, platFormId: Int, resultCallback: AdInteractiveTaskResultCallback){
        (ARouter.getInstance().navigation(
            "ad_platform",
            platFormId.toString()
        ) as ILivePlatForm?)?.submitInteractiveTaskResult(liveModel, resultCallback)
    }
}
