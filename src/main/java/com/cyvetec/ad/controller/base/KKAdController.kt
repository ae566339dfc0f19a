/*
 * Manages one feed ad position: bindBuilder must run first because builder and dataInfo are
 * lateinit, then loadAd fetches ad metadata through AdLoader and turns each fresh response into
 * KKAdControllerDataItem entries. Scroll updates arrive through onPositionChange, which moves each
 * item along its state. INITIAL items within the configured gap start an SDK load, loaded items
 * that pass the show interceptor chain are inserted by operationManager, and shown items run the
 * replace interceptors. requestCounter tags every loadAd so late responses from older requests are
 * dropped. loadRegistries holds per-request SDK end callbacks that startLoadAd looks up when an
 * item finishes loading.
 */
package com.cyvetec.ad.controller.base

import com.cyvetec.library.ad.nativ.AdLoadUnitModel
import com.cyvetec.ad.IHolderFactory
import com.cyvetec.ad.controller.base.strategy.AutoDetectScrollStrategy
import com.cyvetec.ad.controller.biz.FeedMediaControl
import com.cyvetec.ad.model.AdShowResponse
import com.cyvetec.ad.model.KKAdControllerDataItem
import com.cyvetec.ad.net.AdLoadUiListener
import com.cyvetec.ad.net.AdLoader
import com.cyvetec.ad.net.AdRequest
import com.cyvetec.ad.param.AdLoadParam
import com.cyvetec.ad.param.AdLoadType
import com.cyvetec.ad.param.AdScrollParam
import com.cyvetec.ad.utils.AdUnitModelState
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.NativeAdOptions
import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.ad.nativ.NativeCallbackAdapter
import com.cyvetec.library.ad.nativ.sdk.ISdkLoadEndCallback
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.inteceptor.Chain
import com.cyvetec.library.base.inteceptor.ChainCallback
import com.cyvetec.library.base.ui.ICallbackHolder
import com.cyvetec.library.base.utils.CallbackUtil
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.client.pay.api.provider.external.IKKMemberService
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.abs

/**
 * 管理某个广告位Feed流广告的控制类。
 */
open class KKAdController(val pos: AdRequest.AdPos) : IAdControllerOperation {

    /**
     * Set only by bindBuilder; almost every method reads it, so calling them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var builder: AdControllerBuilder

    /**
     * Volatile because the load callbacks that clear it may run on a different thread from the one
     * calling loadAd.
     */
    @Volatile
    private var loading = false

    val feedMediaControl = FeedMediaControl()

    /**
     * Incremented once per loadAd, and callbacks compare their own id against it. Example: loads 1
     * and 2 are issued and the answer to 1 arrives late, so 1 < 2 and it is ignored.
     */
    var requestCounter = AtomicLong(0)
        private set

    private val adLoader = AdLoader()

    /**
     * Must stay declared above lifecycleManager, because property initializers run in order and
     * lifecycleManager receives this instance.
     */
    private var operationManager = AdControllerOperationManager(this)

    private var lifecycleManager = AdControllerLifecycleManager(this, listOf(operationManager))

    /**
     * Keeps the strategies created in setupStrategies alive for the controller's lifetime; typed
     * as Any, so nothing here calls them again.
     */
    private var strategies: MutableList<Any> = ArrayList()

    lateinit var dataInfo: KKAdControllerDataInfo

    private var holderManager = AdControllerHolderManager(this)

    /**
     * Concurrent map keyed by request id; entries are created lazily by getLoadRegistry and are
     * not removed anywhere in this class.
     */
    private val loadRegistries = ConcurrentHashMap<Long, AdLoadRegistry>()

    /**
     * Copy-on-write list, so forEach and iterator walk a snapshot and items added or cleared
     * during a pass never cause ConcurrentModificationException.
     */
    val dataItems = CopyOnWriteArrayList<KKAdControllerDataItem>()

    fun requireBuilder(): AdControllerBuilder = builder

    /**
     * The builder is stored before attach, dataInfo and setupStrategies, since all three read it;
     * returns this so creation can be chained.
     */
    fun bindBuilder(builder: AdControllerBuilder): KKAdController {
        this.builder = builder
        lifecycleManager.attach()
        dataInfo = KKAdControllerDataInfo(pos,  builder.getFeedConfigParam())
        setupStrategies()
        return this
    }

    /**
     * Does nothing without a RecyclerView; the auto-detect strategy is created and run only when
     * the builder asks for AUTO_DETECT.
     */
    open fun setupStrategies() {
        builder.getRecyclerView()?.let {
            feedMediaControl.setRecyclerView(builder.getRecyclerView())
            if (builder.getDetectScrollType() == DetectScrollType.AUTO_DETECT) {
                val detectStrategy = AutoDetectScrollStrategy()
                detectStrategy.proceed(builder, this)
                strategies.add(detectStrategy)
            }
        }
    }

    //region Data Exchange
    private fun prepareLoad(adLoadParam: AdLoadParam, requestId: Long) {
        // A Refresh keeps the previous remainingCount, while every other load type overwrites it
        // with the requested count, which onPositionChange later adds to item positions.
        if (adLoadParam.loadType !== AdLoadType.Refresh) {
            // 存储请求的元信息
            dataInfo.remainingCount = adLoadParam.count
        }

        adLoadParam.loadEndCallback?.let { loadEndCallback ->
            getLoadRegistry(requestId).sdkLoadEndCallback = loadEndCallback
        }
    }

    /**
     * Synchronized because the read-then-put is not atomic, and two threads could otherwise create
     * separate registries for the same id, one losing its callback.
     */
    @Synchronized
    fun getLoadRegistry(requestId: Long): AdLoadRegistry {
        return loadRegistries[requestId] ?: AdLoadRegistry().also { loadRegistries[requestId] = it }
    }

    fun clearAd() {
        AdLogger.info(TAG, "clearAd: $pos")
        // Items of the ad_video_intermediate position survive clearAd, but unkept players are
        // released for every position.
        if (isVideoIntermediate().not()) {
            dataItems.clear()
        }
        // 释放播放器资源
        feedMediaControl.releaseUnkeptPlayers()
    }

    private fun isVideoIntermediate(): Boolean {
        return pos == AdRequest.AdPos.ad_video_intermediate
    }
    //endregion

    override fun loadAd(adLoadParam: AdLoadParam) {
        AdLogger.debug(TAG, "尝试加载Feed流广告: $pos")
        // A second load is blocked only while one is in flight and the builder has loading
        // disabled; otherwise overlapping loads are allowed and the older one becomes stale.
        if (loading && builder.isLoadingEnabled().not()) {
            AdLogger.info(TAG, "当前广告正在加载中， 不重复发起加载，直接return.")
            return
        }
        loading = true
        // The id is taken before prepareLoad, so the end callback is registered under this
        // request's id.
        val requestId = requestCounter.incrementAndGet()
        // 准备数据
        prepareLoad(adLoadParam, requestId)
        // 发起请求
        adLoader.load(
            pos,
            CallbackUtil.holderProxy(object : AdLoadUiListener<AdModel>() {
                // Handles a response without ad data. A stale callback returns without touching
                // loading, leaving it to the newer request's callback to clear.
                override fun onResponse(response: AdShowResponse) {
                    // 已有更新的请求时丢弃旧请求的结果
                    if (requestId < requestCounter.get()) {
                        AdLogger.error(
                            TAG,
                            "onEmpty， 已经发起过新的请求，当前的请求返回值直接丢弃"
                        )
                        return
                    }
                    loading = false
                    AdLogger.debug(TAG, "$pos 数据加载结果： onEmpty")
                    builder.getAdLoadListener()?.onResponse(response)
                }

                override fun onResponseWithData(
                    response: AdShowResponse,
                    list: MutableList<AdModel?>
                ) {
                    if (requestId < requestCounter.get()) {
                        AdLogger.error(
                            TAG,
                            "onSuccess， 已经发起过新的请求，当前的请求返回值直接丢弃"
                        )
                        return
                    }
                    AdLogger.debug(TAG, "$pos 数据加载结果： onSuccess")
                    loading = false
                    // Null entries are filtered out before the items are built.
                    val singeInfo = AdSingleLoadInfo(
                        requestId, response, list.filterNotNull(), adLoadParam
                    )
                    val controlDataItems = AdControllerDataCreator.createDataItems(singeInfo)
                    // New items are appended, not swapped in, so earlier items remain until
                    // clearAd or setAutoLoad empties the list.
                    dataItems.addAll(controlDataItems)

                    // Runs after the items are added so the strategy manager sees them.
                    KKAdStrategyManager.loadAfterResponse(
                        builder,
                        this@KKAdController
                    )
                    builder.getAdLoadListener()?.onResponseWithData(response, list)
                }

                override fun onError(t: Throwable) {
                    if (requestId < requestCounter.get()) {
                        AdLogger.error(
                            TAG,
                            "onFailure， 已经发起过新的请求，当前的请求返回值直接丢弃"
                        )
                        return
                    }
                    loading = false
                    AdLogger.debug(TAG, "$pos 数据加载结果： onFailure，原因：${t.message}")
                    builder.getAdLoadListener()?.onError(t)
                }
            }, builder.getContext() as ICallbackHolder?),
            adLoadParam.args,
            adLoadParam.scene
        )
    }

    /**
     * Walks a snapshot of the list and starts only items whose isReadyToRequest is true.
     */
    fun tryLoadAds() {
        AdLogger.debug(TAG, "开始尝试tryLoadAd广告：")
        val iterator = dataItems.iterator()
        while (iterator.hasNext()) {
            val dataItem = iterator.next()
            AdLogger.debug(
                TAG,
                "开始尝试tryLoadAd广告：${dataItem.position}, ${dataItem.isReadyToRequest()}"
            )
            if (!dataItem.isReadyToRequest()) {
                continue
            }
            startLoadAd(dataItem)
        }
    }

    /**
     * Without a context or activity it returns silently and the item keeps its current state.
     */
    private fun startLoadAd(dataItem: KKAdControllerDataItem) {
        AdLogger.debug(TAG, "真正startLoadAd广告：${dataItem.position}")
        // 根据配置的参数去加载广告
        builder.getContext()?.activity()?.let { activity ->
            val sdkConfigList = ArrayList<AdLoadUnitModel>().also {
                // The position's SDK configs come first, and the item's own adModel, if any, is
                // appended last.
                dataItem.adPosMeta?.sdkConfigList?.let { sdkConfigList ->
                    it.addAll(sdkConfigList)
                }
                dataItem.adModel?.let { adModel ->
                    it.add(adModel)
                }
            }
            val loadParams = NativeAdOptions(activity, dataItem.adPosMeta, sdkConfigList).apply {
                adCallback = object : NativeCallbackAdapter() {
                    override fun onAdLoaded(result: NativeAdResult) {
                        // Only applies when an ad operation is configured and the result has an
                        // ad position id (its imageUrl). The item is then removed from the list
                        // after that id is stored in its loader.
                        if (builder.getAdOperation() != null && result.imageUrl.length > 0) {
                            dataItem.adLoaderManager.updateImageUrl(result.imageUrl)
                            operationManager.deleteAd(dataItem)
                        }
                    }
                }

                // On finish, the registry callback for the item's requestTime runs first, then the
                // item's state changes, then the builder's callback runs. The callback stored by
                // prepareLoad is found only when requestTime equals the id it was stored under.
                sdkLoadEndCallback = object : ISdkLoadEndCallback {
                    override fun onLoadEnd(success: Boolean, nativeResults: List<NativeAdResult>) {
                        val requestTime = dataItem.requestTime
                        getLoadRegistry(requestTime).sdkLoadEndCallback?.onLoadEnd(
                            success,
                            nativeResults
                        )
                        dataItem.transitionTo(
                            if (success) AdUnitModelState.DATA_LOADED_SUCCEED else AdUnitModelState.DATA_LOADED_FAILED
                        )

                        builder.getSdkLoadEndCallback()?.onLoadEnd(success, nativeResults)
                    }
                }

                viewTemplate = builder.getViewTemplate()
                adType = builder.getAdType()
                legalImageAspect = builder.getImageAspect()
                fallbackEnabled = builder.isAutoRefresh()
                primaryAdType = builder.getSpecialAdType()
                enabledFlag = builder.showAdCloseButton()
                secondaryAdType = builder.getBackupAdType()
            }

            // Leaving INITIAL before the load starts keeps onPositionChange from launching the
            // same item again on the next scroll.
            dataItem.transitionTo(AdUnitModelState.REQUESTING)
            AdLogger.debug(
                TAG,
                pos.realId.toString() + " 当前加载的广告， size: " + sdkConfigList.size + "---> " + GsonUtil.toJson(
                    sdkConfigList
                )
            )
            dataItem.adLoaderManager.loadAd(loadParams)
        }
    }

    open fun onPositionChange(adScrollParam: AdScrollParam) {
        if (CollectionUtils.isEmpty(dataItems)) {
            AdLogger.error(TAG, "$pos, 当前没有需要Load的广告, return")
            return
        }
        // Every item is checked on each call; states other than the three handled below are
        // skipped.
        dataItems.forEach { dataItem ->
            when (dataItem.state) {
                AdUnitModelState.INITIAL -> {
                    AdLogger.info(
                        TAG,
                        "$pos, 当前广告没有请求过，需要尝试发起请求～，" +
                                " index： ${dataItem.position}，" +
                                " preTotalCount: ${dataInfo.remainingCount}," +
                                " currentPosition: ${adScrollParam.offset}," +
                                " configGap: ${getControllerDataInfo().feedConfigParam.loadGap}," +
                                " currentGap: ${abs(dataItem.position + dataInfo.remainingCount - adScrollParam.offset)}"
                    )
                    if (builder.getLoadDataType() != LoadDataType.LoadFromConfigGap) {
                        AdLogger.info(
                            TAG,
                            "$pos, 当前加载策略配置的不是使用Gap，" +
                                    " index： ${dataItem.position}， " +
                                    "不进行加载"
                        )
                        // Acts as continue for this item only; the remaining items are still
                        // checked.
                        return@forEach
                    }
                    // Distance is position plus remainingCount minus offset. Example: position 3,
                    // remainingCount 5, offset 6 gives 2, which loads with loadGap 2 but not with
                    // loadGap 1.
                    if (abs(dataItem.position + dataInfo.remainingCount - adScrollParam.offset) <= getControllerDataInfo().feedConfigParam.loadGap) {
                        startLoadAd(dataItem)
                    }
                }

                AdUnitModelState.SHOWED -> {
                    // Uses proceed without a callback, so the outcome of the replace chain is not
                    // reported back here.
                    Chain<AdInterceptorParam>()
                        .addInterceptors(KKAdStrategyManager.createReplaceInterceptors(this@KKAdController.builder))
                        .proceed(buildInterceptorParam(dataItem, adScrollParam))
                }

                AdUnitModelState.DATA_LOADED_SUCCEED -> {
                    AdLogger.warning(
                        TAG,
                        "$pos, index： ${dataItem.position}, currentPos: ${adScrollParam.offset} 符合展示条件，" +
                                " loaded pass, chain: ${
                                    KKAdStrategyManager.createShowInterceptors(builder, this)
                                        .map { it.javaClass.name }
                                        .let { convertList ->
                                            GsonUtil.toPrettyJson(convertList)
                                        }
                                }"
                    )

                    // Checked before building the show chain, so a paid-member user never gets
                    // non-member-only ads inserted.
                    if (!isResultValid(dataItem.getAdResult())) {
                        AdLogger.warning(
                            TAG,
                            "$pos 不符合vip展示条件"
                        )
                        return@forEach
                    }
                    // Insertion happens only when every show interceptor succeeds; a failure is
                    // just logged and the item stays DATA_LOADED_SUCCEED for the next scroll.
                    Chain<AdInterceptorParam>()
                        .addInterceptors(KKAdStrategyManager.createShowInterceptors(builder, this@KKAdController))
                        .start(buildInterceptorParam(dataItem, adScrollParam), object : ChainCallback<AdInterceptorParam> {
                            override fun onSuccess(param: AdInterceptorParam) {
                                AdLogger.debug(
                                    TAG,
                                    "拦截器执行成功，currentPos: ${adScrollParam.offset} , 尝试showAd"
                                )
                                // 执行广告显示
                                operationManager.insertAd(dataItem)
                            }

                            override fun onFailed(e: Throwable?) {
                                AdLogger.info(
                                    TAG,
                                    "拦截器执行异常，return. ${e?.message}"
                                )
                            }
                        })
                }
                else -> {}
            }
        }
    }

    /**
     * Builds a fresh parameter for each interceptor run, carrying the item, the scroll data, this
     * controller and operationManager so interceptors can insert or delete ads.
     */
    private fun buildInterceptorParam(dataItem: KKAdControllerDataItem, param: AdScrollParam) =
        AdInterceptorParam().apply {
            controllerDataItem = dataItem
            adScrollParam = param
            kkAdController = this@KKAdController
            adOperation = operationManager
        }

    /**
     * True when any item matches the given position id and also reports it can show a transparent
     * ad.
     */
    override fun hasLoadedPos(posId: String): Boolean {
        return dataItems.any {
            it.matchesFirstParam(posId) && it.canShowTransparentAd()
        }
    }

    //region IAdControllerOperation

    override fun getControllerDataInfo(): KKAdControllerDataInfo = dataInfo

    override fun getFeedConfig(): AdFeedConfigParam = dataInfo.feedConfigParam

    override fun getHolderFactory(): IHolderFactory = holderManager

    /**
     * Clears the list in both cases. When clearPlayer is true the loaders are destroyed; otherwise
     * the items are handed to lifecycleManager first.
     */
    override fun setAutoLoad(clearPlayer: Boolean) {
        AdLogger.info(
            TAG,
            "clearAd: $pos 是否清除播放器 $clearPlayer"
        )
        if (clearPlayer) {
            AdLogger.info(TAG, "释放视频资源和播放器")
            dataItems.forEach {
                it.adLoaderManager.destroy()
            }
        }else {
            dataItems.forEach {
                lifecycleManager.addDataItem(it)
            }
        }
        dataItems.clear()
    }

    override fun getNativeAdResult(): NativeAdResult? {
        // The sequence is lazy, so loaders are queried in list order only until the first valid
        // result is found; null if none qualifies.
        return dataItems.asSequence().map { controllerDataItem ->
            controllerDataItem.adLoaderManager.getNativeAdResult(pos.id)
        }.find { nativeAdResult ->
            isResultValid(nativeAdResult)
        }
    }
    //endregion

    // 结果非空，且不是会员用户面前的非会员投放广告
    private fun isResultValid(nativeAdResult: NativeAdResult?): Boolean {
        // A result is rejected only when the member service exists, the user is a member and the
        // ad is marked for non-members. If the service lookup returns null, any non-null result
        // counts as valid.
        return nativeAdResult != null
                && !(ARouter.getInstance().navigation(IKKMemberService::class.java)
            ?.let { it.isMember(Global.getApplication()) && nativeAdResult.isDeliverUnvip } ?: false)
    }

    companion object {
        /**
         * Log tag shared by every log call in this class.
         */
        private const val TAG = "KKAdController"
    }
}
