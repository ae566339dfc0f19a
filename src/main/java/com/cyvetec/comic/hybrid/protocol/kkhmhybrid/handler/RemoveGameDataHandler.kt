/*
 * Cancels the download operation for the game id given in app_id and replies success; a request
 * with no params gets a business error instead.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.downloader.facade.KKDownloaderFacade
import unnamed.ProtocolError

/**
 * 移除游戏下载数据
 */
@HybridEvent
class RemoveGameDataHandler : AbsHybridHandler() {

    override fun handleRequest(request: Request, callback: EventCallback) {
        val appId = request.params?.optInt("app_id")
        // Null here can only mean that request.params itself was absent.
        if (appId == null) {
            sendResponse(ProtocolError.BIZ_ERROR.code, "app id is null")
            return
        }
        KKDownloaderFacade.getDownloadOperation(appId).cancel()
        sendSuccessResponse(callback)
    }
}
