/*
 * Places ads into a RecyclerView feed at fixed item indexes and loads each one only when the
 * reader's scroll count comes near that index. notifyAdReplaced requests ads for the subclass's
 * position. processResponse files every returned AdModel and every SDK-configured position meta
 * into dataMap, keyed by insert index. The caller then passes the current count (maxAdCount) to
 * showReadyAds again and again: containers within startOffset start loading, and loaded containers
 * within endOffset are shown and recorded as the load result, so no index is inserted twice.
 * clearLoadCache resets the shared maps, and EventBus handlers react to show events, deletion
 * feedback and VIP changes.
 */
package com.cyvetec.ad.controller.biz

import com.cyvetec.library.ad.nativ.AdLoadUnitModel
import android.app.Activity
import android.util.SparseBooleanArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.ad.controller.AbsAdController
import com.cyvetec.ad.controller.AdAllDelCallBack
import com.cyvetec.ad.controller.biz.feed.FeedAdCallback
import com.cyvetec.ad.controller.biz.feed.FeedAdDataContainer
import com.cyvetec.ad.model.AdFeedBackMessage
import com.cyvetec.ad.model.AdFeedModel
import com.cyvetec.ad.model.AdMessage
import com.cyvetec.ad.model.AdShowResponse
import com.cyvetec.ad.model.param.AdFeedParam
import com.cyvetec.ad.net.AdLoadListener
import com.cyvetec.ad.net.AdRequest
import com.cyvetec.ad.param.AdParam
import com.cyvetec.ad.view.holder.factory.ViewHolderCreatorFactory
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.librarybusinesscomicbase.VipRechargeSucceedEvent
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.AdPosMetaModel
import com.cyvetec.library.ad.model.AdReportEvent
import com.cyvetec.library.ad.model.NativeAdOptions
import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.ad.nativ.NativeCallbackAdapter
import com.cyvetec.library.ad.nativ.UnitModelType
import com.cyvetec.library.ad.nativ.model.AdType
import com.cyvetec.library.ad.nativ.sdk.ISdkLoadEndCallback
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.client.pay.api.provider.external.IKKMemberService
import com.cyvetec.pay.comic.event.UserVipSyncEvent
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses supply the ad position and the view holder factory; the list of AdFeedModel stored as
 * the load result for getAdPosId() is what isInsertedAt and onAdEvent read back.
 */
abstract class FeedAdController :
    AbsAdController<List<AdFeedModel>>() {

    /**
     * Load window in items around the current count: with 5 and maxAdCount 10, containers at
     * indexes 5 to 15 may start loading.
     */
    protected open var startOffset: Int = 5
    /**
     * Tighter show window: with 1 and maxAdCount 10, only containers at indexes 9 to 11 are shown.
     */
    protected open val endOffset: Int = 1

    /**
     * Extra shift per insert index, added to realInsertIndex when isReadyToShow has set
     * adParam.position to 1.
     */
    protected val preCountMap: ConcurrentHashMap<Int, Int>

    /**
     * Picks a creator for each ad's data, creates and binds its holders, and releases the creator
     * when an SDK load fails.
     */
    val viewHolderCreatorManager: ViewHolderCreatorManager = ViewHolderCreatorManager.create()
    /**
     * 广告缓存容器
     */
    protected val dataMap: ConcurrentHashMap<Int, FeedAdDataContainer>

    /**
     * True once startLoadAd has been called for a container position, which moves showReadyAds
     * from the load check to the show check; putToDataMap and deletion feedback reset it so the
     * index can load again.
     */
    private val loadingMarks: SparseBooleanArray

    /**
     * Unit type (SDK or ADV) of the ad shown at each insert index.
     */
    private val adShowTypes: ConcurrentHashMap<Int, UnitModelType>
    /**
     * 媒体播放控制器
     */
    private val mediaControl: FeedMediaControl
    /**
     * 菜单浮层控制器
     */
    private val menuViewControl: AdFeedMenuViewUIControl

    /**
     * Set by startAdMedia and cleared by stopAdMedia; read through isRunning.
     */
    private var running: Boolean = false

    abstract fun getAdPos(): AdRequest.AdPos

    /**
     * Key under which the load state and the shown-ad list are kept.
     */
    open fun getAdPosId(): String = getAdPos().getId()

    abstract fun getViewHolderCreatorFactory(): ViewHolderCreatorFactory
    /**
     * Holds only SDK-type results, keyed by position id.
     */
    protected val nativeResultMap: ConcurrentHashMap<String, NativeAdResult>
    /**
     * Containers here have their loader managers resumed in onResume and destroyed in onDestroy.
     */
    protected val containerSet: CopyOnWriteArraySet<FeedAdDataContainer>

    init {
        dataMap = ConcurrentHashMap(5)
        preCountMap = ConcurrentHashMap(5)
        loadingMarks = SparseBooleanArray(5)
        adShowTypes = ConcurrentHashMap(5)
        mediaControl = FeedMediaControl()
        menuViewControl = AdFeedMenuViewUIControl()
        nativeResultMap = ConcurrentHashMap(5)
        containerSet = CopyOnWriteArraySet()
    }

    /**
     * Reports SHOW_FAIL for each cached index that never got an ad inserted, then drops all
     * per-load state. The reports run before dataMap.clear(), because they read the cached
     * containers.
     */
    override fun clearLoadCache() {

        for ((key, value) in dataMap) {
            val model = value.adPosMeta
            if (isInsertedAt(key)) {
                LogUtils.d(TAG, "广告已经插入过～， index： $key")
                continue
            }
            AdReportEvent("SHOW_FAIL")
                .setPosId(model?.adPosId)
                .setPassback(model?.adPassback)
                .upload()
        }

        super.clearLoadCache()
        loadingMarks.clear()
        adShowTypes.clear()
        dataMap.clear()
        // Only unkept players are released here; onDestroy releases the whole media controller.
        mediaControl.releaseUnkeptPlayers()
        nativeResultMap.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaControl.release()
        menuViewControl.removeScrollListener()

        // Each loader manager is destroyed before the set is cleared, so no loader outlives the
        // controller.
        for (next in containerSet) {
            next.adLoaderManager.destroy()
        }
        containerSet.clear()
    }


    val isRunning: Boolean
        get() = running

    /**
     * Must be called before media or menu control can act on the list.
     */
    open fun bindRecyclerView(recyclerView: RecyclerView) {
        mediaControl.setRecyclerView(recyclerView)
        menuViewControl.setRecyclerView(recyclerView)
    }

    /**
     * The default of 0 makes the shifted window checks in isReadyToShow and isReadyToLoad match
     * the unshifted ones.
     */
    open fun getPreCount(index: Int): Int {
        return 0
    }

    fun createViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        return viewHolderCreatorManager.createViewHolder(viewGroup, viewType)
    }

    fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        viewType: Int,
        param: AdFeedModel
    ) {
        viewHolderCreatorManager.bindViewHolder(holder, viewType, param)
    }

    open fun onAdLoaded(
        response: AdShowResponse,
        list: List<AdModel>,
        adParam: AdFeedParam
    ) {
    }

    /**
     * Entry point for a fresh ad request: it ignores other param types, optionally resets the
     * cache, asks for each position id only once, and hands data responses to onAdLoaded and
     * processResponse.
     */
    open fun <T : AdParam> notifyAdReplaced(adParam: T?) {
        LogUtils.d(TAG, "尝试加载Feed流广告")

        if (adParam !is AdFeedParam) {
            LogUtils.d(TAG, "adParam: $adParam 不属于 AdFeedParam类型， 返回")
            return
        }

        val pos = getAdPos()
        val posId = getAdPosId()

        // An enabled param wipes earlier results, so the isLoaded check below no longer blocks a
        // reload.
        if (adParam.enabled) {
            clearLoadCache()
        }

        if (isLoaded(posId)) {
            LogUtils.d(TAG, "已经尝试加载过这个Id: $posId，返回～")
            return
        }

        // A placeholder result is stored for posId before the request is made.
        putLoadResult(posId, null)

        getLifecycleLoader().loadAdForPos(pos, object : AdLoadListener<AdModel> {
            override fun onResponse(response: AdShowResponse) {
                if (LogUtils.isEnabled) {
                    LogUtils.d(TAG, "onEmpty")
                }
            }

            override fun onResponseWithData(
                response: AdShowResponse,
                list: List<AdModel>
            ) {
                LogUtils.d(TAG, "加载" + posId + "广告成功～")
                // Drops the response if the subclass's position id changed while the request was
                // in flight.
                if (getAdPosId() == posId) {
                    onAdLoaded(response, list, adParam)
                    processResponse(response, list)
                }
            }

            override fun onError(t: Throwable) {
                if (LogUtils.isEnabled) {
                    LogUtils.d(TAG, "onFailure:t=$t")
                }
            }

        }, adParam.requestArgs)
    }

    /**
     * Files the response into dataMap: each sorted AdModel at its bannerIndex with its matching
     * meta, then each meta that has SDK configs at its placeOrder. If nothing was filed, every
     * meta is reported as SHOW_FAIL. If only SDK metas were filed, the metas without configs are
     * reported. Example: an empty list with meta A (configs) and meta B (none) files A and reports
     * only B.
     */
    protected fun processResponse(response: AdShowResponse, list: List<AdModel>) {

        val sdkAdPosModels = response.skdAdPosMetaList?.filter {
            it.sdkConfigList?.isNotEmpty() == true
        }

        // Sorted in place by AdModel's natural order before filing.
        Collections.sort(list)

        for (adModel in list) {
            // Meta is matched by adPosId and is null when none matches.
            val adPosMetaModel = response.skdAdPosMetaList?.firstOrNull {
                it.adPosId == adModel.adPosId
            }
            putToDataMap(adModel, adPosMetaModel)
            onAdModelAdded(adModel)

        }

        if (sdkAdPosModels != null) {
            for (model in sdkAdPosModels) {
                // When a meta's placeOrder equals an AdModel's bannerIndex, both land in the same
                // container.
                putToDataMap(adPosMetaModel = model)
            }
        }

        if (dataMap.isEmpty()) {
            response.skdAdPosMetaList?.forEach {
                AdReportEvent("SHOW_FAIL")
                    .setPosId(it?.adPosId)
                    .setPassback(it?.adPassback)
                    .upload()
            }
        } else if (list.isEmpty()) {
            response.skdAdPosMetaList?.filter {
                !(it.sdkConfigList?.isNotEmpty() == true)
            }?.forEach {
                AdReportEvent("SHOW_FAIL")
                    .setPosId(it?.adPosId)
                    .setPassback(it?.adPassback)
                    .upload()
            }
        }


        // Tells a FeedAdCallback that dataMap is filled, so it can start calling showReadyAds.
        if (getCallback() is FeedAdCallback) {
            (getCallback() as FeedAdCallback).onFeedAdsReady()
        }
    }

    protected open fun onAdModelAdded(adModel: AdModel) {

    }

    /**
     * Turns a loaded NativeAdResult or a raw AdModel into a feed item: insert index from
     * bannerIndex and adPos from the result's imageUrl or the model's adPosId. The view type comes
     * from whichever creator the manager picks for the item's data.
     */
    protected fun <T> createAdFeedModel(adModel: T, adPosModel: AdPosMetaModel?): AdFeedModel {
        val adFeedModel = AdFeedModel()
        adFeedModel.adPosMetaModel = adPosModel
        when (adModel) {
            is NativeAdResult -> {

                val unitModelType = adModel.nativeAdModel.adLoadUnitModel.unitModelType

                LogUtils.d(TAG, "createAdFeedModel： 数据模型是：NativeAdResult, unitModelType: $unitModelType")

                adFeedModel.insertIndex = adModel.bannerIndex
                adFeedModel.realInsertIndex = adModel.bannerIndex
                adFeedModel.adPos = adModel.imageUrl

                // For an ADV unit the feed item carries the container's original AdModel rather
                // than the native result.
                if (unitModelType === UnitModelType.ADV) {
                    LogUtils.d(TAG, "createAdFeedModel： 实际Data: " + dataMap[adModel.bannerIndex]?.adModel)
                    adFeedModel.data = dataMap[adModel.bannerIndex]?.adModel
                } else {
                    LogUtils.d(TAG, "createAdFeedModel： 实际Data: $adModel")
                    adFeedModel.data = adModel
                }

            }
            is AdModel -> {
                adFeedModel.insertIndex = adModel.bannerIndex()
                adFeedModel.realInsertIndex = adModel.bannerIndex
                adFeedModel.adPos = adModel.adPosId
                LogUtils.d(TAG, "createAdFeedModel： 实际Data: " + dataMap[adModel.bannerIndex()]?.adModel)
                adFeedModel.data = adModel
            }
        }
        val viewHolderCreator =
            viewHolderCreatorManager.getViewHolderCreator(getViewHolderCreatorFactory(), adFeedModel.data)
        if (viewHolderCreator != null) {
            adFeedModel.viewType = viewHolderCreator.getViewType()
            adFeedModel.viewExposedPercent = viewHolderCreator.getPrefetchCount()
        }
        return adFeedModel
    }


    /**
     * Appends the items to the list stored for getAdPosId() and marks that id loaded, which is
     * what isInsertedAt later checks. Then it fixes realInsertIndex: with position 1, insertIndex
     * 10 and a preCountMap value of 3, the item goes to 13. Finally notifyAdLoaded is called.
     */
    private fun addAdAndRecordLoadedAdPos(adParam: AdFeedParam?, list: List<AdFeedModel>) {
        // If the stored result is null or not a MutableList, a new list is started.
        var cacheList = getLoadResult(getAdPosId()) as? MutableList<AdFeedModel> ?: mutableListOf()
        cacheList.addAll(list)

        LogUtils.d(TAG, "addAdAndRecordLoadedAdPos, ${adParam?.maxAdCount}, insert index - > ${list.getOrNull(0)?.insertIndex} ")

        setLoadState(getAdPosId(), true)
        putLoadResult(getAdPosId(), cacheList)

        for (model in list) {
            model.realInsertIndex = when (adParam?.position) {
                1 -> model.insertIndex + (preCountMap[model.insertIndex] ?: 0)
                else -> model.insertIndex
            }
            LogUtils.d(TAG, "实际插入位置： ${model.realInsertIndex}")
        }

        LogUtils.d(TAG, "添加到adapter中，${list.size}, positionId: ${list.getOrNull(0)?.adPos}, 插入index：${list.getOrNull(0)?.insertIndex}")
        notifyAdLoaded(adParam, list)
    }


    /**
     * An index counts as inserted when the recorded list holds an item with that insertIndex; any
     * other case returns false.
     */
    open fun isInsertedAt(index: Int): Boolean {

        val list = getLoadResult(getAdPosId())
        if (list != null && list.isNotEmpty()) {
            val adItem = list.firstOrNull {
                it.insertIndex == index
            }
            if (adItem != null) {
                return true
            }
        }

        return false
    }

    /**
     * Called with the current count, typically on every scroll; does nothing until processResponse
     * has filled dataMap.
     */
    fun <T : AdParam> showReadyAds(adParam: T?) {

        if (dataMap.isEmpty()) {
            return
        }

        if (adParam !is AdFeedParam) {
            return
        }

        // Each container moves through these steps: skipped if the subclass rejects it or it is
        // already inserted; shown if its load has started and it is within the show window;
        // otherwise considered for loading.
        for (entry in dataMap.entries) {
            // 当前广告应该显示在哪里
            if (!canShowContainer(entry.value, adParam)) {
                // 如果不能展示，则跳过
                if (LogUtils.isEnabled) {
                    LogUtils.i(
                        TAG,
                        "ad is not ready id=" + entry.value.adModel?.adPosId + ", insertIndex is " + entry.key
                    )
                }

                continue
            }
            // 是否已经插入
            if (isInsertedAt(entry.key)) {
                LogUtils.d(TAG, "广告已经插入过～， index： " + entry.key)
                continue
            }
            // 如果已经开始加载过
            if (loadingMarks[entry.value.position, false]) {
                // 确认是否可以显示
                if (isReadyToShow(entry.value, adParam)) {
                    LogUtils.d(TAG, "可以开始显示广告， " + entry.key)
                    showAd(entry.value, adParam)
                }
                // A container whose load has started never goes through tryStartLoad again until
                // its mark is reset.
                continue
            }
            // 到这一步是没有尝试开始加载，判断是否可以加载广告，如果可以，则尝试加载
            tryStartLoad(entry.value, adParam)
        }
    }

    /**
     * Loads only inside the startOffset window, only if no load is marked for that position and
     * only when hasAdData() is true; the mark is set before the load call.
     */
    private fun tryStartLoad(adFeedContainer: FeedAdDataContainer, adParam: AdFeedParam) {
        // 先看是否可以加载
        if (isReadyToLoad(adFeedContainer, adParam)) {
            LogUtils.d(TAG, "尝试开始加载广告～" + adFeedContainer.position)

            if (!loadingMarks[adFeedContainer.position, false] && adFeedContainer.hasAdData()) {
                // 标记开始加载
                loadingMarks.put(adFeedContainer.position, true)
                LogUtils.d(TAG, "实际开始加载广告～" + adFeedContainer.position)
                startLoadAd(adFeedContainer, adParam)
            }
        }
    }

    /**
     * Subclasses can override this to change how a ready container is shown.
     */
    open fun showAd(feedAdDataContainer: FeedAdDataContainer, adParam: AdFeedParam) {
        LogUtils.d(TAG, "show AD........ " + feedAdDataContainer.position)
        showContainerAd(feedAdDataContainer, adParam)
    }

    /**
     * 根据业务类型展示广告
     */
    protected fun showContainerAd(feedAdDataContainer: FeedAdDataContainer, adParam: AdFeedParam) {
        // Takes one available ad for the container's position id. It is shown unless the user is a
        // member and the ad is flagged isDeliverUnvip; a missing member service also counts as
        // non-member. A shown ad is turned into one feed item, recorded, and its unit type stored
        // under the container position.
        val posId = feedAdDataContainer.adPosId
        val nativeAdResult = feedAdDataContainer.adLoaderManager.getAvailableAd(posId)
        if (nativeAdResult != null) {

            val memberService = ARouter.getInstance().navigation(IKKMemberService::class.java)
            if (memberService == null
                || !memberService.isMember(Global.getContext())
                || !nativeAdResult.isDeliverUnvip
            ) {
                LogUtils.d(
                    TAG,
                    "当前位置：${adParam.maxAdCount},插入位置：${feedAdDataContainer.position}， 获取到NativeAdResult， result is  $nativeAdResult"
                )

                // Only SDK results are kept in nativeResultMap; ADV results pass null and are
                // skipped.
                val nativeResult: NativeAdResult? =
                    if (nativeAdResult.nativeAdModel.adLoadUnitModel.unitModelType == UnitModelType.SDK) {
                        nativeAdResult
                    } else {
                        null
                    }

                putNativeResult(posId, nativeResult)

                val list = Collections.singletonList(
                    createAdFeedModel<Any>(
                        nativeAdResult,
                        feedAdDataContainer.adPosMeta
                    )
                )

                addAdAndRecordLoadedAdPos(adParam, list)
                putAdShowType(
                    feedAdDataContainer.position,
                    nativeAdResult.nativeAdModel.adLoadUnitModel.unitModelType
                )
                return
            }
        }
        LogUtils.d(
            TAG,
            "当前位置：${adParam.maxAdCount},插入位置：${feedAdDataContainer.position}，" + " 没有获取到nativeAd， 没有adModel，也可能是定向非VIP， 上报show fail..."
        )
    }

    /**
     * Null ids or results are ignored, so an existing entry is never removed here.
     */
    protected fun putNativeResult(posId: String?, nativeResult: NativeAdResult?) {
        if (posId != null && nativeResult != null) {
            nativeResultMap[posId] = nativeResult
        }
    }

    /**
     * Default accepts every container; subclasses can filter containers here.
     */
    protected open fun canShowContainer(feedAdDataContainer: FeedAdDataContainer, adParam: AdFeedParam): Boolean {
        return true
    }

    protected fun putAdShowType(index: Int, adShowType: UnitModelType) {
        adShowTypes[index] = adShowType
    }

    protected fun getAdShowType(index: Int): UnitModelType? {
        return adShowTypes[index]
    }

    /**
     * Checks the container index both as is and shifted by getPreCount. Example with endOffset 1:
     * index 10, preCount 3 and count 13 give a raw distance of 3 (no fit) and a shifted distance
     * of 0 (fit), so position becomes 1. This setting of adParam.position is read by
     * addAdAndRecordLoadedAdPos during the showAd call that follows, so it must happen first.
     */
    open fun isReadyToShow(adFeedContainer: FeedAdDataContainer, adParam: AdFeedParam): Boolean {

        val startPositionFit =
            java.lang.Math.abs(adFeedContainer.position + 0 - adParam.maxAdCount) <= endOffset
        val endPositionFit = java.lang.Math.abs(
            adFeedContainer.position + getPreCount(adFeedContainer.position) - adParam.maxAdCount
        ) <= endOffset

        LogUtils.d(
            TAG, "isShowAd.......startPositionFit: $startPositionFit, " + "endPositionFit: $endPositionFit, " + "insertIndex: ${adFeedContainer.position}, currentPosition: ${adParam.maxAdCount}, preCount: ${getPreCount(adFeedContainer.position)}"
        )

        if (startPositionFit) {
            adParam.position = 0
        } else if (endPositionFit) {
            adParam.position = 1
        }

        return startPositionFit || endPositionFit
    }

    /**
     * -1 means no position was given, so the index comes from the model or the meta.
     */
    fun putToDataMap(adModel: AdModel? = null, adPosMetaModel: AdPosMetaModel? = null) {
        putToDataMap(adModel, adPosMetaModel, -1)
    }

    /**
     * Resolves the index from the explicit position, then adModel.bannerIndex, then
     * adPosMetaModel.placeOrder, and drops negative results. It reuses any existing container and
     * overwrites only the fields given as non-null.
     */
    fun putToDataMap(
        adModel: AdModel?,
        adPosMetaModel: AdPosMetaModel?,
        position: Int
    ) {
        LogUtils.d(
            TAG,
            "将adModel：" + adModel?.adPosId + ",adPosMetaModel: " + adPosMetaModel?.adPosId + " 放入dataMap中 "
        )
        var insert = position

        // -1 表示未指定位置，从广告数据中取
        if (insert == -1) {
            insert = if (adModel != null) {
                adModel.bannerIndex
            } else if (adPosMetaModel != null) {
                adPosMetaModel.placeOrder
            } else {
                -1
            }
        }

        if (insert < 0) {
            return
        }

        var adFeedDataContainer: FeedAdDataContainer? = dataMap[insert]
        if (adFeedDataContainer == null) {
            adFeedDataContainer = FeedAdDataContainer()
            dataMap[insert] = adFeedDataContainer
        }

        adFeedDataContainer.position = insert
        // Refiled data clears the loading mark, so the container is loaded again with its new
        // content.
        loadingMarks.delete(insert)
        if (adModel != null) {
            adFeedDataContainer.adModel = adModel
        }
        if (adPosMetaModel != null) {
            adFeedDataContainer.adPosMeta = adPosMetaModel
        }

        LogUtils.d(TAG, "当前dataMap大小为" + dataMap.size + ", " + GsonUtil.toPrettyJson(adFeedDataContainer))
    }

    /**
     * Same two distance checks as isReadyToShow but with the wider startOffset, and it leaves
     * adParam.position alone.
     */
    open fun isReadyToLoad(feedAdDataContainer: FeedAdDataContainer, adParam: AdFeedParam): Boolean {

        val startPositionFit =
            java.lang.Math.abs(feedAdDataContainer.position + 0 - adParam.maxAdCount) <= startOffset
        val endPositionFit = java.lang.Math.abs(
            feedAdDataContainer.position + getPreCount(feedAdDataContainer.position) - adParam.maxAdCount
        ) <= startOffset

        LogUtils.d(
            TAG, "isStartLoadSDKAd.......startPositionFit: $startPositionFit, " + "endPositionFit: $endPositionFit, " + "insertIndex: ${feedAdDataContainer.position}, currentPosition: ${adParam.maxAdCount}, preCount: ${getPreCount(feedAdDataContainer.position)}"
        )

        return startPositionFit || endPositionFit
    }

    /**
     * Builds the unit list from the meta's SDK configs followed by the container's AdModel and
     * loads it through the container's loader manager. Nothing is loaded unless the context
     * reference holds an Activity.
     */
    private fun startLoadAd(container: FeedAdDataContainer, param: AdFeedParam) {
        val context = getContextRef()?.get()
        if (context is Activity) {
            val adConfigs = ArrayList<AdLoadUnitModel>()
            adConfigs.addAll(container.adPosMeta?.sdkConfigList ?: Collections.emptyList())
            if (container.adModel != null) {
                adConfigs.add(container.adModel!!)
            }
            val options = NativeAdOptions(context, container.adPosMeta, adConfigs)
            options.adCallback = object : NativeCallbackAdapter() {

                override fun onAdFailed(result: NativeAdResult) {
                    viewHolderCreatorManager.releaseCreatorFor(result)
                }

                // The result's imageUrl is used as the key both to release the loader's ads and as
                // the load id for onAdEvent, with bannerIndex carried in args1.
                override fun onAdLoaded(result: NativeAdResult) {
                    if (getCallback() != null) {
                        val posId = result.imageUrl
                        if (posId.isNotEmpty()) {
                            container.adLoaderManager.releaseAdsForKey(posId)
                            val obtain = AdMessage.obtain(AD_NATIVE_SHOW)
                            obtain.args1 = result.bannerIndex
                            if (result.imageUrl.isNotEmpty()) {
                                onAdEvent(result.imageUrl, obtain)
                            }
                        }
                    }
                }
            }

            // Passes the SDK's end-of-load outcome to the caller's callback, if there is one.
            options.sdkLoadEndCallback = object : ISdkLoadEndCallback {
                override fun onLoadEnd(success: Boolean, nativeResults: List<NativeAdResult>) {
                    param.loadEndCallback?.onLoadEnd(success, nativeResults)
                }
            }

            options.viewTemplate = param.viewTemplate
            options.adType = AdType.FEED

            container.adLoaderManager.loadAd(options)
        }
    }


    /**
     * When loadId has a recorded list, the item whose insertIndex equals args1 is attached as
     * event.obj; otherwise obj is left unchanged, and the event always goes on to the callback.
     */
    override fun onAdEvent(loadId: String, event: AdMessage) {

        if (isLoaded(loadId)) {
            val list = getLoadResult(loadId) as? MutableList<AdFeedModel>
            if (list != null) {
                event.obj = list.firstOrNull {
                    event.args1 == it.insertIndex
                }
            }
        }

        getCallback()?.onAdEvent(event)
    }

    /**
     * Refreshes the media players and marks the controller running; stopAdMedia reverses both.
     */
    fun startAdMedia() {
        mediaControl.refresh()
        this.running = true
    }

    fun stopAdMedia() {
        mediaControl.requestPause()
        this.running = false
    }


    /**
     * Resumes loaders both in containerSet and in the current dataMap containers.
     */
    override fun onResume() {
        super.onResume()
        for (next in containerSet) {
            next.adLoaderManager.onResume()
        }
        for (value in dataMap.values) {
            value.adLoaderManager.onResume()
        }
    }

    override fun onCreate() {
        super.onCreate()
    }

    /**
     * EventBus show events are resolved against this controller's own position id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AdMessage) {
        when (event.type) {
            AD_NATIVE_SHOW -> onAdEvent(getAdPosId(), event)
            else -> {
            }
        }
    }

    /**
     * Deletion feedback for a show event clears the loading mark at its insert index, so that slot
     * can load again. It then notifies the container's loader for the position id; events without
     * a position id are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onDeleteEvent(event: AdFeedBackMessage) {
        val eventType = event.getType()
        if (eventType != null && eventType == AD_NATIVE_SHOW) {
            if (LogUtil.isEnabled) {
                LogUtil.logTagged(
                    TAG,
                    "PersonalizeAdController-->deleteAd,  message: " + GsonUtil.toPrettyJson(event)
                )
            }
            val posId = event.getPosId()
            if (posId == null) {
                return
            }
            if (event.getInsertIndex() != null) {
                loadingMarks.put(event.getInsertIndex()!!, false)
            }

            val adFeedDataContainer = event.getInsertIndex()?.let { dataMap[it] }

            adFeedDataContainer?.adLoaderManager?.notifyAdsForKey(event.getPosId())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onVipRechargeEvent(event: VipRechargeSucceedEvent) {
        LogUtils.d(TAG, "VIP开通成功")
        onChangeToVIP()
    }

    /**
     * Acts only when the sync shows the user is now a member.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVipUserSyncEvent(event: UserVipSyncEvent) {
        val memberService = ARouter.getInstance().navigation(IKKMemberService::class.java)
        if (memberService != null && memberService.isMember(Global.getContext())) {
            onChangeToVIP()
        }
    }

    /**
     * 通知VIP变化
     */
    private fun onChangeToVIP() {
        // Asks the callback to delete all ads, since members no longer see them; the deleted count
        // is only logged.
        getCallback()?.onAdDeleteResult(true,
            object : AdAllDelCallBack {
                override fun onDeleted(ignoreCnt: Int) {
                    LogUtils.d(
                        TAG,
                        "删除个数：}$ignoreCnt"
                    )
                }
            })
    }

    companion object {
        private val TAG = "KK-AD-FeedAdController"
        /**
         * Message type shared by the native load callback, onEvent and onDeleteEvent.
         */
        private const val AD_NATIVE_SHOW = 1002
    }
}
