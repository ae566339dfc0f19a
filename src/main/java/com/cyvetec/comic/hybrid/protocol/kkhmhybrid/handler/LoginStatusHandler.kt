/*
 * Replies with is_success_login set to 1 when the account is logged in and 0 otherwise. It reads
 * no request fields and never prompts for login.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager
import org.json.JSONObject

/**
 * Hybrid Event | 获取登录状态
 */
@HybridEvent
class LoginStatusHandler : AbsHybridHandler() {
    private companion object {}

    override fun handleRequest(request: Request, callback: EventCallback) {
        val responseJson = JSONObject()
        var result = if (AccountManager.isLoggedIn) 1 else 0
        responseJson.put("is_success_login", result)
        sendSuccessResponse(callback, responseJson)
    }
}
