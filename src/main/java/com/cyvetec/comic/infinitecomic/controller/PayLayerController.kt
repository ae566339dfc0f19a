/*
 * Drives the pay layer for an infinitely scrolling comic reader. It reacts to comic data changes,
 * scroll and page callbacks, and payment, recharge and coupon events, and decides when the pay
 * services should show, register or clear a pay layer. When the current comic changes, a
 * ComicDataForPay built from the detail response goes to the pay layer API. Scroll callbacks go
 * through showPayLayerAtPosition, which checks viewability, short content and image boundaries
 * before registering payLayerCreator with the external pay service. A FreeReadListener chosen by
 * popup type shows a trial-reading dialog and is released when the comic changes, when its layer
 * shows, or on destroy. Refresh-type events post a RELOAD_COMIC ActionEvent either at once or,
 * through pendingRefresh, on the next onResume.
 */
package com.cyvetec.comic.infinitecomic.controller

import android.content.Context

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.client.library.comic.infinite.tracker.DordeRoInfiniteTracker
import com.cyvetec.comic.comicdetails.view.dialog.ComicAuthProcessor
import com.cyvetec.comic.infinitecomic.BuildConfigServiceUtil
import com.cyvetec.comic.infinitecomic.ComicUtil
import com.cyvetec.comic.infinitecomic.controller.access.BaseListDispatchController
import com.cyvetec.comic.infinitecomic.event.ActionEvent
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent
import com.cyvetec.comic.infinitecomic.model.ComicComeInInfo
import com.cyvetec.comic.infinitecomic.model.ViewItemData
import com.cyvetec.comic.infinitecomic.scroll.InfiniteScrollCallBackImpl
import com.cyvetec.comic.infinitecomic.scroll.ScrollInfo
import com.cyvetec.comic.infinitecomic.view.adapter.BaseComicInfiniteAdapter
import com.cyvetec.comic.launch.LaunchComicDetail
import com.cyvetec.comic.librarybusinesscomicbase.VipRechargeSucceedEvent
import com.cyvetec.comic.rest.model.API.ComicDetailResponse
import com.cyvetec.comic.ui.listener.IPayLayerCreator
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.api.KKAccountAction
import com.cyvetec.library.account.api.KKAccountChangeListener
import com.cyvetec.library.base.KKServiceLoader
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.ui.BaseActivity
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.client.pay.abs.provider.external.IPayAbsExternalService
import com.cyvetec.pay.comic.api.ComicDataForPay
import com.cyvetec.pay.comic.api.IComicPayLayerApi
import com.cyvetec.pay.comic.event.ComicPayLayerShowingEvent
import com.cyvetec.pay.comic.event.ComicPaySucceedEvent
import com.cyvetec.pay.comic.event.H5RefreshPayPageEvent
import com.cyvetec.pay.comic.event.RechargeKkbSucceedEvent
import com.cyvetec.pay.comic.event.RefreshPayLayerImmediatelyEvent
import com.cyvetec.pay.comic.event.RefreshPayLayerWhenStartEvent
import com.cyvetec.pay.comic.layer.base.model.LaunchComicFromData
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.exclusive.event.ComicPayHandlerEvent
import com.cyvetec.pay.comic.layer.track.param.ComicBuyReportData
import com.cyvetec.pay.comic.waitcoupon.WaitCouponAcceleratedEvent
import com.cyvetec.pay.member.event.SpendCouponAssignSuccessEvent
import com.cyvetec.track.entity.ReadComicModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PayLayerController(context: Context) : BaseComicDetailController(context), KKAccountChangeListener {

    /**
     * Pairs a popup type and comic id with a show and dismiss action, so handleLayerData can tell
     * whether the listener it holds already matches new layer data.
     */
    interface FreeReadListener {
        val layerType: Int
        val comicId: Long
        fun showPayDialog()
        fun dismissPayDialog()
    }

    /**
     * 处于抢先看和跟上更新状态时上弹窗
     */
    inner class AheadReadLayerListener(
        override val layerType: Int,
        override val comicId: Long
    ) : FreeReadListener {

        /**
         * Looks up the pay service through ARouter on every call. It returns silently if the
         * service, the activity or the comic's layer data is missing.
         */
        override fun showPayDialog() {
            val checkService = ARouter.getInstance().navigation(IPayAbsExternalService::class.java)
            checkService?.showLayerData(
                (featureAccess?.mvpActivity ?: return),
                (checkService.getLayerData(comicId) ?: return),
                "正在试看，开通VIP抢先看"
            )
        }

        /**
         * The "dismiss" step here asks the pay service to showPayLayer on the activity, so
         * releasing this listener hands control back to the regular pay layer.
         */
        override fun dismissPayDialog() {
            val dismissService = ARouter.getInstance().navigation(IPayAbsExternalService::class.java)
            dismissService?.showPayLayer((featureAccess?.mvpActivity ?: return))
        }
    }

    /**
     * 处于锁定状态时候上弹窗
     */
    inner class LockReadLayerListener(
        override val layerType: Int,
        override val comicId: Long
    ) : FreeReadListener {

        /**
         * Same lookup and early returns as the ahead-read listener; only the prompt text passed to
         * showLayerData differs.
         */
        override fun showPayDialog() {
            val checkService = ARouter.getInstance().navigation(IPayAbsExternalService::class.java)
            checkService?.showLayerData(
                (featureAccess?.mvpActivity ?: return),
                (checkService.getLayerData(comicId) ?: return),
                "正在试看，开通VIP看完整版"
            )
        }

        /**
         * As with the ahead-read listener, release ends by asking the service to showPayLayer on
         * the activity.
         */
        override fun dismissPayDialog() {
            val checkService = ARouter.getInstance().navigation(IPayAbsExternalService::class.java)
            checkService?.showPayLayer((featureAccess?.mvpActivity ?: return))
        }
    }

    /**
     * Holds the token returned by showLoading so toggleLoading(false) can close that dialog. Only
     * the latest token is kept.
     */
    private var loadingDialogId = 0
    /**
     * Set when a refresh must wait until the screen is back in front; reloadIfPending consumes and
     * clears it.
     */
    private var pendingRefresh = false
    /**
     * Resolved once in onCreate. Every use is null-safe, so pay-layer calls become no-ops if the
     * service loader finds nothing.
     */
    private var comicLayerApi: IComicPayLayerApi? = null

    /**
     * Last READ_PROGRESS_INFO payload. Its direction and isScrolled flags steer getCurrentHeight,
     * shouldShowPayLayer and isPayLayerEnabled.
     */
    private var comicComeInInfo: ComicComeInInfo? = null
    private var freeReadListener: FreeReadListener? = null
    /**
     * Nothing in this class reassigns it, so event.ids is always read at index 0.
     */
    private var comicIndex = 0
    /**
     * Stays -1 until the first showPayLayerAtPosition call. Until then, getOrNull(-1) makes
     * handleComicPayHandlerEvent do nothing.
     */
    private var currentPosition = -1

    /**
     * Order matters: the layer API must exist before scroll callbacks can reach payLayerCreator,
     * and onDestroy undoes these registrations.
     */
    override fun onCreate() {
        super.onCreate()
        ARouter.getInstance().navigation(IKKAccountOperation::class.java)?.addAccountChangeListener(this);
        // The service is looked up under the "comicLayerPlugin" key; a null result leaves the
        // controller without a pay layer API.
        comicLayerApi = KKServiceLoader.getServiceByClass<IComicPayLayerApi>(IComicPayLayerApi::class.java, "comicLayerPlugin")
        registerScrollListeners()
        clearAdPaidState()
    }

    /**
     * Runs on the main thread because it touches the list controller and dialogs. A null event
     * type returns before any branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onDataChanged(event: DataChangedEvent) {
        super.onDataChanged(event)
        when (event.type ?: return) {
            DataChangedEvent.Type.CURRENT_COMIC -> {
                // A new current comic invalidates the old trial dialog and pay layer, so both are
                // cleared before anything for the new comic is shown.
                releaseFreeReadListener()
                comicLayerApi?.dismissPayLayer()
                DordeRoInfiniteTracker.trackAdConsume(featureAccess.dataProvider.launchDetail?.adModel)
                val currentComicDetail = featureAccess.dataProvider.currentComicDetail ?: return
                LogUtil.d(TAG, "actionEvent.getAction()->" + event.type + " comicId: " + currentComicDetail.comicId)
                val dispatchController = featureAccess.findDispatchController<BaseListDispatchController>()
                // When the frozen-account dialog is shown, the comic gets neither zoom changes nor
                // a pay layer.
                if (ComicAuthProcessor.showFrozenAccountDialog(currentComicDetail, featureAccess.mvpActivity)) {
                    return
                }
                // Zoom is enabled only for comics the user may view.
                dispatchController.enableZoom(currentComicDetail.isCanView)
                loadPayInfo(currentComicDetail)
            }

            DataChangedEvent.Type.READ_PROGRESS_INFO -> {
                // The payload is stored even when it is null, which clears the direction state
                // used by the other checks.
                comicComeInInfo = event.getData<Any?>() as ComicComeInInfo?
                LogUtil.d(TAG, "actionEvent.getAction()->" + event.type + " comicId: " + comicComeInInfo?.comicId + " direction:" + comicComeInInfo?.direction + " ")
                val dispatchController = featureAccess.findDispatchController<BaseListDispatchController>()
                val adapter = dispatchController.adapter
                // A non-null height means the current comic's images fit within half a screen.
                // Only then can a scroll reach the previous or next comic without a CURRENT_COMIC
                // event, so its pay info is loaded here instead.
                getCurrentHeight(adapter)?.let {
                    if (comicComeInInfo != null && comicComeInInfo?.isScrolled == true && (comicComeInInfo?.direction == ComicComeInInfo.ScrollDirection.PREV_COMIC || comicComeInInfo?.direction == ComicComeInInfo.ScrollDirection.NEXT_COMIC)) {
                        //当前图片高度小于半屏高度，并且用户滚动至上下连载
                        LogUtil.d(TAG, "adapt logic: this comicImage is too small, scroll to pre or next comic, but don't invoke CURRENT_COMIC event: ")
                        // A null comicId falls back to 0L; if no detail exists for it, loadPayInfo
                        // logs and returns.
                        loadPayInfo(featureAccess.dataProvider.getComicDetail(comicComeInInfo?.comicId ?: 0L))
                    }
                }
            }
            else -> null
        }
    }

    /**
     * 计算当前漫画所有图片的总高度，超过半屏高度时返回 null
     */
    private fun getCurrentHeight(adapter: BaseComicInfiniteAdapter?): Int? {
        // Sums image heights only for items whose itemId equals the stored comicId. Example:
        // screen 2000 gives a limit of 1000; images of 400 and 400 return 800, and a third of 400
        // makes 1200 and returns null.
        val viewItemDatas = adapter?.viewItems ?: return null
        var allImageHeight = 0
        for (data in viewItemDatas) {
            val itemId = data.itemId
            if (comicComeInInfo != null && itemId == comicComeInInfo?.comicId) {
                val imageInfo = data.imageInfo
                allImageHeight += imageInfo?.height ?: 0
            }
            // The limit is checked after every item, including ones that do not match, so the loop
            // stops as soon as the sum passes half the screen.
            if (allImageHeight > ScreenUtils.getScreenHeight() / 2) {
                return null
            }
        }
        return allImageHeight
    }

    private fun loadPayInfo(comicResp: ComicDetailResponse?) {
        if (comicResp == null) {
            LogUtils.d(TAG, "try show pay layer, but comic response is null!")
            return
        }
        LogUtil.d(TAG, "start load pay info, comicId: " + comicResp.comicId + " comicName: " + comicResp.comicName)
        // The pay layer API receives the creator and the payload together; a missing API drops the
        // request.
        comicLayerApi?.showPayLayer(payLayerCreator, buildComicDataForPay(comicResp))
    }

    private fun buildComicDataForPay(comicResp: ComicDetailResponse): ComicDataForPay {
        // Copies response fields into the pay payload as written. When vipExclusive is null, the
        // last two flags are false.
        return ComicDataForPay().apply {
            isAutoPay = comicResp.isCanView
            chapterId = comicResp.id
            comicId = comicResp.topicId
            comicTitle = comicResp.comicName
            chapterTitle = comicResp.topicName
            sourcePage = comicResp.nickname
            isShowLayer = comicResp.isMemberFree
            isVipFree = comicResp.isAllReadFree
            isFromRecharge = comicResp.vipExclusive?.isVipExclusive() == true
            isHasCoupon = comicResp.vipExclusive?.isSupportTrySee() == true
        }
    }

    /**
     * Callers pass an adapter position. info is null for page changes, which in vertical mode
     * keeps shouldShowPayLayer false.
     */
    private fun showPayLayerAtPosition(position: Int, info: ScrollInfo? = null) {
        val dispatchController = featureAccess.findDispatchController<BaseListDispatchController>()
        val viewItemDataList = dispatchController.adapter?.viewItems ?: return
        // The position is recorded before any check, so handleComicPayHandlerEvent can replay it
        // even when this call returns early.
        currentPosition = position
        val itemData = viewItemDataList.getOrNull(position) ?: return
        val response = featureAccess.dataProvider.getComicDetail(itemData.itemId)
        // Comics already viewable get nothing. A null response continues on to the layer checks.
        if (response?.isCanView == true) {
            return
        }
        val payService = ARouter.getInstance().navigation(IPayAbsExternalService::class.java) ?: return
        val layerData = payService.getLayerData(itemData.itemId) ?: return

        // When the whole list is shorter than a screen, the creator was already registered inside
        // that check, so the boundary logic is skipped.
        if (shouldShowPayLayerForShortComic(viewItemDataList, itemData)) {
            return
        }

        // Position 0 never starts a trial dialog; any later position hands the layer data to
        // handleLayerData.
        if (position > 0) {
            handleLayerData(layerData)
        }
        // findIndexRange returns the first and last list positions of this comic's items, used
        // below as begin and end.
        val indexRange = ComicUtil.findIndexRange(itemData, viewItemDataList)
        val begin = indexRange[0]
        val end = indexRange[1]
        LogUtil.d(TAG, "current position is ->" + position + ", range is ->  begin ->" + begin + ", end is -> " + end + " comicId: " + itemData.itemId)

        // The creator is registered at the comic's first item while scrolling back, or whenever
        // the position reaches its last item.
        if (shouldShowPayLayer(position, begin, info)) {
            payService.registerLayerCreator(itemData.itemId, payLayerCreator)
        } else {
            if (position.isSameValue(end)) {
                payService.registerLayerCreator(itemData.itemId, payLayerCreator)
            }
        }
    }

    /**
     * True only at the comic's first item when the stored direction is PREV_COMIC. Vertical mode
     * also needs a negative offset. Example: position 5 equals begin 5, direction PREV_COMIC,
     * vertical, offset -30 gives true; with offset 0 or null info it gives false.
     */
    private fun shouldShowPayLayer(position: Int, begin: Int, info: ScrollInfo?): Boolean {
        //图片高度较高
        val isShow = if (position.isSameValue(begin)) {
            comicComeInInfo?.direction == ComicComeInInfo.ScrollDirection.PREV_COMIC
        } else {
            false
        }
        if (ComicUtil.isHorizontalScroll(dataProvider)) {
            return isShow
        } else {
            if (isShow && (info?.offset ?: 0) < 0) {
                return true
            }
            return false
        }
    }

    /**
     * Adds the heights of every item in the list, not just this comic's. Example: screen 2000 with
     * images 600, 700 and 500 totals 1800, so the creator is registered and the result is true. A
     * fourth image of 300 makes 2100, and the result is false.
     */
    private fun shouldShowPayLayerForShortComic(
        viewItemDataList: List<ViewItemData<Any>?>,
        itemData: ViewItemData<Any>
    ): Boolean {
        //图片高度较小，直接判断数据源的总高度小于一屏高度
        val screenHeight = ScreenUtils.getScreenHeight()
        var allImageHeight = 0
        for (data in viewItemDataList) {
            allImageHeight += (data?.imageInfo?.height ?: 0)
            LogUtil.d(TAG, "height: " + (data?.imageInfo?.height ?: 0) + ", allImageHeight: " + allImageHeight)
            if (allImageHeight > screenHeight) {
                //超过一屏高度，说明控件还可以滚动
                return false
            }
        }
        if (allImageHeight <= screenHeight) {
            ARouter.getInstance().navigation(IPayAbsExternalService::class.java)?.apply {
                registerLayerCreator(itemData.itemId, payLayerCreator)
            }
            return true
        }
        return false
    }

    /**
     * A null source gives false.
     */
    private fun isFirstEnterOrCatalogFrom(from: LaunchComicFromData.LaunchComicFrom?): Boolean {
        return from == LaunchComicFromData.LaunchComicFrom.FIRST_ENTER_COMIC_FROM_OTHER
                || from == LaunchComicFromData.LaunchComicFrom.COMIC_BOTTOM_BRIEF_CATALOG
                || from == LaunchComicFromData.LaunchComicFrom.COMIC_BOTTOM_CATALOG
    }

    override fun onResume() {
        super.onResume()
        reloadIfPending()
    }

    /**
     * Returns true, consuming the back press, when the layer API reports a pay layer for this
     * creator. It returns false when there is no API.
     */
    override fun onBackPressed(): Boolean {
        return comicLayerApi?.hasPayLayer(payLayerCreator) ?: false
    }

    /**
     * This and the following recharge, coupon and refresh handlers all post RELOAD_COMIC for the
     * current comic right away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKkbRechargeSucceed(event: RechargeKkbSucceedEvent) {
        LogUtil.d(TAG, "RechargeKkbSucceedEvent" + event)
        sendReloadComicEvent()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipRechargeSucceed(event: VipRechargeSucceedEvent) {
        LogUtil.d(TAG, "VipRechargeSucceedEvent=$event")
        sendReloadComicEvent()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleWaitCouponAcceleratedEvent(event: WaitCouponAcceleratedEvent) {
        LogUtil.d(TAG, "WaitCouponAcceleratedEvent=$event")
        sendReloadComicEvent()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRefreshPayLayerEvent(event: RefreshPayLayerImmediatelyEvent) {
        LogUtil.d(TAG, "RefreshPayLayerImmediatelyEvent=$event")
        sendReloadComicEvent()
    }

    /**
     * Unlike the others, this handler only marks the refresh; onResume posts it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRefreshPayLayerWhenStartEvent(event: RefreshPayLayerWhenStartEvent) {
        LogUtil.d(TAG, "RefreshPayLayerWhenStartEvent=$event")
        pendingRefresh = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleOnH5RefreshPage(event: H5RefreshPayPageEvent) {
        LogUtil.d(TAG, "H5RefreshPayPageEvent=$event")
        sendReloadComicEvent()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleOnSpendCouponAssignSuccessEvent(event: SpendCouponAssignSuccessEvent) {
        LogUtil.d(TAG, "SpendCouponAssignSuccessEvent=$event")
        sendReloadComicEvent()
    }

    /**
     * In horizontal mode, a single-comic payment that came from a batch hands an AUTO_PAY_SUCCEED
     * action for the first id to unregister() and returns, so no reload is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleComicPaySucceedEvent(event: ComicPaySucceedEvent) {
        if (ComicUtil.isHorizontalScroll(dataProvider)) {
            if (event.isSingleComic && event.isFromBatch) {
                ActionEvent(
                    ActionEvent.Action.AUTO_PAY_SUCCEED,
                    context,
                    event.ids[comicIndex]
                ).unregister()
                return
            }
        }
        // Other single-comic payments reload that paid id rather than the current comic.
        // Multi-comic payments reload the current comic.
        if (event.isSingleComic) {
            EventBus.getDefault()
                .post(
                    ActionEvent(
                        ActionEvent.Action.RELOAD_COMIC,
                        context,
                        event.ids[comicIndex]
                    )
                )
            return
        }
        sendReloadComicEvent()
    }

    /**
     * Replays the last recorded position, but only when the event's layer belongs to the comic now
     * shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleComicPayHandlerEvent(event: ComicPayHandlerEvent) {
        val layerData = event.layerData ?: return
        if (layerData.payTopicId == featureAccess.dataProvider.currentComicId) {
            showPayLayerAtPosition(currentPosition, null)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleComicShowingEvent(event: ComicPayLayerShowingEvent) {
        // The trial listener is released once the pay layer for its own comic is showing.
        if (event.comicId == freeReadListener?.comicId && event.isShowing) {
            releaseFreeReadListener()
        }
    }

    /**
     * Mirrors onCreate: the account listener, layer API state, pay service layers, trial listener
     * and scroll callbacks are all cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        ARouter.getInstance().navigation(IKKAccountOperation::class.java)?.removeAccountChangeListener(this);
        comicLayerApi?.clearPayLayer()
        releasePayService()
        releaseFreeReadListener()
        unregisterScrollListeners()
    }

    private fun releasePayService() {
        ARouter.getInstance().navigation(IPayAbsExternalService::class.java)?.apply {
            clearLayer()
        }
    }

    /**
     * One callback instance is shared by the vertical and horizontal controllers. Both routes end
     * in showPayLayerAtPosition.
     */
    private val scrollCallBack: InfiniteScrollCallBackImpl = object : InfiniteScrollCallBackImpl() {
        override fun onPageChanged(orientation: Int, position: Int) {
            super.onPageChanged(orientation, position)
            showPayLayerAtPosition(position)
        }

        // A null scrollInfo or offset counts as 0, and a missing visible position falls back to 0.
        override fun onScroll(scrollInfo: ScrollInfo?) {
            super.onScroll(scrollInfo)
            val offset = scrollInfo?.offset ?: 0
            // A positive offset takes the last visible position and anything else the first.
            val position = if (offset > 0) {
                scrollInfo?.lastVisiblePosition ?: 0
            } else {
                scrollInfo?.firstVisiblePosition ?: 0
            }
            showPayLayerAtPosition(position)
        }
    }

    private fun registerScrollListeners() {
        val featureAccess = this.featureAccess
        featureAccess.findController<VerticalController>(VerticalController::class.java).registerScrollListener(scrollCallBack)
        featureAccess.findController<HorizontalController>(HorizontalController::class.java).registerScrollListener(scrollCallBack)
    }

    private fun unregisterScrollListeners() {
        val featureAccess = this.featureAccess
        featureAccess.findController<VerticalController>(VerticalController::class.java).unRegisterScrollListener(scrollCallBack)
        featureAccess.findController<HorizontalController>(HorizontalController::class.java).unRegisterScrollListener(scrollCallBack)
    }

    private fun reloadIfPending() {
        if (pendingRefresh) {
            sendReloadComicEvent()
            pendingRefresh = false
        }
    }

    private fun sendReloadComicEvent() {
        EventBus.getDefault()
            .post(
                ActionEvent(
                    ActionEvent.Action.RELOAD_COMIC,
                    context,
                    featureAccess.dataProvider.currentComicId
                )
            )
    }

    /**
     * Handed to the layer API and registered with the pay service. Its getters read the
     * controller's live state at each call, not a snapshot.
     */
    private val payLayerCreator: IPayLayerCreator = object : IPayLayerCreator {

        override val payLayerApi: IComicPayLayerApi?
            get() = comicLayerApi

        override val launchDetail: LaunchComicDetail?
            get() = featureAccess.dataProvider.launchDetail

        override fun getReportData(comicId: Long): ComicBuyReportData? {
            return comicLayerApi?.getBuyReportData(comicId)
        }

        // Intercepts only for the launch whose time matches the recorded launchTime, and only when
        // that launch came from first entry or a catalog.
        override fun shouldInterceptPay(launchTime: Long): Boolean {
            val launchFromData = featureAccess.dataProvider.launchFrom
            return launchTime == launchFromData.launchTime && isFirstEnterOrCatalogFrom(
                launchFromData.from
            )
        }

        // Disabled only when the user has scrolled back into the previous comic; every other
        // state, including no progress info, enables it.
        override fun isPayLayerEnabled(): Boolean {
            if (comicComeInInfo != null && comicComeInInfo?.isScrolled == true) {
                if (comicComeInInfo?.direction == ComicComeInInfo.ScrollDirection.PREV_COMIC) {
                    return false
                }
            }
            return true
        }

        override fun getBaseActivity(): BaseActivity {
            return featureAccess.mvpActivity
        }

        // The message uses the purchase string when isRechargeKK is true and the plain loading
        // string otherwise. context must be a BaseActivity, or the cast throws.
        override fun toggleLoading(show: Boolean, isRechargeKK: Boolean, comicId: Long) {
            val msg = ResourcesUtils.getString(if (isRechargeKK) R.string.comic_infinite_loading_buy_comic else R.string.comic_infinite_loading)
            if (show) {
                loadingDialogId = (context as BaseActivity).showLoading(msg, false, false)
            } else {
                (context as BaseActivity).dismissLoadingByToken(loadingDialogId)
            }
        }
    }

    fun getComicBuyReportData(comicId: Long): ComicBuyReportData? {
        return payLayerCreator.getReportData(comicId)
    }

    fun getComicLayerTypePresent(): IComicPayLayerApi? {
        return comicLayerApi
    }

    private fun handleLayerData(layerData: LayerData?) {
        LogUtil.d(TAG, "layerData?.currentLayerType ${layerData?.payPopupType}")
        // Matching comic id and popup type reuses the current listener. Type 1 creates an
        // ahead-read listener and type 2 a lock listener. Other types leave whatever listener
        // exists, and that listener still has its dialog shown below.
        if (!freeReadListener.isSameFreeReadListener(layerData)) {
            layerData?.apply {
                //处于抢先看和跟上更新状态
                if (this.payPopupType == 1) {
                    freeReadListener =
                        AheadReadLayerListener(this.payPopupType, this.payTopicId)
                    //处于锁定状态
                } else if (this.payPopupType == 2) {
                    freeReadListener =
                        LockReadLayerListener(this.payPopupType, this.payTopicId)
                }
            }
        }
        freeReadListener?.showPayDialog()
    }

    /**
     * Dismisses before clearing, so the pay service is told to showPayLayer before the reference
     * is dropped.
     */
    private fun releaseFreeReadListener() {
        freeReadListener?.apply {
            dismissPayDialog()
            freeReadListener = null
        }
    }

    /**
     * Compares nullable values. Example: a listener for comic 42, type 1, matches layer data 42/1,
     * while a null listener never matches non-null layer data.
     */
    private fun FreeReadListener?.isSameFreeReadListener(layerData: LayerData?): Boolean {
        return this?.comicId == layerData?.payTopicId && this?.layerType == layerData?.payPopupType
    }

    /**
     * 清掉广告付费状态
     */
    private fun clearAdPaidState() {
        ReadComicModel.clearsAdPaid()
    }

    /**
     * Only the isAbroad build reacts, and only to ADD. The flag is set and consumed at once, so
     * the reload is posted immediately rather than on resume.
     */
    override fun onChange(action: KKAccountAction) {
        if (BuildConfigServiceUtil.isAbroad() && action == KKAccountAction.ADD) {
            //用户登录后重新刷新
            pendingRefresh = true
            reloadIfPending()
        }
    }

    /**
     * Plain integer equality, used for the begin and end position checks.
     */
    private fun Int.isSameValue(value: Int): Boolean {
        return this == value
    }

    companion object {
        private const val TAG = "PayLayerController"
    }
}
