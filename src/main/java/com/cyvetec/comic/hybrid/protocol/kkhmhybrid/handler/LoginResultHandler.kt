/*
 * Returns status 1 when the user is logged in and 0 otherwise. Only when checkPermission(32)
 * passes does it add a session key, holding the cookie string for a logged-in user and an empty
 * string otherwise.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.businessbase.CookieMgr
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager
import org.json.JSONObject

/**
 * 获取登录结果状态
 */
@HybridEvent
class LoginResultHandler : AbsHybridHandler(32) {

    override fun handleRequest(request: Request, callback: EventCallback) {
        val responseJson = JSONObject()
        // 登录态状态 0：失败 1：登录成功
        var loginStatus = if (AccountManager.isLoggedIn) 1 else 0
        responseJson.put("status", loginStatus)
        // Without that permission the session key is left out entirely rather than sent empty.
        if (checkPermission(32)) {
            responseJson.put("session", if (loginStatus != 0) CookieMgr.getInstance().cookieString else "")
        }
        sendSuccessResponse(callback, responseJson)
    }
}
