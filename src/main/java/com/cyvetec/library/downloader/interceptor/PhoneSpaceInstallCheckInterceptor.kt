/*
 * Checks before a downloaded APK is installed that free storage is large enough compared with the
 * local file, using thresholds from PhoneSpaceCheckInterceptor. intercept divides free space by
 * the file size. Above 1.5 the request proceeds at once. Above 1.0 a dialog lets the user choose
 * whether to continue. At or below 1.0 only a notice appears and the chain ends. Dialog work is
 * posted to the UI thread, so a continued install proceeds later from a button callback, not
 * inside intercept.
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
import com.cyvetec.library.downloader.interceptor.types.InstallApkInterceptor
import com.cyvetec.library.downloader.manager.DownloaderOperation
import com.cyvetec.library.downloader.manager.RemoteFileSizeGetter
import com.cyvetec.library.downloader.util.DownloadLogger
import com.cyvetec.library.ui.KKDialog

/**
 * 内容安装检测 拦截 空间不足拦截器
 */
class PhoneSpaceInstallCheckInterceptor : InstallApkInterceptor {

    override fun intercept(
        chain: Chain<KKDownloadRequest>,
        request: KKDownloadRequest
    ) {
        val downloadInfo = DownloaderOperation.getDownloadInfo(request)
        // Missing download info ends the chain with nothing logged.
        if (downloadInfo == null) {
            return
        }
        // The ratio is based on the local file's size; the remote size is not consulted here.
        val downloadedSize = FileUtils.getFileSize(downloadInfo.localFilePath)
        val currentFreeSize = FileUtils.getAvailableSpace()
        // Float division: a zero file size with free space gives Infinity and proceeds, and zero
        // over zero gives NaN, which fails both comparisons and also proceeds.
        val currentDownloadPercent = currentFreeSize * 1.0f / downloadedSize
        DownloadLogger.i(PhoneSpaceCheckInterceptor.TAG, "当前剩余空间：$currentFreeSize, 安装文件大小：$downloadedSize")
        // Example: 1 GB free for a 1 GB file gives 1.0 and is blocked; 1.2 GB gives 1.2 and asks
        // the user; 2 GB gives 2.0 and proceeds.
        if (currentDownloadPercent <= PhoneSpaceCheckInterceptor.LIMIT_UNINSTALL_PERCENT) {
            tryShowUnInstallDialog(currentFreeSize, request)
        } else if (currentDownloadPercent <= PhoneSpaceCheckInterceptor.LIMIT_INSTALL_PERCENT) {
            tryShowInstallTipDialog(currentFreeSize, request, chain)
        } else {
            chain.proceed(request)
        }
    }

    /**
     * 尝试弹框提示安装空间不足
     *
     * @param currentFreeSize 当前空间大小
     */
    private fun tryShowUnInstallDialog(currentFreeSize: Long, request: KKDownloadRequest) {
        // This notice has only a confirm button, which tracks the click, so the install does not
        // go on for this request.
        ThreadPoolUtils.runOnUiThread(Runnable {
            val activity = ActivityRecordMgr.getInstance().getTopActivity()
            // Without a valid top activity, a toast with the same text is shown instead and no
            // show event is tracked.
            if (!ActivityUtils.isActivityInvalid(activity)) {
                KKDialog.Builder(activity!!)
                    .setTitleRes(R.string.download_space_no_enough)
                    .setMessage(
                        ResourcesUtils.getFormattedString(
                            R.string.un_install_space_no_enough,
                            RemoteFileSizeGetter.byteToGBString(currentFreeSize)
                        )
                    )
                    .setPositiveButton(ResourcesUtils.getString(R.string.confirm)) { _, _ ->
                        PhoneSpaceCheckInterceptor.trackSpaceCheckAlertClick("安装1倍内存提示确认", request)
                    }.build()
                    .show()
                PhoneSpaceCheckInterceptor.trackSpaceCheckAlertShow("安装1倍内存提示确认", request)
            } else {
                ToastManager.show(
                    ResourcesUtils.getFormattedString(
                        R.string.un_install_space_no_enough,
                        RemoteFileSizeGetter.byteToGBString(currentFreeSize)
                    )
                )
            }
        })
    }

    /**
     * @param currentFreeSize 当前空间大小
     */
    private fun tryShowInstallTipDialog(
        currentFreeSize: Long,
        request: KKDownloadRequest,
        chain: Chain<KKDownloadRequest>
    ) {
        // The dialog callback captures the chain, so proceed can run after intercept has already
        // returned.
        ThreadPoolUtils.runOnUiThread(Runnable {
            val activity = ActivityRecordMgr.getInstance().getTopActivity()
            if (!ActivityUtils.isActivityInvalid(activity)) {
                // The positive wait_install button only tracks its click and leaves the chain
                // stopped. The negative continue_install button calls proceed on the UI thread,
                // then logs and tracks.
                KKDialog.Builder(activity!!)
                    .setTitleRes(R.string.download_space_no_enough)
                    .setMessage(
                        ResourcesUtils.getFormattedString(
                            R.string.install_limit_space_no_enough,
                            RemoteFileSizeGetter.byteToGBString(currentFreeSize)
                        )
                    )
                    .setPositiveButton(ResourcesUtils.getString(R.string.wait_install)) { _, _ ->
                        PhoneSpaceCheckInterceptor.trackSpaceCheckAlertClick("安装1.5倍内存提示弹窗取消安装", request)
                    }.setNegativeButton(ResourcesUtils.getString(R.string.continue_install)) { _, _ ->
                        chain.proceed(request)
                        DownloadLogger.i(
                            PhoneSpaceCheckInterceptor.TAG,
                            "点击继续安装APK， 继续安装"
                        )
                        PhoneSpaceCheckInterceptor.trackSpaceCheckAlertClick("安装1.5倍内存提示弹窗确认安装", request)
                    }.build()
                    .show()
                PhoneSpaceCheckInterceptor.trackSpaceCheckAlertShow("安装1.5倍内存提示弹窗确认", request)
            } else {
                // The toast offers no way to continue, so with no valid activity the install stops
                // at this step.
                ToastManager.show(
                    ResourcesUtils.getFormattedString(
                        R.string.install_limit_space_no_enough,
                        RemoteFileSizeGetter.byteToGBString(currentFreeSize)
                    )
                )
            }
        })
    }

}
