/*
 * Answers the event with a success reply straight away; no params are read and nothing else
 * happens.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request

/**
 * 签到消息更新事件
 */
@HybridEvent
class CheckInMessageUpdateHandler : AbsHybridHandler() {
    override fun handleRequest(request: Request, callback: EventCallback) {
        sendSuccessResponse(callback)
    }


}
