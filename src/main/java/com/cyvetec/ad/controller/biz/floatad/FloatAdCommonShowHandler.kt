/*
 * Decides whether a floating ad may be shown. Ads whose action type is not 102 always pass. Type
 * 102 needs a logged-in account, found through ARouter. After that it passes if a task is already
 * known, and otherwise starts a single asynchronous task query. reset clears both flags along with
 * the base state.
 */
package com.cyvetec.ad.controller.biz.floatad

import com.cyvetec.ad.model.AdCompositeModel
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.ad.AdLogger
import com.cyvetec.library.ad.live.AdInteractiveTaskQueryCallback
import com.cyvetec.library.ad.live.AdLiveFactory
import com.cyvetec.library.ad.model.AdLiveModel
import com.cyvetec.library.base.utils.KKTimer

class FloatAdCommonShowHandler(onTimeEmitter: KKTimer.OnTimeEmitter) : FloatAdShowHandler(onTimeEmitter) {

    /**
     * hasTask is reset here but never set to true in the code shown.
     */
    private var hasTask = false
    private var queryingTask = false

    override fun reset() {
        super.reset()
        hasTask = false
        queryingTask = false
    }

    /**
     * Trace for type 102: not logged in gives false, hasTask gives true, and a query in flight
     * gives false. Otherwise a query is started and the result is false.
     */
    override fun canShow(model: AdCompositeModel): Boolean {
        val adModel = model.adModel ?: return false
        if (adModel.actionType != 102) return true
        val provider = ARouter.getInstance()
            .navigation(IKKAccountDataProvider::class.java)
        if (provider == null || !provider.isLoggedIn()) {
            AdLogger.logMessage(TAG, "当前没有登录，不展示淘宝任务～")
            return false
        }
        //当前已经存在淘宝任务，直接可以展示
        if (hasTask) {
            AdLogger.logWithTag(TAG, "当前已经存在淘宝任务，直接可以展示～")
            return true
        }
        //这儿需要查询淘宝的任务
        if (queryingTask) {
            AdLogger.logWithTag(TAG, "淘宝任务查询中， 不再发起查询～")
            return false
        }
        // The flag is set before the query starts, so canShow calls made while it runs return
        // false instead of sending duplicate queries.
        queryingTask = true
        val liveModel = AdLiveModel(context)
        liveModel.setPageId(adModel.targetPlatformConfig?.media)
        liveModel.setAdModel(adModel)
        AdLiveFactory.queryInteractiveTask(
            liveModel,
            999,
            object : AdInteractiveTaskQueryCallback {

            }
        )
        // The query result is not awaited, so the first call for a new task always reports that
        // the ad cannot show.
        return false
    }

    companion object {
        private const val TAG = "FloatAdCommonShowHandler"
    }

}
