/*
 * Reports the login status to the page, showing the login sheet first when needed. A logged-in
 * user gets status 1 at once. Otherwise the sheet is shown and an account listener is registered.
 * The reply is sent on the first account change of any kind.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.account.api.KKAccountAction
import com.cyvetec.library.account.api.KKAccountChangeListener
import com.cyvetec.library.base.Global
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager
import com.library.hybrid.sdk.permission.PermissionLevel
import org.json.JSONObject

/**
 * Hybrid Event | H5 在评论、私信打开登录之后结果标记
 */
@HybridEvent
class LoginWindowHandler : AbsHybridHandler(config = PermissionLevel.OPEN) {

    override fun handleRequest(request: Request, callback: EventCallback) {
        val hasLogin = AccountManager.isLoggedIn
        if (!hasLogin) {
            AccountManager.showLoginSheet(Global.getContext())
            AccountManager.addAccountListener(accountChangeListener)
        } else {
            sendLoginStatus()
        }
    }

    private fun sendLoginStatus() {
        val responseJson = JSONObject()
        // "status":0/1 {1 登录 0 未登录}
        responseJson.put("status", if (AccountManager.isLoggedIn) 1 else 0)
        sendSuccessResponse(callback, responseJson)
    }

    /**
     * Removing itself before replying stops later account changes from sending a second response.
     */
    private val accountChangeListener = object : KKAccountChangeListener {
        override fun onChange(action: KKAccountAction) {
            AccountManager.removeAccountListener(this)
            sendLoginStatus()
        }
    }
}
