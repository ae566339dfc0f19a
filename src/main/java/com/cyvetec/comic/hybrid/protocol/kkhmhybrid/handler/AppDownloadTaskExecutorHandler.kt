/*
 * Takes a "tasks" array from the page and runs each entry as a download action. handleRequest
 * checks the array, loops over it and calls executeTask for each element. executeTask reads the
 * fields and drops entries without a positive appId, a package name or a url. For the rest it
 * builds a KKDownloadRequestBuilder and, based on type, calls one operation of the facade. One
 * success reply is sent for the whole batch, whatever each task did.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import android.text.TextUtils
import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.comic.business.game.GameManager
import com.cyvetec.comic.hybrid.uitls.HybridLogger
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.downloader.facade.KKDownloadRequestBuilder
import com.cyvetec.library.downloader.facade.KKDownloaderFacade
import org.json.JSONArray
import org.json.JSONObject

/**
 *统一对外下载服务接口
 *
 * 描述：此接口主要用于执行下载相关管理任务
 */
@HybridEvent
class AppDownloadTaskExecutorHandler : AbsHybridHandler() {
    companion object {
        private const val TAG = "ExecuteAppDownloadTaskHandler"
    }

    override
    fun handleRequest(request: Request, callback: EventCallback) {
        checkParamType(request.params, "tasks", JSONArray::class.java)
        val tasksJsonArray = request.params!!.getJSONArray("tasks")
        // An empty array still gets a success reply.
        if (tasksJsonArray.length() <= 0) {
            HybridLogger.logWarn(TAG, "taskArray is empty, just return")
            sendSuccessResponse(callback)
            return
        }
        for (i in 0 until tasksJsonArray.length()) {
            // A non-object element makes getJSONObject throw JSONException, which leaves the loop
            // before the reply below is sent.
            val taskInfo = tasksJsonArray.getJSONObject(i)
            executeTask(taskInfo)
        }
        sendSuccessResponse(callback)
    }

    /**
     * 执行任务
     */
    private fun executeTask(tasks: JSONObject) {
        // optInt returns 0 when "type" is absent, so such a task starts a download.
        val type = tasks.optInt("type")
        val appId = tasks.optInt("appId")
        val pName = tasks.optString("pName")
        val appHash = tasks.optString("appHash")
        val apkSigDigest = tasks.optString("apkSigDigest")
        val notiTitle = tasks.optString("notiTitle")
        val url = tasks.optString("url")
        val versionCode = tasks.optLong("versionCode")
        val iconUrl = tasks.optString("iconUrl")
        val pSize = tasks.optLong("pSize")
        val track = tasks.optString("track")
        val downloadSource = tasks.optString("downloadSource")
        val trackKey = tasks.optString("trackKey")
        // 如果是这些属性有问题，则无需进行后续操作
        if (appId <= 0 || TextUtils.isEmpty(pName) || TextUtils.isEmpty(url)) {
            HybridLogger.logInfo(TAG, "[executeTasks] : invalid parameters")
            return
        }
        val builder = KKDownloadRequestBuilder.create()
            .downloadId(appId)
            .trackData("game_extraJson", track)
            .downloadUrl(url).title(notiTitle).setFileType(1)
            .iconUrl(iconUrl).version(versionCode)
            .totalFileSize(pSize).packageName(pName)
            .hash(appHash).apkSignDigest(apkSigDigest)
            .downloadSource(GameManager.gameStr)
            .needInstallLoading(true)
        // This is set after the GameManager default, so a non-empty value from the page is the
        // later one given to the builder.
        if (!TextUtils.isEmpty(downloadSource)) {
            builder.downloadSource(downloadSource)
        }
        if (!TextUtils.isEmpty(trackKey)) {
            builder.trackData(trackKey, track)
        }
        val operation = KKDownloaderFacade.create(builder)
        // Types outside 0 to 5 match no branch: the operation is created but nothing is called on
        // it.
        when (type) {
            0 //开始下载
            -> operation.startDownload()
            1 //恢复下载
            -> operation.resume()
            2 //暂停
            -> operation.pause()
            3 //安装
            -> operation.install()
            4 //打开
            -> operation.openApk()
            5 //取消
            -> operation.cancel()
        }
    }
}
