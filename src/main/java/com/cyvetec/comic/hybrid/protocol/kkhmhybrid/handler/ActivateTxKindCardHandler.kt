/*
 * Handles a bridge event by activating the card through FreeFlowManager with the page's context,
 * then replies success; the request's params are not read.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.freeflow.FreeFlowManager

/**
 * 解锁 腾讯王卡
 */
@HybridEvent
class ActivateTxKindCardHandler : AbsHybridHandler() {
    override fun handleRequest(request: Request, callback: EventCallback) {
        FreeFlowManager.activateKingCard(presenter.getContext()!!)
        sendSuccessResponse(callback)
    }
}
