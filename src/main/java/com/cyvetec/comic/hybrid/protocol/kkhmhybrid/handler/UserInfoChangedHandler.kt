/*
 * Pushes the current user's id, name and avatar to the page each time the account state changes.
 * handleRequest only registers the listener, onStop removes it, and isPersistent always returns
 * true.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.account.api.KKAccountAction
import com.cyvetec.library.account.api.KKAccountChangeListener
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager
import org.json.JSONObject

/**
 * 用户信息变化了
 */
@HybridEvent
class UserInfoChangedHandler : AbsHybridHandler() {

    private val accountListener = object : KKAccountChangeListener {
        override fun onChange(action: KKAccountAction) {
            sendUserInfo()
        }
    }

    /**
     * Logged-out users get empty strings for all three fields, so the payload keeps the same keys
     * in both states.
     */
    private fun sendUserInfo() {
        val user = JSONObject()
        if (AccountManager.isLoggedIn) {
            user.put("id", AccountManager.getUserId())
            user.put("name", AccountManager.signUserInfo.getNickname())
            user.put("avatar", AccountManager.signUserInfo.getAvatar_url())
        } else {
            user.put("id", "")
            user.put("name", "")
            user.put("avatar", "")
        }
        sendSuccessResponse(callback,user)
    }

    override fun handleRequest(request: Request, callback: EventCallback) {
        // No response is sent here; the first one comes with the next account change.
        AccountManager.addAccountListener(accountListener)
    }

    override fun onStop() {
        AccountManager.removeAccountListener(accountListener)
        super.onStop()
    }

    override fun isPersistent(): Boolean {
        return true
    }

    private companion object
}
