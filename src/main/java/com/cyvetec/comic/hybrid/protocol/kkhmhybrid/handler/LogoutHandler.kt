/*
 * Logs the account out if a session exists and always replies with an empty success object, so
 * calling it while logged out still succeeds.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.base.Global
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager
import org.json.JSONObject

/**
 * Hybrid Event | 登出帐号
 */
@HybridEvent
class LogoutHandler : AbsHybridHandler() {
    override fun handleRequest(request: Request, callback: EventCallback) {
        if (AccountManager.isLoggedIn) {
            AccountManager.logout(Global.getContext())
        }
        sendSuccessResponse(callback, JSONObject())
    }
}
