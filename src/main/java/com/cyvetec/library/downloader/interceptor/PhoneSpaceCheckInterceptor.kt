/*
 * Checks before a download starts that free storage is at least twice the file size. intercept
 * takes the size from the stored download info or, when that is not positive, from
 * RemoteFileSizeGetter, and writes it back. An unknown size or enough space marks the task
 * connecting and proceeds. Too little space shows a notice and ends the chain. The companion's
 * thresholds, tag and tracking helpers are shared with PhoneSpaceInstallCheckInterceptor.
 */
package com.cyvetec.library.downloader.interceptor

import com.cyvetec.library.base.inteceptor.Chain
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.base.manager.ToastManager
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.FileUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.downloader.R
import com.cyvetec.library.downloader.facade.KKDownloadRequest
import com.cyvetec.library.downloader.interceptor.types.StartDownloadInterceptor
import com.cyvetec.library.downloader.lifecycle.TaskStatusSwitcher
import com.cyvetec.library.downloader.manager.DownloaderOperation
import com.cyvetec.library.downloader.manager.RemoteFileSizeGetter
import com.cyvetec.library.downloader.model.SpaceCheckAlertClickEvent
import com.cyvetec.library.downloader.model.SpaceCheckAlertShowEvent
import com.cyvetec.library.downloader.util.DownloadLogger
import com.cyvetec.library.ui.KKDialog

/**
 * 文件剩余存储空间拦截器
 */
class PhoneSpaceCheckInterceptor : StartDownloadInterceptor {
    companion object {
        // 剩余空间提示比例，如果剩余空间 < 文件大小 * LIMIT_DOWNLOAD_PERCENT 则提示用户
        const val LIMIT_DOWNLOAD_PERCENT = 2.0f
        /**
         * Install thresholds read by PhoneSpaceInstallCheckInterceptor: a free-to-file ratio at or
         * below 1.5 asks the user, and at or below 1.0 shows a notice only.
         */
        const val LIMIT_INSTALL_PERCENT = 1.5f
        const val LIMIT_UNINSTALL_PERCENT = 1.0f

        val TAG: String = PhoneSpaceCheckInterceptor::class.java.simpleName

        /**
         * 下载空间不足弹窗打点
         *
         * @param button 点击按钮文本
         */
        fun trackSpaceCheckAlertClick(button: String, request: KKDownloadRequest) {
            // The trigger position of both tracking events is always the request's downloadSource.
            SpaceCheckAlertClickEvent()
                .setButtonName(button)
                .setTriggerPosition(request.downloadSource)
                .track()
        }

        /**
         * 下载空间不足弹窗打点
         *
         * @param downloadEventsPage 弹窗出现的文本
         */
        fun trackSpaceCheckAlertShow(downloadEventsPage: String?, request: KKDownloadRequest) {
            SpaceCheckAlertShowEvent()
                .setDownloadEventsPage(downloadEventsPage)
                .setTriggerPosition(request.downloadSource)
                .track()
        }
    }

    /**
     * 尝试弹框提示空间不足
     */
    private fun showDownloadTips(currentFreeSize: Long, request: KKDownloadRequest) {
        // Dialog and toast work is posted to the UI thread. The dialog only informs the user, so
        // the download is never resumed from here.
        ThreadPoolUtils.runOnUiThread(Runnable {
            val activity = ActivityRecordMgr.getInstance().getTopActivity()
            // Only a valid top activity can host the dialog, which is why the !! below follows
            // this check. Otherwise a toast with the same text is shown.
            if (!ActivityUtils.isActivityInvalid(activity)) {
                KKDialog.Builder(activity!!)
                    .setTitleRes(R.string.download_space_no_enough)
                    .setMessage(
                        ResourcesUtils.getFormattedString(
                            R.string.download_pre_space_no_enough,
                            RemoteFileSizeGetter.byteToGBString(currentFreeSize)
                        )
                    )
                    .setPositiveButton(ResourcesUtils.getString(R.string.confirm)) { _, _ ->
                        trackSpaceCheckAlertClick("下载内存提示弹窗确认", request)
                    }.build()
                    .show()
                // The show event is tracked only when the dialog is used, not for the toast.
                trackSpaceCheckAlertShow("下载内存提示弹窗", request)
            } else {
                ToastManager.show(
                    ResourcesUtils.getFormattedString(
                        R.string.download_pre_space_no_enough,
                        RemoteFileSizeGetter.byteToGBString(currentFreeSize)
                    )
                )
            }
        })
    }

    override fun intercept(chain: Chain<KKDownloadRequest>, request: KKDownloadRequest) {
        val downloadInfo = DownloaderOperation.getDownloadInfo(request)
        // Without stored download info the request is dropped silently: nothing is logged and
        // proceed is never called.
        if (downloadInfo == null) {
            return
        }
        val needFileSize =
            if (downloadInfo.totalFileSize > 0) downloadInfo.totalFileSize else {
                // Blocking size lookup by URL. Storing it in totalFileSize lets later steps reuse
                // it instead of asking again.
                val remoteSize = RemoteFileSizeGetter.instance.getFileSizeSync(downloadInfo.downloadUrl)
                downloadInfo.totalFileSize = remoteSize
                remoteSize
            }
        // A size of zero or less means the size could not be found, so the space check is skipped
        // rather than blocking the download.
        if (needFileSize <= 0L) {
            DownloadLogger.e(TAG, "获取文件大小异常， 直接执行")
            TaskStatusSwitcher.onConnecting(downloadInfo, "PhoneSpaceCheckInterceptor intercept")
            chain.proceed(request)
            return
        }
        val currentFreeSize = FileUtils.getAvailableSpace()
        DownloadLogger.i(TAG, "当前剩余空间：$currentFreeSize, 需要下载空间：$needFileSize")
        // needFileSize is positive here, so there is no division by zero. Example: 3 GB free for a
        // 1 GB file gives 3.0 and proceeds; 1.5 GB free gives 1.5, below 2.0, so the tips are
        // shown.
        if (currentFreeSize.toFloat() / needFileSize >= LIMIT_DOWNLOAD_PERCENT) {
            // 大于限制百分比
            DownloadLogger.i(TAG, "满足下载空间要求")
            TaskStatusSwitcher.onConnecting(downloadInfo, "PhoneSpaceCheckInterceptor intercept")
            chain.proceed(request)
        } else {
            DownloadLogger.i(TAG, "不满足下载空间要求，弹提示弹窗")
            // No proceed call follows, so this request goes no further in the chain.
            showDownloadTips(currentFreeSize, request)
        }
    }
}
