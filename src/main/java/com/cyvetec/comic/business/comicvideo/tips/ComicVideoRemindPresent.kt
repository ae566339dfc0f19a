/*
 * Asks the server which operation reminder to show on a page and passes a valid one to the bound
 * view. The response type decides whether it is handled as a comic video reminder or a pay
 * activity reminder. loadOperationRemind gates and sends the request, then one of the two handlers
 * checks the payload before calling IComicVideoRemind. The report methods send requests without
 * handling any result.
 */
package com.cyvetec.comic.business.comicvideo.tips

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.library.history.API.CloseParam
import com.cyvetec.comic.library.history.API.ComicHistoryInterface
import com.cyvetec.comic.library.history.API.ComicVideoRemindResponse
import com.cyvetec.comic.library.history.API.OperationRemindResponse
import com.cyvetec.comic.library.history.API.PayActivityResponse
import com.cyvetec.comic.library.history.account.AccountDataProvider
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindV
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.common.buildconfig.IBuildConfigService
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException

class ComicVideoRemindPresent : BasePresent() {
    companion object {
        private const val TYPE_COMIC_VIDEO = 1
        private const val TYPE_PAY_ACTIVITY = 2
    }

    /**
     * The view that receives reminders; while it is null, valid reminders are dropped without any
     * log line.
     */
    @BindV
    var comicVideoRemind: IComicVideoRemind? = null

    fun loadOperationRemind(pageSource: Int) {
        // Guests send no request, and debug builds are skipped next, so reminders load only for
        // logged-in users on non-debug builds.
        val username = AccountDataProvider.isLoggedIn()
        if (!username) return
        ARouter.getInstance().navigation(IBuildConfigService::class.java).let {
            if (it != null && it.isDebugBuild()) {
                return
            }
        }
        ComicHistoryInterface.getApi().getOperationRemind(pageSource)
            .enqueueOn(mvpView.getUiContext(), object : UiCallBack<OperationRemindResponse> {
                override fun onSuccessful(response: OperationRemindResponse) {
                    // Any other type value is ignored. Network failures below are ignored as well.
                    when (response.type) {
                        TYPE_COMIC_VIDEO -> {
                            response.videoInfo?.pageSource = pageSource
                            handleComicVideoRemind(response.videoInfo)
                        }

                        TYPE_PAY_ACTIVITY -> {
                            handlePayActivityRemind(response.payActivity)
                        }
                    }
                }

                override fun onFailure(e: NetException) {

                }
            })
    }

    private fun handleComicVideoRemind(videoInfo: ComicVideoRemindResponse?) {
        // A null payload and one flagged isIllegal end the same way: one log line and no call on
        // the view.
        videoInfo?.let {
            if (it.isIllegal) {
                LogUtil.logTagged("ComicVideoRemind", "video info is illegal")
                return
            }
            it.pageSource = 3
            it.from = 4
            comicVideoRemind?.onComicVideoRemind(it)
            return
        }
        LogUtil.logTagged("ComicVideoRemind", "video info is illegal")
    }

    private fun handlePayActivityRemind(activityRemind: PayActivityResponse?) {
        // Applies the same checks as the video branch: null payloads and those where isIllegal()
        // is true are logged and not shown.
        activityRemind?.let {
            if (it.isIllegal()) {
                LogUtil.logTagged("ComicVideoRemind", "pay activity is illegal")
                return
            }
            comicVideoRemind?.onPayActivityRemind(it)
            return
        }
        LogUtil.logTagged("ComicVideoRemind", "pay activity is illegal")
    }

    fun reportComicVideoRemind(pageSource: Int?, compilationIds: String) {
        // A null page source sends no report.
        pageSource ?: return
        ComicHistoryInterface.getApi().reportComicVideoRemind(pageSource, compilationIds)
            .enqueueAndForget()
    }

    fun reportOperationClose(closeParam: CloseParam) {
        ComicHistoryInterface.getApi().apply {
            // A null ids value is sent as an empty string.
            reportOperationClose(
                closeParam.pageSource,
                closeParam.activityType,
                closeParam.activityId,
                closeParam.ids ?: ""
            ).enqueueAndForget()
        }
    }
}
