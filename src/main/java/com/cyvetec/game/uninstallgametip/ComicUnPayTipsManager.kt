/*
 * Shows a task-center toast for a comic when the pay layer provider allows it, after fetching the
 * toast content from the server. requestUnPayTips runs the checks, sets displaying, and after a
 * 500 ms delay requests the toast data. On success, showToast validates that data and the current
 * top activity, then shows a KKToast with an action button. The shared displaying flag rejects new
 * requests while one is pending or shown. It is cleared on network failure, invalid data, an
 * unusable top activity, or toast dismissal.
 */
package com.cyvetec.game.uninstallgametip

import android.app.Activity
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.comic.infinite.net.DordeRoInfiniteAPIRestClient
import com.cyvetec.comic.infinitecomic.view.ComicInfiniteActivity
import com.cyvetec.comic.rest.model.API.ComicDetailResponse
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.util.NetUtil
import com.cyvetec.library.common.buildconfig.IBuildConfigService
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.navigation.action.INavAction
import com.cyvetec.pay.comic.api.IComicLayerProvider

object ComicUnPayTipsManager {
    /**
     * 当前是否正在展示中
     */
    @Volatile
    var displaying = false

    /**
     * 请求服务端展示浮窗
     */
    @JvmStatic
    fun requestUnPayTips(activity: Activity?, response: ComicDetailResponse?) {
        response ?: return
        if (displaying) {
            LogUtils.info("ComicUnPayRecorder", "处于展示进程中， 不进行下一步")
            return
        }
        // The elvis return inside the argument ends the request when activity is null. A missing
        // provider counts as not showable.
        val canShowCoupon = ARouter.getInstance().navigation(IComicLayerProvider::class.java)?.canShow(activity ?: return) ?: false
        val isDebugMode = ARouter.getInstance().navigation(IBuildConfigService::class.java)?.isDebugBuild() ?: false
        // Debug builds never show the tip, whatever the provider says.
        if (isDebugMode || !canShowCoupon) {
            return
        }
        // Set before posting, so calls made during the delay and the network round trip are
        // rejected by the check above.
        displaying = true
        LogUtils.info("ComicUnPayRecorder", "付费弹窗在，开始进行下一步")
        ThreadPoolUtils.postDelayed(Runnable {
            DordeRoInfiniteAPIRestClient.fetchTaskCenterToast(response.comicId, response.topicId).setSilent(true)
                .enqueueWith(object : UiCallBack<ComicUnPayToastInfo> {
                    override fun onSuccessful(toastInfo: ComicUnPayToastInfo) {
                        LogUtils.info("ComicUnPayRecorder", "服务端返回成功，开始进行下一步")
                        showToast(toastInfo, response)
                    }

                    override fun onFailure(e: NetException) {
                        // Cleared here so a later request can start again.
                        displaying = false
                        LogUtils.info("ComicUnPayRecorder", "服务端返回失败， 停止")
                    }
                }, NetUtil.findUiContext(null))
        }.let { it }, 500)
    }

    /**
     * 展示
     */
    fun showToast(response: ComicUnPayToastInfo, comicDetailResponse: ComicDetailResponse) {
        if (!response.isValid()) {
            LogUtils.info("ComicUnPayRecorder", "服务端返回数据异常，停止！")
            displaying = false
            return
        }
        // The toast attaches to whatever activity is on top when the response arrives, not to the
        // activity passed to requestUnPayTips.
        val activity = ActivityRecordMgr.getInstance().getTopActivity()
        // The class comparison is exact, so subclasses of ComicInfiniteActivity are not excluded
        // by this check.
        if (activity == null || ActivityUtils.isActivityInvalid(activity) || activity.javaClass == ComicInfiniteActivity::class.java) {
            LogUtils.info("ComicUnPayRecorder", "当前页面异常， 停止！")
            displaying = false
            return
        }
        // Exposure is recorded before the toast is shown.
        trackToastExposure(response, comicDetailResponse)
        KKToast.makeActivityText(activity, response.toastText).setActionListener(response.buttonText) {
            NavActionHandler.Builder(
                Global.getContext(), response.actionInfo as INavAction
            ).execute()
            LogUtils.info("ComicUnPayRecorder", "点击toast， 跳转")
            trackToastClick(response, comicDetailResponse)
        }.setShowCloseButton(true).addDismissListener {
            LogUtils.info("ComicUnPayRecorder", "toast消失")
            displaying = false
        }.show()
    }

    /**
     * The click and exposure events share PageName and ComicName; only the click adds ClkType.
     */
    private fun trackToastClick(response: ComicUnPayToastInfo, comicDetail: ComicDetailResponse) {
        KKTracker.with(TrackContext()).eventName("TaskCenterToastClick").addParam("PageName", response.toastType)
            .addParam("ComicName", comicDetail.topicName).addParam("ClkType", "点击跳转").toSensor(true).track()
    }

    private fun trackToastExposure(response: ComicUnPayToastInfo, comicDetail: ComicDetailResponse) {
        KKTracker.with(TrackContext()).eventName("TaskCenterToastExposure").addParam("PageName", response.toastType)
            .addParam("ComicName", comicDetail.topicName).toSensor(true).track()
    }
}
