/*
 * Handles an interactive vote on a ranking: a logged-in user's request posts the vote, while a
 * guest is sent to login instead. On a successful vote the controller shows a layer, records a
 * hit-success event and broadcasts the new counts on the default EventBus. A refused vote shows
 * the server's reason as a toast. The layer is created on first use and reused, and this class
 * acts as its listener.
 */
package com.cyvetec.comic.business.contribution.interactive

import android.app.Activity
import android.content.Context
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.contribution.interactive.layer.BriefHitChartsLayer
import com.cyvetec.comic.business.contribution.interactive.layer.IBriefHitChartsLayerListener
import com.cyvetec.comic.business.contribution.rec.event.InteractiveActionEvent
import com.cyvetec.comic.business.contribution.rec.model.InteractiveResModel
import com.cyvetec.comic.rest.model.API.contribution.InteractiveLayerResponse
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.util.NetUtil
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.net.BizAPIRestClient
import com.cyvetec.track.entity.HitSuccessModel
import org.greenrobot.eventbus.EventBus

class HitChartsController(context: Context, param: InteractiveParam) : InteractiveController(context, param), IBriefHitChartsLayerListener {

    private var hitChartsLayer: BriefHitChartsLayer? = null

    companion object {}

    override fun request(userId: String?, triggerPage: String?) {
        // A missing account provider counts as logged out. The login launch carries userId and
        // triggerPage, and nothing in this method sends the vote after login.
        if (ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)?.isLoggedIn() ?: false) {
            fetchVote()
        } else {
            val operation = ARouter.getInstance().navigation(IKKAccountOperation::class.java)
            if (operation != null) {
                operation!!.launchLogin(Global.getContext() as Context, LaunchLogin.create(true).setUserId(userId).triggerPage(triggerPage))
            }
        }
    }

    private fun fetchVote() {
        param?.run {
            // 4 is passed to postRankingData as it stands; a null param sends no request.
            BizAPIRestClient.postRankingData(this!!.activityId, 4, this!!.timestamp)
                    .enqueueWith(object : UiCallBack<InteractiveLayerResponse> {
                        override fun onSuccessful(response: InteractiveLayerResponse) {
                            // When voteStatus is false, the vote was refused; only then is
                            // response.reason shown, with duration 0 passed to KKToast.
                            if (response.voteStatus) {
                                showLayer()
                                HitSuccessModel.create()
                                        .topicId(this@run.timestamp)
                                        .triggerPage(this@run.sourceId)
                                        .track()
                                this@run?.let {
                                    // The event carries the param's position and timestamp, plus
                                    // the vote and voter counts from the response.
                                    EventBus.getDefault().post(InteractiveActionEvent(
                                            it.position,
                                            InteractiveResModel(
                                                    it.timestamp,
                                                    response.voteCnt,
                                                    response.voteUserCnt)
                                    ))
                                }
                            } else {
                                KKToast.makeText(response.reason, 0).show()
                            }
                        }

                        // Network failures are silent: no layer, toast, event or tracking.
                        override fun onFailure(e: NetException) {
                        }
                    }, NetUtil.findUiContext(context))
        }
    }

    private fun showLayer() {
        // The layer is built once and then reused. context must be an Activity, or the cast throws
        // ClassCastException.
        if (hitChartsLayer == null) {
            hitChartsLayer = BriefHitChartsLayer.create(context as Activity, this)
        }
        hitChartsLayer?.show(context as Activity)
    }

    /**
     * Layer callbacks do nothing here.
     */
    override fun onDismiss() {

    }

    override fun onClose() {

    }

}
