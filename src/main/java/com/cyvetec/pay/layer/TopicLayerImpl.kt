/*
 * Drives the topic pay layer. show reads a Bundle into one shared TopicLayerData and loads pay
 * data through TopicLayerRepo. The result either shows the batch layer via BaseTopicLayerManager
 * or falls back to the none-buy dialog. EventBus events close the layer after a pay succeeds or
 * fails, and mark it for reload after recharges; that reload runs on the activity's next resume.
 * Destroying the activity hides the layer and drops the activity and data references.
 */
package com.cyvetec.pay.layer

import android.content.Context
import android.os.Bundle
import com.cyvetec.comic.librarybusinesscomicbase.VipRechargeSucceedEvent
import com.cyvetec.library.arch.action.AbsArchLifecycle
import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseArchActivity
import com.cyvetec.library.base.listener.IErrorException
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.pay.comic.consume.present.ComicPayManager
import com.cyvetec.pay.comic.event.ComicPaySucceedEvent
import com.cyvetec.pay.comic.event.PayComicFailedEvent
import com.cyvetec.pay.comic.event.RechargeKkbSucceedEvent
import com.cyvetec.pay.comic.layer.consume.model.ComicPayLayerResponse
import com.cyvetec.pay.comic.layer.consume.model.NewBatchPayItem
import com.cyvetec.pay.comic.layer.consume.model.NewComicPayInfo
import com.cyvetec.pay.layer.data.TopicLayerData
import com.cyvetec.pay.layer.data.TopicLayerRepo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopicLayerImpl : PayLayer {
    private val repo : TopicLayerRepo by lazy {
        TopicLayerRepo()
    }

    private var topicLayerData : TopicLayerData? = null

    /**
     * Recharge events set this, and any finished load clears it, whether it succeeds or fails.
     */
    private var needRefresh = false

    private var activity : BaseArchActivity? = null

    override fun init(context: Context?) {
    }

    override fun show(context: Context?, bundle: Bundle?) {
        if (!parseArguments(context, bundle)) {
            ErrorReporter.getInstance().handle(IllegalArgumentException("TopicLayerImpl: param is error!"))
            return
        }
        // In the default state no request is made: any shown layer is hidden and the dialog is
        // shown instead.
        if (topicLayerData?.isDefaultState == true) {
            hideLayer()
            ComicPayManager.showNoneComicBuyDialog(activity)
            return
        }
        // The observer ties the reload to resume and the cleanup to destroy of the activity that
        // showed the layer.
        activity?.registerArchLifeCycle(object : AbsArchLifecycle() {

            override fun onDestroy() {
                super.onDestroy()
                releaseState()
            }

            override fun onResume() {
                super.onResume()
                refreshIfNeeded()
            }
        })
        requestPayData()

    }

    override fun dismiss() : Boolean {
        return BaseTopicLayerManager.dismiss(topicLayerData)
    }


    private fun requestPayData() {
        repo.loadData(activity, topicLayerData, object : IDataResult<ComicPayLayerResponse> {
            override fun onDataFailed(errorException: IErrorException) {
                needRefresh = false
                handleLoadError(errorException)
            }

            override fun onDataSucceed(data: ComicPayLayerResponse) {
                needRefresh = false
                handleResponse(data)
            }
        })
    }


    /**
     * Returns false without touching state when context or bundle is null, or when the context
     * does not resolve to a BaseArchActivity. An existing TopicLayerData is reused and
     * overwritten, so repeated show calls update the same object. Missing keys default to 0.
     */
    private fun parseArguments(context: Context?, bundle: Bundle?) : Boolean {
        if (context == null || bundle == null) {
            return false
        }
        val act = ActivityUtils.getActivity(context)
        if (act !is BaseArchActivity) {
            return false
        }
        activity = act
        if (topicLayerData ==  null) {
            topicLayerData = TopicLayerData()
        }
        topicLayerData?.activity = activity
        topicLayerData?.topicId = bundle.getLong("topicId", 0)
        val i = bundle.getInt("seasonIndex", 0)
        // Negative indexes are clamped: -1 becomes 0, while 3 stays 3.
        topicLayerData?.season = if (i < 0) 0 else i
        topicLayerData?.state = bundle.getInt("buttonStatus", 0)
        return true
    }

    private fun handleLoadError(e: IErrorException) {
        // Error code 30014 gets the none-buy dialog and every other error gets a toast; both paths
        // hide the layer.
        if (e.getErrorCode() == 30014) {
            ComicPayManager.showNoneComicBuyDialog(activity)
            hideLayer()
            return
        }
        KKToast.makeTextWithStringAndDuration("网络异常，请稍后再试").show()
        hideLayer()
    }

    private fun handleResponse(response: ComicPayLayerResponse) {
        // A response without commonPayLayerResponse ends here, with nothing shown or hidden.
        val commonPayLayerResponse = response.commonPayLayerResponse ?: return
        if (!hasPayableItem(commonPayLayerResponse)) {
            ComicPayManager.showNoneComicBuyDialog(activity)
            hideLayer()
            return
        }
        repo.loadTrackData(topicLayerData)
        // payInfo is stored on the shared data before the layer is created or refreshed from it.
        topicLayerData?.payInfo = commonPayLayerResponse
        BaseTopicLayerManager.showOrRefreshBatchLayer(topicLayerData)
    }


    private fun hasPayableItem(info: NewComicPayInfo) : Boolean {
        val batchPayList = info.batchPayList
        // Only the first item that is not temporarily excluded is checked. For [excluded,
        // batchCount 0, batchCount 5] the result is false. A null or empty list also gives false.
        val batchPayItem : NewBatchPayItem? = batchPayList?.firstOrNull { item -> !item.isExcludeTemporary() }
        return batchPayItem != null && batchPayItem.batchCount != 0
    }

    private fun refreshIfNeeded() {
        if (needRefresh) {
            requestPayData()
        }
    }

    private fun releaseState() {
        // The hide runs before the references are cleared, because it needs the data's activity to
        // find the content view.
        hideLayer()
        activity = null
        topicLayerData?.activity = activity
        topicLayerData = null
    }

    private fun hideLayer() {
        BaseTopicLayerManager.hide(topicLayerData)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleComicPaySucceedEvent(event : PayComicFailedEvent) {
        hideLayer()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleComicPaySucceedEvent(event : ComicPaySucceedEvent) {
        hideLayer()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVipRechargeSuccessEvent(event : VipRechargeSucceedEvent) {
        needRefresh = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRechargeSuccessEvent(event : RechargeKkbSucceedEvent) {
        needRefresh = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePayLayerStatusHidedEvent(event : PayLayerStatusHidedEvent) {
        hideLayer()
    }

    constructor() {
        EventBus.getDefault().register(this)
    }
}
