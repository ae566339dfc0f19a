/*
 * Inserts feed ads into a RecyclerView-based home tab list and decides when a prepared ad
 * container may be shown or swapped for a newer SDK result. bindRecyclerView installs a scroll
 * listener that writes the scroll delta and a span size into the shared feedParam and then calls
 * showReadyAds. The base class then consults isReadyToShow and canShowContainer. canShowContainer
 * defers to tryStartLoad and shouldReplaceWithSdk until the count from notifyVipChanged() reaches
 * the cloud-configured replaceNumber. Separately, processList can splice one stored relate ad into
 * the card list, and an EventBus subscription forwards feed feedback events to the home-find
 * service.
 */
package com.cyvetec.community.ui.present

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.ad.AdUtil
import com.cyvetec.ad.controller.biz.AbsHomeTabAdController
import com.cyvetec.ad.controller.biz.feed.FeedAdDataContainer
import com.cyvetec.ad.model.AdFeedBackMessage
import com.cyvetec.ad.model.FeedModelCreator
import com.cyvetec.ad.model.OpenAdRelateAdvManager
import com.cyvetec.ad.model.param.AdFeedParam
import com.cyvetec.ad.net.AdRequest
import com.cyvetec.ad.view.holder.factory.ViewHolderCreatorFactory
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.find.recmd2.IDataListProcessor
import com.cyvetec.comic.business.find.recmd2.adapter.CardListItem
import com.cyvetec.comic.business.find.recmd2.holder.Recmd2FeedViewHolderFac
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.ad.nativ.UnitModelType
import com.cyvetec.library.ad.nativ.view.ViewTemplate
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.client.homefind.api.provider.external.IKKHomeFindApiExternalService
import com.cyvetec.library.common.cloudconfig.ICloudConfigService
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Recmd2FeedAdController : AbsHomeTabAdController(), IDataListProcessor {

    /**
     * Ad position reported through getAdPos(); setAdPos swaps it and restarts the replacement
     * cycle.
     */
    private var adPos: AdRequest.AdPos = AdRequest.AdPos.ad_19

    private val replaceNumberKey = "findingExpressReplaceNumber"

    /**
     * Kept from bindRecyclerView so that onFeedDeleteEvent and processList can pass it to the
     * home-find service; it stays null until binding.
     */
    private var recyclerView: RecyclerView? = null

    // 为 false 时不在发现页插入首屏联动广告
    private var relateAdEnabled = false

    override fun needsEventBus(): Boolean = true

    /**
     * Shared, mutable parameter object: the scroll listener overwrites totalCount and maxAdCount
     * on every scroll, and the same instance is passed to showReadyAds and replaceAdBySdk.
     */
    val feedParam: AdFeedParam = AdFeedParam().apply {
        this.viewTemplate = ViewTemplate.TEMPLATE_FEED
    }

    /**
     * Upper bound for the count returned by notifyVipChanged(). It is read once, on first use, and
     * falls back to 1 when the cloud-config service cannot be resolved; 1 is also the default
     * passed for the key.
     */
    private val replaceNumber by lazy {
        ARouter.getInstance().navigation(
            ICloudConfigService::class.java
        )?.getInt(replaceNumberKey, 1) ?: 1
    }

    override fun getAdPos(): AdRequest.AdPos = adPos

    override fun getViewHolderCreatorFactory(): ViewHolderCreatorFactory = Recmd2FeedViewHolderFac()

    /**
     * Order matters here: the position and a re-enabled, unreported feedParam with a zero replaced
     * count must be in place before notifyAdReplaced publishes them to the base class.
     */
    fun setAdPos(adPos: AdRequest.AdPos) {
        this.adPos = adPos
        feedParam.enabled = true
        feedParam.reported = false
        setReplacedAdCount(0)
        super.notifyAdReplaced(feedParam)
    }

    /**
     * Uses the values the scroll listener stored: totalCount holds the last dy and maxAdCount
     * holds the span size. Example: container position 12 with maxAdCount 2 gives 10, which is
     * ready only if endOffset is 10.
     */
    override fun isReadyToShow(adFeedContainer: FeedAdDataContainer, adParam: AdFeedParam): Boolean {
        // A negative dy means the list was scrolled backwards, so no ad is shown on upward
        // scrolls.
        if (adParam.totalCount < 0) {
            LogUtils.trace("KK-AD-FeedAdController", "Recmd2FeedAdController reverse slide not allow show ad ---> position=${adParam.maxAdCount}")
            return false
        }
        val position = adFeedContainer.position - adParam.maxAdCount
        LogUtils.trace("KK-AD-FeedAdController", "Recmd2FeedAdController  isShowAd---> position=$position")
        return position == endOffset
    }


    override fun bindRecyclerView(recyclerView: RecyclerView) {
        super.bindRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        recyclerView?.let {
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Skips scroll callbacks for a RecyclerView that AopRecyclerViewUtil rejects,
                    // so feedParam keeps its previous values.
                    if (!AopRecyclerViewUtil.isValid(recyclerView)) return
                    feedParam.totalCount = dy
                    val lastVisibleItemPosition = RecyclerViewUtils.getLastVisiblePosition(recyclerView.layoutManager)
                    // If the home-find service is unavailable, maxAdCount becomes 0 and
                    // isReadyToShow compares the raw container position with endOffset.
                    feedParam.maxAdCount = ARouter.getInstance().navigation(IKKHomeFindApiExternalService::class.java)?.getSpanSize(recyclerView, lastVisibleItemPosition) ?: 0
                    LogUtils.trace("KK-AD-FeedAdController", "Recmd2FeedAdController onPositionChanged---> position=${feedParam.maxAdCount}")
                    showReadyAds(feedParam)
                }
            })
        }

    }

    /**
     * Returns true without touching the ad once the limit is reached. For example, with
     * replaceNumber 1, once the count is 1 the current ad is shown as is. Below the limit,
     * tryStartLoad may start a replacement and hold the container back.
     */
    override fun canShowContainer(feedAdDataContainer: FeedAdDataContainer, adParam: AdFeedParam): Boolean {
        if (notifyVipChanged() >= replaceNumber) {
            LogUtils.trace("KK-AD-FeedAdController", "达到替换次数上限： replaceTime=${notifyVipChanged()}  , replaceNumber = $replaceNumber")
            return true
        }
        LogUtils.trace("KK-AD-FeedAdController", "没有到达替换次数上限： replaceTime=${notifyVipChanged()}  , replaceNumber = $replaceNumber")
        return tryStartLoad(feedAdDataContainer, adParam)
    }

    /**
     * Returns false when it has just started replacing the ad, so the caller does not show the
     * container yet. Returns true in every other case, including when no show type is found for
     * the banner index.
     */
    private fun tryStartLoad(
            feedAdDataContainer: FeedAdDataContainer,
            adParam: AdFeedParam
    ): Boolean {
        // 广告模型没有位置时，取广告位配置里的位置
        val adModel = feedAdDataContainer.adModel
        // A bannerIndex of 0 is treated as unset, and the position configured on adPosMeta is used
        // instead; both fall back to 0.
        var bannerIndex: Int = adModel?.bannerIndex ?: 0
        if (bannerIndex == 0) {
            bannerIndex = feedAdDataContainer.adPosMeta?.placeOrder ?: 0
        }
        val unitModelType = getAdShowType(bannerIndex)
        val adPosMeta = feedAdDataContainer.adPosMeta

        unitModelType?.let {
            when (it) {
                UnitModelType.ADV -> {
                    val nativeResult =
                        adPosMeta?.adPosId?.let { posId -> feedAdDataContainer.adLoaderManager.getNativeAdResult(posId) }
                    val sdk =
                            nativeResult?.nativeAdModel?.adLoadUnitModel?.unitModelType == UnitModelType.SDK
                    // The slot is configured as ADV, but the loader already holds an SDK result,
                    // so the SDK result replaces the ad and showing is postponed.
                    if (sdk) {
                        LogUtils.trace("KK-AD-FeedAdController", " 即将 adv 替换 sdk ")
                        replaceAdBySdk(nativeResult, feedAdDataContainer, adParam)
                        return false
                    }
                }
                UnitModelType.SDK -> {
                    val nativeResult =
                        adPosMeta?.adPosId?.let { posId -> feedAdDataContainer.adLoaderManager.getNativeAdResult(posId) }
                    val preResult =
                            nativeResultMap.get(adPosMeta?.adPosId)
                    // A swap is considered only when both the loader's current result and the
                    // previously recorded result in nativeResultMap exist and differ, compared
                    // with !=, which means equals.
                    if (nativeResult != null && preResult != null) {
                        if (preResult != nativeResult) {
                            // Negated because shouldReplaceWithSdk returns true when it replaced
                            // the ad or when it allows the case through. In both of those cases
                            // the container is held back.
                            return !shouldReplaceWithSdk(nativeResult, preResult, feedAdDataContainer)
                        }
                    }
                }
                else -> {
                }
            }

        }
        return true
    }

    /**
     * 是 sdk 是否可以 替换 sdk
     */
    private fun shouldReplaceWithSdk(
        nativeResult: NativeAdResult,
        preResult: NativeAdResult,
        feedAdDataContainer: FeedAdDataContainer
    ): Boolean {
        // Stops further SDK-for-SDK swaps once the replacement limit is reached.
        if (notifyVipChanged() >= replaceNumber) {
            return false
        }
        val position = preResult.position
        // The previous result's position decides the rule. At 2 it swaps only after the previous
        // ad has finished. At 3 it waits 5000 ms from the previous timestamp: an ad stamped 3 s
        // ago is kept, and one stamped 6 s ago is replaced. Any other value returns true without
        // swapping.
        when (position) {
            2 -> {
                return if (preResult.finished) {
                    LogUtils.trace("KK-AD-FeedAdController", " 即将 sdk 替换 sdk ")
                    // Passes the controller's own feedParam rather than the adParam that
                    // canShowContainer received.
                    replaceAdBySdk(nativeResult, feedAdDataContainer, feedParam)
                    true
                } else {
                    false
                }
            }
            3 -> {
                if (System.currentTimeMillis() - preResult.timestamp < 5000) {
                    return false
                }
                LogUtils.trace("KK-AD-FeedAdController", " 即将 sdk 替换 sdk ")
                replaceAdBySdk(nativeResult, feedAdDataContainer, feedParam)
                return true
            }
            else ->
                return true
        }
    }

    /**
     * Runs on the main thread. When the service resolves, it hands the bound list and the ad id to
     * bindAdFeed; otherwise nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleteEvent(event: AdFeedBackMessage) {
        ARouter.getInstance().navigation(IKKHomeFindApiExternalService::class.java)
            ?.bindAdFeed(recyclerView, event.adId)
    }


    /**
     * Mutates the given list in place and inserts at most one item per call.
     */
    override fun processList(list: List<CardListItem>) {
        if (!relateAdEnabled) {
            return
        }
        AdLogger.warning("KK-AD-FeedAdController", "尝试在发现页插入首屏联动广告～: originList: ${list.size}, relateAd: ${OpenAdRelateAdvManager.getRelateAd()}")
        // Leaves the relate ad stored when the page is not running, so a later call can still
        // insert it.
        if (!isRunning) {
            AdLogger.warning("KK-AD-FeedAdController", "尝试在发现页插入首屏联动广告～: 当前页面不可见，return")
            return
        }
        OpenAdRelateAdvManager.getRelateAd()?.run {
            // The ad is cleared before insertion, so it is consumed once even if no valid index is
            // found.
            OpenAdRelateAdvManager.clearRelateAd()
            val util = FeedModelCreator.create(this)
            viewHolderCreatorManager.getViewHolderCreator(getViewHolderCreatorFactory(), util.data)?.apply {
                util.viewType = this.getViewType()
                util.viewExposedPercent = getPrefetchCount()
            }
            // bannerIndex() is 1-based, while the offset lookup takes a 0-based key; for example,
            // banner 3 becomes key 2. A missing service yields insert index 0.
            val key = bannerIndex() - 1
            val insertIndex = ARouter.getInstance()
                .navigation(IKKHomeFindApiExternalService::class.java)
                ?.getItemOffset(this@Recmd2FeedAdController.recyclerView, key)
                ?: 0
            AdUtil.insertIfValid(list, insertIndex, CardListItem(insertIndex, null, GroupViewModel(), 905).apply {
                adFeedModel = util
            })
        }
    }

    companion object {}
}
