/*
 * Opens the login sheet for the page and reports the outcome in two steps. If the user is already
 * logged in, it answers at once with path_step 1 and success. Otherwise it sets awaitingLogin,
 * shows the sheet and answers with path_step 0 and failure. While awaitingLogin is set the handler
 * reports itself as persistent, so the next onResume sends path_step 1 with the current login
 * state.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.base.Global
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager
import com.library.hybrid.sdk.permission.PermissionLevel
import org.json.JSONObject

/**
 * Hybrid Event | 弹出登录框
 */
@HybridEvent
class LoginHandler : AbsHybridHandler(config = PermissionLevel.OPEN) {

    private companion object

    /**
     * Set before the sheet is shown and cleared only in onResume, after the second reply.
     */
    private var awaitingLogin = false

    override fun isPersistent(): Boolean {
        return awaitingLogin
    }

    override fun onResume() {
        super.onResume()
        if (awaitingLogin) {
            sendLoginResult(1, AccountManager.isLoggedIn)
            awaitingLogin = false
        }
    }

    override fun isUIThread() = true

    override fun handleRequest(request: Request, callback: EventCallback) {
        if (AccountManager.isLoggedIn) {
            // An existing session is reported as logged in without showing the sheet.
            sendLoginResult(1, true)
            return
        }
        awaitingLogin = true
        checkParamType(request.data, "type", Int::class.java, true)
        checkParamType(request.data, "title", String::class.java, true)
        val loginType = request.data?.optInt("type")
        val title = request.data?.optString("title")

        AccountManager.showLoginSheet(presenter.getContext()!!)
        sendLoginResult(0, false)
    }

    private fun sendLoginResult(pathStep: Int, isSuccessLogin: Boolean) {
        val responseJson = JSONObject().apply {
            put("path_step", pathStep)
            put("is_success_login", if (isSuccessLogin) 1 else 0)
        }
        // Both replies go through the handler's callback property rather than a parameter, so
        // onResume can answer without a request in hand.
        sendSuccessResponse(callback!!, responseJson)
    }
}
