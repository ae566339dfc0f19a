/*
 * Reports the current user to the page. When logged in, it returns the account id, nickname,
 * avatar URL and the data category's English name as gender. It adds the cookie string as session
 * only if checkPermission(32) passes, and an empty string otherwise. When logged out, every field
 * gets a placeholder: 0 for id and empty strings elsewhere. Either way the page always receives
 * the same five keys.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.comic.manager.DataCategoryManager
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.businessbase.CookieMgr
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager
import org.json.JSONObject

/**
 * Hybrid Event | 获取用户登录信息
 */
@HybridEvent
class GetUserInfoHandler : AbsHybridHandler() {
    private companion object {}

    override fun handleRequest(request: Request, callback: EventCallback) {
        val responseJson = JSONObject()
        if (AccountManager.isLoggedIn) {
            responseJson.put("id", AccountManager.getUserId())
            responseJson.put("name", AccountManager.signUserInfo.nickname)
            responseJson.put("avatar", AccountManager.signUserInfo.avatar_url)
            responseJson.put("session", if (checkPermission(32)) CookieMgr.getInstance().cookieString else "")
            responseJson.put("gender", DataCategoryManager.getInstance().categoryEnglishName)
        } else {
            responseJson.put("id", 0)
            responseJson.put("name", "")
            responseJson.put("avatar", "")
            responseJson.put("session", "")
            responseJson.put("gender", "")
        }
        sendSuccessResponse(callback, responseJson)
    }
}
