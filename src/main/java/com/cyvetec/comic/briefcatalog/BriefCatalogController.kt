/*
 * Controls a brief comic catalog popup for one topic, and is registered on EventBus as soon as it
 * is built. A caller binds a topic, then show() reads the local read history, creates a
 * season-style or plain view on first use (picked by an A/B switch), and displays it. Catalog data
 * is loaded only on retry, refresh or bus events: coupon info and the topic catalog are fetched
 * together, and the result goes to the view on the main thread. The view calls back through
 * BriefCatalogListener and reads the current and last-read comic from here. unregister() stops
 * event delivery.
 */
package com.cyvetec.comic.briefcatalog

import android.app.Activity
import android.content.Context
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.event.CouponPushStatusChangeEvent
import com.cyvetec.comic.event.ReadComicEvent
import com.cyvetec.comic.event.ReadComicTrackEvent
import com.cyvetec.comic.launch.LaunchComicDetail
import com.cyvetec.comic.library.comichistory.api.provider.external.IKKComicHistoryService
import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel
import com.cyvetec.comic.library.history.event.ReplaceTopicHistoryModelEvent
import com.cyvetec.comic.rest.model.API.RankListResponse
import com.cyvetec.comic.topic.ToastEvent
import com.cyvetec.comic.topicnew.abtest.TopicAbTest
import com.cyvetec.comic.topictest.event.TopicChangeEvent
import com.cyvetec.library.businessbase.ui.BaseActivity
import com.cyvetec.library.businessbase.util.NetUtil
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.net.BizAPIRestClient
import com.cyvetec.pay.comic.event.ComicPaySucceedEvent
import com.cyvetec.pay.comic.waitcoupon.WaitCouponAcceleratedEvent
import com.cyvetec.pay.model.BriefCatalogInfo
import com.cyvetec.pay.model.CatalogCouponInfo
import com.cyvetec.pay.net.PayInterface
import com.cyvetec.pay.topic.event.TopicCatalogCouponEvent
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * [功能说明]
 *  精简目录对外交互控制
 *
 * 调用步骤
 * 1：1.构造{BriefCatalogController}
 * 2：2.{BriefCatalogController#bindTopic(Long)}
 * 3：3.{BriefCatalogController#setItemClickListener(ICatalogItemClickListener)}
 * 4：4.{BriefCatalogController#show()}
 * 5：其他按照需求来
 * 注意：这里需要给{catalogView}赋值，并确认是{BriefCatalogView}还是{BriefCatalogSeasonView}子类
 */
class BriefCatalogController(
    private val activity: Activity?,
    val sourceType: Int
) : BriefCatalogListener {
    /**
     * 漫画目录视图接口
     */
    var catalogView: IBriefCatalogView? = null
        /**
         * Stays null until the first show(); refreshIfVisible() treats null as "no view yet" and
         * skips reloading.
         */
        private set
    /**
     * 主题ID
     */
    var topicId: Long = 0L
        /**
         * Defaults to 0 until bindTopic() is called, and every network load and history query uses
         * whatever value is set at that moment.
         */
        private set
    /**
     * 目录状态改变回调
     */
    private var statusChangeListener: ICatalogStatusChangeListener? = null
    /**
     * 目录点击回调
     */
    private var itemClickListener: ICatalogItemClickListener? = null
    /**
     * 触发页
     */
    var triggerPage: String = "无"
        private set
    /**
     * 当前漫画id
     */
    private var comicId: Long = -1
    /**
     * 当前已读取到最新一话的id
     */
    private var continueReadComicId: Long = -1
    /**
     * 是否达读20%
     */
    private var readRateReached = true
    /**
     * 漫画顺序
     */
    private var comicOrder = -1

    init {
        // Registration happens at construction, so events can arrive before bindTopic();
        // unregister() is the only place that undoes it.
        EventBus.getDefault().register(this)
    }

    /**
     * 绑定主题
     *
     * @param topicId 主题id
     * @param triggerPage 触发页
     * @return (this)
     */
    fun bindTopic(
        topicId: Long,
        triggerPage: String
    ): BriefCatalogController {
        // Only stores values; nothing is loaded until show(), a retry or a refresh runs.
        this.topicId = topicId
        this.triggerPage = triggerPage
        return this
    }

    /**
     * 设置目录点击回调
     *
     * @param listener 目录点击回调
     */
    fun setItemClickListener(listener: ICatalogItemClickListener?) {
        this.itemClickListener = listener
    }

    /**
     * 展示
     */
    fun show() {
        // With no activity, show() does nothing, and the status listener is not told anything.
        activity ?: return
        // History is read before the view is created or shown, so the last-read id is already
        // current when the view asks for it.
        loadReadHistory()
        // The view is created once and reused by later show()/hide() cycles.
        if (catalogView == null) {
            catalogView = createCatalogView(activity, this)
        }
        if (sourceType == 2) {
            ReadComicTrackEvent(103)
                .unregister()
        }
        catalogView?.show(activity)//显示目录
        // Status 0 marks the catalog as shown; hide() reports 1.
        statusChangeListener?.onStatusChanged(0)//目录显示
    }

    /**
     * 创建书籍目录容器（UI）
     *
     * @param context 上下文
     * @param listener 书籍目录事件回调
     * @return 书籍目录容器
     */
    private fun createCatalogView(context: Context, listener: BriefCatalogListener): IBriefCatalogView {
        // The season-style view is used only while the season A/B test is enabled; otherwise the
        // plain view is used.
        if (TopicAbTest.isSeasonTestEnabled()) {
            return BriefCatalogSeasonView.create(context, listener)
        }
        return BriefCatalogView.create(context, listener)
    }

    /**
     * 隐藏
     */
    fun hide() {
        activity ?: return
        // The listener is told before the view is dismissed.
        statusChangeListener?.onStatusChanged(1)//目录隐藏
        catalogView?.dismiss(activity)
        if (sourceType == 2) {
            ReadComicTrackEvent(104).unregister()
        }
    }

    /**
     * 取消事件订阅
     */
    fun unregister() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * 隐藏目录
     */
    override fun onHideCatalog() {
        hide()
    }

    /**
     * 刷新重试
     */
    override fun onRetry() {
        loadNetData(false)
    }

    /**
     * 加载网络数据
     */
    private fun loadNetData(refresh: Boolean) {
        // After 5 seconds, or on any error, the coupon request falls back to an empty
        // CatalogCouponInfo, so the zip below still gets a value.
        val rxBus = PayInterface.inst.getCatalogCouponInfo(topicId)
            .timeout(5L, TimeUnit.SECONDS)
            .onErrorReturn(Function {
                CatalogCouponInfo()
            })
        // Requests the catalog in the sort order stored under the topic id's string form; a failed
        // call becomes an empty BriefCatalogResponse.
        val rxExpendedTopic = BizAPIRestClient
            .getTopicCatalog(
                topicId,
                BriefCatalogSortSpUtil.getSortType(topicId.toString()),
                1
            )
            .onErrorReturn(Function {
                BriefCatalogResponse()
            })
        // zip emits once both sources emit, and the fallbacks mean that one failed request does
        // not stop the other result from showing.
        Observable
            .zip(rxBus, rxExpendedTopic, BiFunction<CatalogCouponInfo, BriefCatalogResponse, BriefCatalogInfo> {
                    bus, expended -> BriefCatalogInfo(expended, bus)
            })
            .subscribeOn(Schedulers.io())
            .compose((activity as? BaseActivity)?.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                val catalog = it.catalogResponse
                val couponInfo = it.couponInfo
                catalog?.setFrom(sourceType)
                catalog?.emptyText = triggerPage
                // The last-read id is updated before the view gets the catalog, so
                // getLastReadComicId() matches the data being shown.
                updateContinueReadComic(catalog)
                // Overwrites the server sort with the locally stored one, the same value used for
                // the request.
                catalog?.sort = BriefCatalogSortSpUtil.getSortType(topicId.toString())
                catalogView?.showCatalog(refresh, catalog, couponInfo)
            })
    }

    companion object {}

    /**
     * 更新最新一话
     */
    private fun updateContinueReadComic(response: BriefCatalogResponse?) {
        // A null response leaves continueReadComicId unchanged.
        response ?: return
        val newContinueReadComicId = response.continueReadComicId
        // 续读的漫画已读且尚未记录时，记录其id
        if (response.hasReadComic(newContinueReadComicId) && continueReadComicId <= 0) {
            continueReadComicId = newContinueReadComicId
        }
        // 续读的漫画未读且与已记录的id一致时，重置为 -1
        if (!response.hasReadComic(newContinueReadComicId) && continueReadComicId == newContinueReadComicId) {
            continueReadComicId = -1
        }
    }

    /**
     * 加载排行榜
     */
    override fun onLoadRankList(rankSize: Int) {
        loadRankList(rankSize)
    }

    /**
     * 刷新
     */
    override fun onRefresh() {
        loadNetData(true)
    }

    fun setComicId(comicId: Long){
        this.comicId = comicId
    }

    override fun getCurrentComicId(): Long = comicId

    override fun getLastReadComicId(): Long = continueReadComicId

    fun setComicOrder(order: Int) {
        if (sourceType == 2)  {
            comicOrder = order
        }
    }

    override fun getCurrentComicOrder(): Int {
        return comicOrder
    }

    /**
     * 加载排行榜
     *
     * @param rankSize 排行榜大小
     */
    private fun loadRankList(rankSize: Int) {
        // Both outcomes call showTopics, so on failure the view gets an empty list instead of
        // waiting for one.
        BizAPIRestClient.getRankList(rankSize, 0L, 10)
            .enqueueWith(object : UiCallBack<RankListResponse> {
                override fun onSuccessful(rankListResponse: RankListResponse) {
                    catalogView?.showTopics(rankListResponse.topics)
                }

                override fun onFailure(e: NetException) {
                    catalogView?.showTopics(emptyList())
                }
            }, NetUtil.findUiContext(activity))
    }

    /**
     * 接收通知 目录刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBriefCatalogRefresh(event: BriefCatalogRefreshEvent?) {
        refreshIfVisible()
    }

    /**
     * 阅读漫画后
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReadComicEvent(event: ReadComicEvent?) {
        refreshIfVisible()
    }

    /**
     * 接收通知 提示信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun ticketToastShowOnce(showEvent: ToastEvent) {
        val action = showEvent.action
        val isWaitCouponToast = showEvent.toastType
        // Action 0 shows the coupon toast and action 1 shows loading; any other action is ignored.
        when (action) {
            0 -> catalogView?.showCoupon(isWaitCouponToast, showEvent.toastMessage)
            1 -> catalogView?.showLoading()
            else -> {}
        }
    }

    /**
     * 刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onComicPaySucceedEvent(event: ComicPaySucceedEvent?) {
        refreshIfVisible()
    }

    /**
     * 刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWaitCouponAcceleratedEvent(event: WaitCouponAcceleratedEvent?) {
        refreshIfVisible()
    }

    /**
     * 刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWaitCouponAcceleratedEvent(event: CouponPushStatusChangeEvent?) {
        event ?: return
        // Reloads only when the push status event reports enabled; a disabled or null event
        // changes nothing.
        if (event.isEnabled()) {
            refreshIfVisible()
        }
    }

    /**
     * 刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTopicCatalogCouponEvent(event: TopicCatalogCouponEvent?) {
        refreshIfVisible()
    }

    /**
     * 刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTopicEvent(event: TopicChangeEvent?) {
        event ?: return
        refreshIfVisible()
    }

    /**
     * 接收通知 切换漫画
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchComic(event: BriefCatalogSwitchComicEvent?) {
        event ?: return
        // Type 1 opens the comic detail page, type 2 closes the catalog and passes the comic id to
        // the item click listener, and any other type is ignored.
        if (event.getSwitchType() == 1) {
            LaunchComicDetail.forComicId(event.getComicId())
                .setTargetUrl(event.getComicTitle())
                .launch(activity)
        } else if (event.getSwitchType() == 2) {
            hide()
            ReadComicTrackEvent(104).unregister()
            itemClickListener?.onCatalogItemClick(event.getComicId())
        }
    }

    /**
     * 阅读历史更新后同步当前漫画
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTopicHistoryModel(event: ReplaceTopicHistoryModelEvent) {
        val historyInfoModel = event.model ?: return
        // Ignores history for other topics and for comics read less than 20%, the same threshold
        // loadReadHistory() uses.
        if (topicId != historyInfoModel.topicId || historyInfoModel.comicReadRate < 20) {
            return
        }

        continueReadComicId = historyInfoModel.comicId

        comicId = historyInfoModel.comicId
        // Ends any loading state that a ToastEvent with action 1 may have started.
        catalogView?.hideLoading()
    }

    /**
     * 加载阅读历史
     */
    private fun loadReadHistory() {
        // If the history service cannot be found or has no record for this topic, the method
        // returns and earlier values stay as they were.
        val service = ARouter.getInstance().navigation(IKKComicHistoryService::class.java)
        val model: TopicHistoryInfoModel = service?.queryTopicHistory(topicId) ?: return
        readRateReached = model.comicReadRate >= 20
        if (readRateReached) {
            continueReadComicId = model.comicId
        }
    }

    /**
     * 刷新
     */
    private fun refreshIfVisible() {
        // catalogView stays set after hide(), so these events reload data whenever a view has been
        // created and the activity is not finishing.
        if (activity == null || activity.isFinishing || catalogView == null) {
            return
        }
        loadNetData(false)
    }

    fun isCatalogAtStart(): Boolean {
        // Returns false when no view has been created yet.
        val view = catalogView ?: return false
        return view.getCurrentPosition() == 0
    }
}

/**
 * 切换排序方式并保存
 */
fun BriefCatalogResponse?.saveSortOrder() {
    // Flips the sort: 0 makes isReverseOrder true, so sort becomes 1, and 1 (or any non-zero
    // value) becomes 0.
    this?.let {
        it.sort = if (it.isReverseOrder) 1 else 0
    }
    this?.let {
        val sort = this.sort
        // Saves the new sort under the topic id's string form; loadNetData() reads it from there
        // for the next request.
        BriefCatalogSortSpUtil.setSortType(it.topicId.toString(), sort)
    }
}
