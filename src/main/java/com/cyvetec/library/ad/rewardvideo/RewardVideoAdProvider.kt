/*
 * Routes reward video preload, load, readiness and show requests to the RewardVideoAdTaskManager
 * registered for the request's posId. When no manager is registered, it answers with code -1000
 * and the message empty. Load and show run at once if initialized is set; otherwise they are
 * queued in pendingActions. It also remembers one preloaded unit ID, which isPreloaded compares
 * against while the cloud config flag is enabled.
 */
package com.cyvetec.library.ad.rewardvideo

import android.app.Activity
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.ad.model.RewardVideoParams
import com.cyvetec.library.ad.rewardvideo.model.RewardVideoAdConfigSlotModel
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.common.cloudconfig.ICloudConfigService

object RewardVideoAdProvider {

    /**
     * Keyed by posId; LinkedHashMap keeps entries in insertion order.
     */
    private val taskManagers: MutableMap<String, RewardVideoAdTaskManager> = LinkedHashMap()
    private val pendingActions = mutableListOf<() -> Unit>()

    private val networkConfigProvider = object : IConfigProvider {

    }

    private var configProvider: IConfigProvider = networkConfigProvider

    private var initialized = false

    private var timeout = 10000L

    fun getTimeout() = timeout

    private var preloadUnitId: String? = null

    fun resetPreloadUnitId() {
        preloadUnitId = null
    }

    /**
     * Applies only to slotType 2 with the flag enabled. It returns true when the slot's unitId
     * equals the ID last recorded by markPreloaded and not yet cleared by resetPreloadUnitId.
     */
    fun isPreloaded(slot: RewardVideoAdConfigSlotModel): Boolean {
        return if (isSameUnitPreloadForbidden() && slot.slotType == 2) {
            preloadUnitId != null && preloadUnitId == slot.unitId
        } else {
            false
        }
    }

    /**
     * Under the same conditions as isPreloaded, records the slot's unitId and returns true;
     * otherwise it leaves the recorded ID unchanged and returns false.
     */
    fun markPreloaded(slot: RewardVideoAdConfigSlotModel): Boolean {
        return if (isSameUnitPreloadForbidden() && slot.slotType == 2) {
            preloadUnitId = slot.unitId
            true
        } else {
            false
        }
    }

    /**
     * Reads forbidAdGDTPreloadSameUnitid from the cloud config service with default 1. Any value
     * other than 0 counts as enabled, while a missing service gives false.
     */
    private fun isSameUnitPreloadForbidden(): Boolean {
        val isForbidden = ARouter.getInstance().navigation(ICloudConfigService::class.java)
            ?.getStringOrDefault("forbidAdGDTPreloadSameUnitid", "1")
        return isForbidden != null && isForbidden != "0"
    }

    fun preload(params: RewardVideoParams) {
        preload(params, null)
    }

    fun preload(params: RewardVideoParams, callback: RewardVideoAdLoadCallback?) {
        AdLogger.debug("RewardVideoAdProvider", "preload:contextId=${params.contextId};posId=${params.posId}")
        load(params, callback)
    }

    fun load(params: RewardVideoParams, callback: RewardVideoAdLoadCallback?) {
        runWhenInitialized {
            if (taskManagers[params.posId] == null) {
                callback?.onLoadFailed(-1000, "empty")
            } else {
                AdLogger.debug("RewardVideoAdProvider", "load:contextId=${params.contextId};posId=${params.posId}")
                taskManagers[params.posId]?.loadInOrder(params, callback)
            }
        }
    }

    fun isReady(params: RewardVideoParams): Boolean {
        // Unlike load and show, this does not wait for initialization, and an unknown posId reads
        // as not ready.
        return taskManagers[params.posId]?.checkReady(params) ?: false
    }

    fun show(activity: Activity?, params: RewardVideoParams, callback: RewardVideoAdShowCallback?) {
        // A null activity returns without notifying the callback.
        if (activity == null) {
            return
        }
        runWhenInitialized {
            val taskManager = taskManagers[params.posId]
            if (taskManager == null) {
                AdLogger.warning("RewardVideoAdProvider", "No task manager found for ${params.posId}")
                callback?.onShowFailed(-1000, "empty")
            } else {
                taskManager.show(activity, params, callback)
            }
        }
    }

    /**
     * Synchronized on the provider so the initialized check and the queue append happen together
     * with respect to other synchronized calls.
     */
    @Synchronized
    private fun runWhenInitialized(callback: () -> Unit) {
        if (initialized) {
            callback.invoke()
        } else {
            AdLogger.debug("RewardVideoAdProvider", "reward ad initing, delay action")
            pendingActions.add(callback)
        }
    }

    interface IConfigProvider {

    }
}
