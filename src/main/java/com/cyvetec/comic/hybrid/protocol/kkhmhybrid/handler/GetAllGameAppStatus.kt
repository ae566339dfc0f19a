/*
 * Reports every game download task to the web page. It reads all tasks synchronously, keeps those
 * with a positive downloadId whose downloadSource equals GameManager.gameStr, and maps each one
 * through GameStatusUtil. It then replies with the list wrapped in AllGameState, serialized by
 * Gson and parsed back into a JSONObject.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.comic.business.game.GameManager
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.downloader.facade.KKDownloaderFacade

import org.json.JSONObject

@HybridEvent
class GetAllGameAppStatus : AbsHybridHandler() {

    override fun handleRequest(request: Request, callback: EventCallback) {
        val app: MutableList<AppInfoToH5> = mutableListOf()
        val list = KKDownloaderFacade.getAllDownloadTaskSync()
        list.forEach { response ->
            val status = GameStatusUtil.getStatusOf(response)
            if (response.downloadId > 0 && isGameSource(response.downloadSource)) {
                app.add(AppInfoToH5("${response.downloadId}", response.packageName, status, response.downloadBeginTime, response.downloadCompleteTime))
            }
        }
        sendSuccessResponse(callback, JSONObject(GsonUtil.toJson(AllGameState(app))))
    }

    /**
     * A null source matches only if gameStr is null as well.
     */
    private fun isGameSource(source: String?) = (source == GameManager.gameStr)
}
