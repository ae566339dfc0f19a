/*
 * Manages the reward video ads of one ad position across priority tiers: it loads tiers from
 * highest to lowest, keeps loaded ads per priority and hands the highest-priority ready ad to
 * show. checkReady and loadInOrder go through loadOrderedAt, which posts loadAtPriority to the
 * main thread. loadAtPriority loads every free slot of a tier at once through loadSlot and
 * loadRewardVideoAd, and a ScheduledTask falls through to the next tier on timeout or when the
 * whole tier has failed. loadingSlots, availableAds and loadCallbacks are shared by all these
 * paths. slotsByPriority, priorities and availableAds are lateinit, must be assigned before any
 * call, and need an entry for every priority because lookups use !!.
 */
package com.cyvetec.library.ad.rewardvideo

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.cyvetec.library.ad.model.RewardVideoParams
import com.cyvetec.library.ad.rewardvideo.model.IsReadyResult
import com.cyvetec.library.ad.rewardvideo.model.RewardVideoAdConfigSlotModel
import com.cyvetec.library.ad.rewardvideo.sdk.RewardVideoAdFactory
import com.cyvetec.library.ad.track.AdTracker
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.ad.utils.AdUtils
import com.cyvetec.library.base.utils.ScheduledTask
import com.cyvetec.library.base.utils.ThreadPoolUtils
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Desc: 根据广告位轮询任务管理，内部类
 */
internal class RewardVideoAdTaskManager {

    companion object {
        private const val TAG = "RewardVideoAdTaskManager"

        @JvmStatic
        private val taskTimeout = RewardVideoAdProvider.getTimeout() // 超时默认间隔时间
    }

    private lateinit var slotsByPriority: Map<Int, MutableList<RewardVideoAdConfigSlotModel>>
    private lateinit var priorities: List<Int> // 广告平台按优先级从高到低形成的列表
    /**
     * Each list holds at most one ad per slot, because loadRewardVideoAd drops the slot's old
     * entry before adding a new one. Ads are added before their load finishes, so readyResult
     * decides whether one is usable.
     */
    private lateinit var availableAds: LinkedHashMap<Int, CopyOnWriteArrayList<RewardVideoAd>> // 存放可用的广告，存放顺序按的优先级
    /**
     * Holds slots with a request in flight and also slots reserved by a pending timeout task, so
     * every path that checks containsLoading skips both.
     */
    private lateinit var loadingSlots: CopyOnWriteArraySet<RewardVideoAdConfigSlotModel> // 正在加载的广告位
    /**
     * Filled by loadInOrder and drained in one pass by notifyLoadResult.
     */
    private lateinit var loadCallbacks: HashSet<RewardVideoAdLoadCallback> // 保存所有待回调的listener
    private var stopped = false // 是否停止
    /**
     * Null until checkReady builds it; show and loadInOrder copy it into extraInfo.
     */
    private var sign: String? = null

    // 有可用的就返回true，否则返回false
    fun checkReady(loadParams: RewardVideoParams): Boolean {
        sign = AdUtils.buildSign(loadParams.posId)
        loadParams.extraInfo = sign
        // The search leaves the ad in availableAds; the refresh below loads only the top tier, and
        // without a timeout task it never falls through. The returned value reflects the state
        // before that refresh.
        val readyAd = findReadyAd() // 寻找可用的广告，不消耗预加载的数据
        AdTracker.sdkIsReady(loadParams)
        trackReadyState(loadParams, readyAd?.slotModel)
        loadOrderedAt(loadParams, index = 0, isLoadLowerNeed = false)
        return readyAd != null
    }

    /**
     * 上报当前广告就绪状态
     * @param loadParams 加载参数
     * @param readyAdSlot 可用广告的广告位，没有可用广告时为null
     */
    fun trackReadyState(loadParams: RewardVideoParams, readyAdSlot: RewardVideoAdConfigSlotModel?) {
        val unReadyAds = mutableListOf<RewardVideoAdConfigSlotModel?>()
        val unReadyResult = mutableListOf<IsReadyResult>()
        // Both lists are appended together, only for ads whose result is not ready and is flagged
        // for tracking.
        availableAds.values.forEach { list ->
            list.forEach { ad ->
                val readyResult = ad.readyResult
                // 只收集需要上报且状态为未就绪的数据
                if (!readyResult.isReady && readyResult.needTrack) {
                    unReadyResult.add(readyResult)
                    unReadyAds.add(ad.slotModel)
                }
            }
        }
        if (null != readyAdSlot) {
            AdTracker.sdkIsReadySuccess(
                loadParams, readyAdSlot, unReadyAds.filterNotNull()
            )
        } else {
            AdTracker.sdkIsReadyFailure(loadParams, unReadyAds.filterNotNull(), unReadyResult)
        }
        AdLogger.debug(TAG, "track ready state: isReady: ${null != readyAdSlot}, unReady count: ${unReadyAds.size}")
    }

    fun show(activity: Activity, loadParams: RewardVideoParams, showCallback: RewardVideoAdShowCallback?) {
        loadParams.extraInfo = sign
        RewardVideoAdProvider.resetPreloadUnitId()
        // Takes the ad out of availableAds so the same ad cannot be shown twice.
        val readyAd = takeReadyAd()
        if (null != readyAd) {
            readyAd.show(activity, RewardVideoAdCallbackAdapter(loadParams, readyAd.slotModel, showCallback))
            // When markPreloaded returns true, the shown slot is not reloaded. Otherwise the same
            // slot is loaded again with no own callback, so its result reaches only callbacks
            // already waiting in loadCallbacks.
            if (RewardVideoAdProvider.markPreloaded(readyAd.slotModel)) {
                AdLogger.warning(TAG, "reward ad show for: ${readyAd.sdkName}，${loadParams.posId}," +
                        "showCallback = $showCallback;当前正在显示GDT unitid=${readyAd.slotModel.unitId}，不预加载")
                return
            }
            AdLogger.debug(TAG, "reward ad show for: ${readyAd.sdkName}，${loadParams.posId},showCallback = $showCallback; load next")
            loadSlot(loadParams, readyAd.slotModel, null)
        } else {
            showCallback?.onShowFailed(0, "No ready reward video!")
        }
    }

    /**
     * Searches priorities from high to low and returns the first ready ad. For example, with
     * priorities [1, 2], an unready ad in tier 1 and a ready ad B in tier 2, it removes and
     * returns B.
     */
    private fun takeReadyAd(): RewardVideoAd? {
        priorities.forEach { priority ->
            val availableAdsList = availableAds[priority]!!
            val readyAd = availableAdsList.firstOrNull { it.readyResult.isReady }
            if (null != readyAd) {
                availableAdsList.remove(readyAd)
                return readyAd
            }
        }
        return null
    }

    /**
     * Same search as takeReadyAd, but it leaves the ad in place.
     */
    private fun findReadyAd(): RewardVideoAd? {
        priorities.forEach { priority ->
            val readyAd = availableAds[priority]!!.firstOrNull { it.readyResult.isReady }
            if (null != readyAd) {
                return readyAd
            }
        }
        return null
    }

    fun hasReadyAd(slot: RewardVideoAdConfigSlotModel): Boolean {
        return availableAds[slot.priority]!!.any { it.slotModel == slot && it.readyResult.isReady }
    }

    @Synchronized
    fun containsLoading(slot: RewardVideoAdConfigSlotModel): Boolean {
        return loadingSlots.contains(slot)
    }

    @Synchronized
    fun loadInOrder(loadParams: RewardVideoParams, loadCallback: RewardVideoAdLoadCallback?) {
        ThreadPoolUtils.runOnMainThread(Runnable {
            loadParams.extraInfo = sign
            // When the top tier already has a ready ad, the caller is answered at once and its
            // callback is never stored.
            if (hasReadyAdUpTo(0)) {
                AdLogger.debug(TAG, "has ready ad in highest priority, load return")
                loadCallback?.onLoadSuccess()
                return@Runnable
            }
            // 保存回调，加载结束后统一通知
            if (null != loadCallback) {
                synchronized(loadCallbacks) {
                    loadCallbacks.add(loadCallback)
                }
            }
            loadOrderedAt(loadParams, index = 0, isLoadLowerNeed = true)
        })
    }

    /**
     * 在某一优先级到 index 是否有可用的广告
     * @param index 广告级别，取值 0 ～ priorities.size - 1
     */
    private fun hasReadyAdUpTo(index: Int): Boolean {
        // The range is inclusive, so index 1 checks priorities[0] and priorities[1]; index must
        // stay below priorities.size.
        for (i in 0..index) {
            val availableAdsList = availableAds[priorities[i]]!!
            val readyAd = availableAdsList.firstOrNull { it.readyResult.isReady }
            if (null != readyAd) {
                return true
            }
        }
        return false
    }

    private fun hasLoadingSlot(priority: Int): Boolean {
        // 是否有该优先级的广告位正在加载
        return loadingSlots.any { it.priority == priority }
    }

    /**
     * @param index 优先级由0开始递增，priorities中按优先级先后顺序添加
     * @param isLoadLowerNeed 是否需要加载低优先级的广告
     */
    fun loadOrderedAt(loadParams: RewardVideoParams, index: Int, isLoadLowerNeed: Boolean) {
        // Always posts, even when called on the main thread, so loading starts in a later message.
        ThreadPoolUtils.runOnMainThread(Runnable {
            loadAtPriority(loadParams, index, isLoadLowerNeed)
        })
    }

    /**
     * @param index 优先级由0开始递增，所有指定优先级的广告并发请求
     * @param isLoadLowerNeed 此优先级广告均请求失败时，是否请求更低的优先级一个优先级的广告
     */
    private fun loadAtPriority(loadParams: RewardVideoParams, index: Int, isLoadLowerNeed: Boolean) {
        // 已经有可用广告了，不再继续拉取
        if (hasReadyAdUpTo(index)) {
            // A ready ad in this tier or any higher one answers all waiting callbacks with
            // success, and lower tiers are not loaded.
            notifyLoadResult(true)
            AdLogger.debug(TAG, "has ready ad in priority ${priorities[index]}, finish load by order")
            return
        }

        AdLogger.debug(TAG, "load by order for priority: ${priorities[index]}, loadParams: $loadParams")

        val currentPriority = priorities[index]
        var loadAtPriorityTask: ScheduledTask? = null
        // The task targets index + 1. It is cancelled when any slot of this tier succeeds and run
        // early once no slot of this tier is still loading.
        if (index < priorities.size - 1 && isLoadLowerNeed) {
            // 存在更低优先级，且需要加载低优先级的才开启超时任务处理
            loadAtPriorityTask = createTimeoutTask(loadParams, index + 1, isLoadLowerNeed)
                    .also { it.schedule(taskTimeout) }

        }
        // 广告加载
        var i = 0
        // The tier's size is read again on every pass through the loop.
        while (i < slotsByPriority[currentPriority]!!.size) {
            val currentSlot = slotsByPriority[currentPriority]!![i]
            // Skips slots already in flight or reserved by a timeout task, so the same slot is
            // never requested twice at once.
            if (containsLoading(currentSlot)) {
                i++
                continue
            }
            if (RewardVideoAdProvider.isPreloaded(currentSlot)) {
                AdLogger.warning(TAG, "当前正在显示GDT unitid=${currentSlot.unitId}，不预加载")
                i++
                continue
            }
            loadSlot(loadParams, currentSlot, object : RewardVideoAdLoadCallback {
                override fun onLoadSuccess(sdkName: String?) {
                    loadAtPriorityTask?.cancel()
                }

                override fun onLoadFailed(errorCode: Int, errorMsg: String) {
                    // The wrapper in loadSlot removes this slot from loadingSlots before
                    // forwarding here, so the check sees whether any sibling in the tier is still
                    // loading.
                    if (!hasLoadingSlot(currentPriority)) {
                        loadAtPriorityTask?.execute(true)
                    }
                }
            })
            i++
        }

        // Covers the case where every slot was skipped as preloaded and nothing started, so the
        // fall-through runs at once instead of waiting for the timeout.
        if (!hasLoadingSlot(currentPriority)) {
            loadAtPriorityTask?.execute(true)
        }
    }

    /**
     * 一个优先级的广告处理逻辑
     */
    private fun createTimeoutTask(loadParams: RewardVideoParams, lowerPriorityIndex: Int, isLoadLowerNeed: Boolean): ScheduledTask {
        // onScheduled reserves the lower tier's slots that are neither loading nor ready by adding
        // them to loadingSlots. While they sit there, onSlotFailed sees a non-empty set and holds
        // back the failure report.
        return object : ScheduledTask(Handler(Looper.getMainLooper())) {
            private val pendingSlots = CopyOnWriteArraySet<RewardVideoAdConfigSlotModel>()

            // 开始加载广告
            override fun onScheduled() {
                val priority = priorities[lowerPriorityIndex]
                val slots = slotsByPriority[priority]!!
                val candidateSlots = slots.filter { slot ->
                    !containsLoading(slot) && !hasReadyAd(slot)
                }
                pendingSlots.addAll(candidateSlots)
                loadingSlots.addAll(pendingSlots)
            }

            // 加载结束
            override fun onCancelled() {
                loadingSlots.removeAll(pendingSlots)
            }

            // 执行超时
            override fun doWork() {
                if (stopped) {
                    return
                }
                // The reservation must be released first; otherwise loadAtPriority would treat
                // these slots as loading and skip them all. isLoadLowerNeed is passed on so the
                // fall-through can chain to the next tier.
                loadingSlots.removeAll(pendingSlots)
                loadOrderedAt(loadParams, lowerPriorityIndex, isLoadLowerNeed)
            }
        }
    }

    /**
     * 处理每一个广告位请求
     */
    @Synchronized
    fun loadSlot(loadParams: RewardVideoParams, slot: RewardVideoAdConfigSlotModel, callback: RewardVideoAdLoadCallback?) {
        // Marked as loading right away, before the request that loadRewardVideoAd posts, so checks
        // made in the meantime skip this slot.
        loadingSlots.add(slot)
        loadRewardVideoAd(loadParams, slot, object : ForwardingRewardVideoAdLoadCallback(callback) {
            override fun onLoadSuccess(sdkName: String?) {
                if (stopped) {
                    return
                }
                // Removed before forwarding, so the forwarded callback and onSlotFailed see the
                // updated set.
                loadingSlots.remove(slot)
                super.onLoadSuccess(sdkName)
                onSlotLoaded(slot)
            }

            override fun onLoadFailed(errorCode: Int, errorMsg: String) {
                if (stopped) {
                    return
                }
                loadingSlots.remove(slot)
                super.onLoadFailed(errorCode, errorMsg)
                onSlotFailed(slot, errorCode, errorMsg)
            }
        })
    }

    /**
     * 根据广告位子item类型，进行相对的广告请求
     */
    fun loadRewardVideoAd(loadParams: RewardVideoParams, slot: RewardVideoAdConfigSlotModel, callback: RewardVideoAdLoadCallback?) {
        AdLogger.debug(TAG, "loadRewardVideoAd: ${loadParams.posId},$slot")
        val ad = RewardVideoAdFactory.getAd(slot.adPlatformId)
        val currAvailableAds = availableAds[slot.priority]!!
        // The slot's old ad is dropped from its tier even when the factory returns null.
        currAvailableAds.firstOrNull { it.slotModel == slot }?.let {
            AdLogger.debug(TAG, "remove: ${loadParams.posId},$slot")
            availableAds[slot.priority]!!.remove(it)

        }
        if (ad != null) {
            ThreadPoolUtils.runOnMainThread(Runnable {
                AdLogger.debug(TAG, "real loadRewardVideoAd: ${loadParams.posId},$slot")
                ad.isReady(slot)
                // The ad is added before load, so show and the ready checks can see it while it is
                // still loading.
                availableAds[slot.priority]!!.add(ad)
                ad.load(RewardVideoAdCallbackAdapter(loadParams, slot, callback))
            })
        } else {
            ThreadPoolUtils.runOnMainThread(Runnable {
                // The failure is posted with code 0 and goes through the same callback, so
                // loadSlot's wrapper still clears the slot from loadingSlots.
                callback?.onLoadFailed(0, "No reward video ad for platform: ${slot.adPlatformId}")
            })
        }
    }

    @Synchronized
    private fun onSlotLoaded(slot: RewardVideoAdConfigSlotModel) {
        AdLogger.debug(TAG, "onLoadSuccess: slot: $slot")
        notifyLoadResult(true)
    }

    @Synchronized
    private fun onSlotFailed(slot: RewardVideoAdConfigSlotModel, errorCode: Int, msg: String) {
        AdLogger.debug(TAG, "onLoadFailed: slot: $slot, error: $errorCode, msg: $msg, remain loading count: ${loadingSlots.size}")
        // Failure is reported only when no slot in any tier is loading or reserved; a failure that
        // arrives while others are pending only logs.
        if (loadingSlots.isEmpty()) { // 此时已经全部加载完了，可以返回请求失败
            notifyLoadResult(false, errorCode, msg)
        }
    }

    @Synchronized
    private fun notifyLoadResult(success: Boolean, errorCode: Int = 0, msg: String = "") {
        AdLogger.debug(TAG, "notify load result: $success, code: $errorCode, msg: $msg")
        // Each waiting callback fires once and the set is then cleared, so later results reach no
        // one until loadInOrder adds new callbacks. When the set is empty, this only logs.
        for (callback in loadCallbacks) {
            if (success) {
                callback.onLoadSuccess()
            } else {
                callback.onLoadFailed(errorCode, msg)
            }
        }
        loadCallbacks.clear()
    }

}
