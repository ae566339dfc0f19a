/*
 * Answers a page's request for the current account. It reads the login state and user info from
 * AccountManager and packs uid, status, nickname and avatar_url into JSON. It adds the cookie
 * string as session only when hasPermission(32) passes. The result goes back through the callback
 * as a success response, or as an error response if building the JSON throws.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import android.util.Log;

import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.cyvetec.library.account.model.SignUserInfo;
import com.cyvetec.library.businessbase.CookieMgr;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录后获取登陆者信息
 */
public class LoginResult extends Event {
    private static final String TAG = "hybrid_event" + LoginResult.class.getSimpleName();

    public LoginResult(EventProcessor processor) {
        // The second argument is the permission level handed to the base class; the session check
        // below tests the same value.
        super(processor, 32);
    }

    @Override
    void handleEvent(String callback, JSONObject params) {
        JSONObject responseData = new JSONObject();
        try {
            final boolean hasLogin = AccountManager.isLoggedIn();
            final SignUserInfo userInfo = AccountManager.getSignUserInfo();
            // Logged-out callers still get every key, with empty strings and status 0, rather than
            // missing keys.
            responseData.put("uid", hasLogin ? userInfo.getId() : "");
            responseData.put("status", hasLogin ? 1 : 0);
            responseData.put("nickname", hasLogin ? userInfo.getNickname() : "");
            responseData.put("avatar_url", AccountManager.getSignUserInfo().getAvatar_url());
            if (hasPermission(32)) {
                responseData.put("session", hasLogin ? CookieMgr.getInstance().getCookieString() : "");
            }
            sendResponse(callback, successResponse(responseData));
        } catch (JSONException e) {
            Log.e(TAG, "[loginResult] failed : " + e.toString());
            sendResponse(callback, errorResponseNoMessage());
        }
    }

    @Override
    public boolean requiresParam() {
        return false;
    }
}
