/*
 * Start-download check that stops the chain when the request has no download info, or when the app
 * is already installed at the same or a newer version and this is not a version update. In that
 * case it may open the installed app instead. Otherwise it swaps in an existing matching task's
 * info and passes the request on.
 */
package com.cyvetec.library.downloader.interceptor

import com.cyvetec.library.base.inteceptor.Chain
import com.cyvetec.library.base.utils.PackageUtils
import com.cyvetec.library.downloader.facade.KKDownloadRequest
import com.cyvetec.library.downloader.interceptor.types.StartDownloadInterceptor
import com.cyvetec.library.downloader.manager.DownloadInfoOperation
import com.cyvetec.library.downloader.manager.DownloaderOperation
import com.cyvetec.library.downloader.util.DownloadLogger

class DownloadCheckerInterceptor : StartDownloadInterceptor {

    override fun intercept(chain: Chain<KKDownloadRequest>, request: KKDownloadRequest) {
        val downloadInfo = DownloaderOperation.getDownloadInfo(request)
        if (downloadInfo != null) {
            /*如果本地已经存在该包名，而且不是版本升级，则不需要执行下载*/
            if (PackageUtils.isPackageInstalled(downloadInfo.packageName) && !downloadInfo.isVersionUpdate && PackageUtils.getVersionCode(downloadInfo.packageName) >=downloadInfo.versionCode) {
                DownloadLogger.i(TAG, "检测到当前APP已经安装，并且不是版本升级" + " packageName：" + downloadInfo.packageName + ", 已安装版本为：" + PackageUtils.getVersionCode(downloadInfo.packageName) + ",当前安装版本为：" + downloadInfo.versionCode)
                if(request.openWhenInstalled){
                    DownloaderOperation.getDownloadOperation(request)?.openApk()
                }
                return
            }

            /*判断是否相同的任务*/
            val sameTask = DownloadInfoOperation.getTheSameTask(downloadInfo)
            if (sameTask != null) {
                // Replaces the operation's downloadInfo with the existing task's before the chain
                // continues.
                DownloaderOperation.getDownloadOperation(request)?.downloadInfo = sameTask
            }
        }else{
            return
        }
        chain.proceed(request)
    }

    companion object {
        const val TAG = "KK-DOWNLOADER-PreventReDownloadInterceptor"
    }

}
