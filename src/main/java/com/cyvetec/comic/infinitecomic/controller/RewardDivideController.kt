/*
 * Shows a reward-divide toast on the comic page at most once per controller lifetime. The first
 * CURRENT_COMIC data change starts a five-second delayed message, and handleMessage turns that
 * message into a network fetch. A successful response with a title is shown as a toast and then
 * confirmed through the repository. The started flag is true only between onStart and onStop, and
 * isValid reports it. Both hooks hide any open toast, and onDestroy also drops a delayed message
 * that is still pending.
 */
package com.cyvetec.comic.infinitecomic.controller

import android.content.Context
import android.os.Message
import com.cyvetec.comic.business.reward.divide.IRewardDivideToastRepo
import com.cyvetec.comic.business.reward.divide.RewardDivideToastRepo
import com.cyvetec.comic.business.reward.divide.view.IRewardDivideToastView
import com.cyvetec.comic.business.reward.divide.view.RewardDivideToastView
import com.cyvetec.comic.infinitecomic.controller.access.ComicDetailFeatureAccess
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent
import com.cyvetec.comic.rest.model.RewardDivideMsgResponse
import com.cyvetec.library.base.utils.NoLeakHandler
import com.cyvetec.library.base.utils.NoLeakHandlerInterface
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException

/**
 * 分成消息toast控制器
 */
class RewardDivideController(context: Context): BaseComicDetailController(context), NoLeakHandlerInterface {

    private val toastMessageId = 1
    private val toastDelayMillis = 5000L
    private var toastRepo: IRewardDivideToastRepo = RewardDivideToastRepo()
    private var toastHandler: NoLeakHandler? = null
    private var toastView: IRewardDivideToastView? = null
    private var started: Boolean = false

    override fun onStart() {
        super.onStart()
        started = true
    }

    override fun onStop() {
        super.onStop()
        toastView?.hide()
        started = false
    }

    override fun onDestroy() {
        super.onDestroy()
        toastView?.hide()
        toastHandler?.removeCallbacksAndMessages(null)
    }

    override fun handleDataChanged(event: DataChangedEvent?) {
        super.handleDataChanged(event)
        when (event?.type) {
            DataChangedEvent.Type.CURRENT_COMIC -> scheduleToast()
            else -> {}
        }
    }

    /**
     * 切换漫画后延迟请求分成消息
     */
    private fun scheduleToast() {
        // The handler is created only once, so only the first comic switch schedules a fetch;
        // later CURRENT_COMIC events find it non-null and send nothing.
        if (toastHandler == null) {
            toastHandler = NoLeakHandler(this)
            toastHandler?.sendEmptyMessageDelayed(toastMessageId, toastDelayMillis)
        }
    }

    /**
     * 请求分成消息
     */
    private fun requestRewardDivide() {
        (featureAccess as ComicDetailFeatureAccess).mvpActivity?.let {
            // When there is no current comic detail, 0L is sent as the comic id; a failed request
            // is ignored, so no toast appears.
            toastRepo.fetchDivideMessage(it, dataProvider.topicId, 3, dataProvider.currentComicDetail?.comicId ?: 0L, object : UiCallBack<RewardDivideMsgResponse> {
                override fun onSuccessful(response: RewardDivideMsgResponse) {
                    showToast(response)
                }
                override fun onFailure(e: NetException) {
                }
            })
        }
    }

    /**
     * 显示分成消息
     */
    private fun showToast(response: RewardDivideMsgResponse) {
        // A null or blank title stops here, so nothing is shown and nothing is confirmed.
        if (response.title.isNullOrBlank()) return
        (featureAccess as ComicDetailFeatureAccess).mvpActivity?.let {
            toastView = RewardDivideToastView.show(it, response, "ComicPage", dataProvider.topicId)
            // Confirmation runs only after the view has been shown, and neither happens when
            // mvpActivity is null.
            toastRepo.confirmDivideToast(response.bizType, response.subType, response.id)
        }
    }

    override fun isValid(): Boolean = started

    override fun handleMessage(msg: Message?) {
        if (msg?.what == toastMessageId) {
            requestRewardDivide()
        }
    }
}
