/*
 * Network gate for start and resume. On Wi-Fi the request passes straight on; on mobile data it
 * passes directly or after a confirmation dialog; with neither, the task is moved to a no-network
 * status and the chain stops. The dialog path is asynchronous: chain.proceed is called later from
 * a button handler, not from intercept.
 */
package com.cyvetec.library.downloader.interceptor

import android.view.View
import com.cyvetec.library.base.inteceptor.Chain
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.NetworkUtil
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.downloader.R
import com.cyvetec.library.downloader.facade.KKDownloadRequest
import com.cyvetec.library.downloader.facade.StatusChangeReason
import com.cyvetec.library.downloader.interceptor.types.ResumeDownloadUIInterceptor
import com.cyvetec.library.downloader.interceptor.types.StartDownloadUIInterceptor
import com.cyvetec.library.downloader.lifecycle.TaskStatusSwitcher
import com.cyvetec.library.downloader.manager.DownloaderOperation
import com.cyvetec.library.ui.KKDialog

class NetStatusCheckInterceptor : ResumeDownloadUIInterceptor, StartDownloadUIInterceptor {

    override fun intercept(chain: Chain<KKDownloadRequest>, data: KKDownloadRequest) {
        checkNetStatus(data, chain)
    }

    /**
     * 网络状态判断
     */
    private fun checkNetStatus(request: KKDownloadRequest, chain: Chain<KKDownloadRequest>) {
        // Wi-Fi is checked first, so when both checks would be true the request is treated as
        // being on Wi-Fi.
        if (NetworkUtil.isWifiConnectedRecorded()) {
            chain.proceed(request)
        } else if (NetworkUtil.isMobileConnectedRecorded()) {
            showAlertDialog(request, chain)
        } else {
            // This branch never calls proceed; the task status is updated with CURRENT_NO_WIFI
            // instead.
            val downloadInfo = DownloaderOperation.getDownloadInfo(request)
            TaskStatusSwitcher.onNetworkDisable(downloadInfo, StatusChangeReason.CURRENT_NO_WIFI, "NetStatusCheckInterceptor checkNetStatus no net")
        }
    }

    private fun showAlertDialog(request: KKDownloadRequest, chain: Chain<KKDownloadRequest>) {
        // A request that allows mobile data skips the prompt.
        if (request.enableMobileNet) {
            chain.proceed(request)
            return
        }
        val instance = ActivityRecordMgr.getInstance()
        val activity = instance.getTopActivity()
        // no usable activity to host the dialog, continue without asking
        if (ActivityUtils.isActivityInvalid(activity)) {
            chain.proceed(request)
            return
        }
        KKDialog.Builder(activity!!)
                .setTitleRes(R.string.remind)
                .setMessageRes(R.string.continue_download_confirm)
                .setPositiveButton(ResourcesUtils.getString(R.string.continue_download_wifi), object : KKDialog.OnClickListener {
                    override fun onClick(dialog: KKDialog, view: View) {
                        val downloadInfo = DownloaderOperation.getDownloadInfo(request)
                        TaskStatusSwitcher.onWaitWifi(downloadInfo, StatusChangeReason.USE_WAIT_WIFI, "NetStatusCheckInterceptor click "+ResourcesUtils.getString(R.string.continue_download_wifi))
                    }
                })
                .setNegativeButton(ResourcesUtils.getString(R.string.continue_download), object : KKDialog.OnClickListener {
                    // The negative button continues on mobile data by resuming the chain.
                    override fun onClick(dialog: KKDialog, view: View) {
                        chain.proceed(request)
                    }
                })
                .show()
    }
}
