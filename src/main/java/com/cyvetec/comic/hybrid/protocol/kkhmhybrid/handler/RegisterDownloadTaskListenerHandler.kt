/*
 * Streams download and install status changes to the web page. One listener object maps each
 * downloader callback to a numeric status and sends a JSON snapshot. handleRequest attaches that
 * listener to DownLoaderStatusChangeManager, and onStop detaches it. Because the handler is
 * persistent, the listener keeps pushing responses after the first request until the handler
 * stops.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.downloader.facade.DownLoaderStatusChangeManager
import com.cyvetec.library.downloader.facade.DownloadTaskStatusChangeAdapter
import com.cyvetec.library.downloader.facade.KKDownloadResponse
import org.json.JSONException
import org.json.JSONObject

@HybridEvent
class RegisterDownloadTaskListenerHandler : AbsHybridHandler() {

    /**
     * Kept as a single field so that onStop removes the very instance that handleRequest added.
     */
    private val statusListener = object : DownloadTaskStatusChangeAdapter() {
        override fun onDownloadPause(result: KKDownloadResponse) {
            notifyStatus(result, 2)
        }

        override fun onInstallSucceed(result: KKDownloadResponse) {
            notifyStatus(result, 5)
        }

        override fun onDownLoadSucceed(result: KKDownloadResponse) {
            notifyStatus(result, 3)
        }

        override fun onNetWorkDisable(response: KKDownloadResponse) {
            notifyStatus(response, 10)
        }

        override fun onDownLoadFailed(result: KKDownloadResponse) {
            notifyStatus(result, 6)
        }

        override fun onCheckHashFailed(result: KKDownloadResponse) {
            notifyStatus(result, 7)
        }

        override fun onStartInstall(result: KKDownloadResponse) {
            notifyStatus(result, 4)
        }

        override fun onWaitWifi(result: KKDownloadResponse) {
            notifyStatus(result, 8)
        }

        override fun onDownloading(result: KKDownloadResponse) {
            notifyStatus(result, 1)
        }

        override fun onApkUninstall(result: KKDownloadResponse) {
            notifyStatus(result, 9)
        }

        // Builds the payload from the response's id, package name and byte counts. For example, a
        // paused task with 400 of 1000 bytes gives status 2, currentBytes 400 and totalBytes 1000.
        // If building the JSON throws, the event is logged and dropped without a reply.
        private fun notifyStatus(response: KKDownloadResponse, status: Int) {
            LogUtils.trace("RegisterDownloadTaskListenerHandler", "webEvent status : ${GsonUtil.toPrettyJson(response)}")
            val json = JSONObject()
            try {
                json.put("appId", response.downloadId)// 游戏appid，用于区分是哪个游戏的下载状态变化
                json.put("pName", response.packageName)// 游戏包名
                json.put("status", status)// 状态：1 下载中，2 暂停，3 下载完成，4 开始安装，5 已安装，6 下载失败，7 校验失败，8 等待 WiFi，9 已卸载，10 网络不可用
                json.put("currentBytes", response.downloadedFileSize)
                json.put("totalBytes", response.totalFileSize)
            } catch (e: JSONException) {
                LogUtils.errorFormat("RegisterDownloadTaskListenerHandler", "webEvent status : error: ${e.message}")
                return
            }
            sendSuccessResponse(json)
        }
    }

    /**
     * Only registers the listener and sends no immediate response, so the page first hears from
     * this handler on the next status change.
     */
    override fun handleRequest(request: Request, callback: EventCallback) {
        DownLoaderStatusChangeManager.addTaskStatusChangeListener(statusListener)
    }

    override fun isPersistent() = true


    /**
     * Removing the listener here ends the status stream; otherwise the manager would keep calling
     * into a stopped handler.
     */
    override fun onStop() {
        super.onStop()
        DownLoaderStatusChangeManager.removeDownLoadTaskChangeListener(statusListener)
    }
}
