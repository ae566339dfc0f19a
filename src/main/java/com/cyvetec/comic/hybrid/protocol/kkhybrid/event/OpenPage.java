/*
 * Gives the page a user identifier tied to the site. It needs hybrid params and a signed-in user
 * with a non-empty id. It then digests the user id, a fixed letter string and the host of the
 * WebView's current URL, and sends the digest as userId in an ok response. A missing input or any
 * thrown exception yields code 1 with the message fail.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import android.text.TextUtils;

import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.cyvetec.library.account.model.SignUserInfo;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.MDUtils;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;

import java.net.URL;

import org.json.JSONObject;

/**
 * 返回当前用户与当前页面域名组合后的摘要用户标识
 */
public final class OpenPage extends Event {

    /**
     * Package-private, so only code in this package can create this event.
     */
    OpenPage(EventProcessor processor) {
        super(processor);
    }

    @Override
    void handleEvent(String callback, JSONObject params) {
        try {
            if (processor.getHybridParam() == null) {
                sendResponse(callback, errorResponse("Unknown Params!"));
                return;
            }
            SignUserInfo signInfo = AccountManager.getSignUserInfo();
            if (signInfo == null || TextUtils.isEmpty(signInfo.getId())) {
                sendResponse(callback, buildResponseWithCode(1, "fail", null));
                return;
            }
            // A null or malformed page URL makes this constructor throw MalformedURLException,
            // which the catch below turns into the fail response.
            final URL adUrl = new URL(processor.getWebView().getUrl());
            String uid = signInfo.getId();
            String host = adUrl.getHost();
            JSONObject data = new JSONObject();
            // Putting the host into the digest gives the same user a different userId on each
            // site.
            data.put("userId", MDUtils.digestString(uid + "abcdefghijklmnopqrstuvwxyz" + host, "utf-8"));
            sendResponse(callback, okResponse(data));
        } catch (Exception e) {
            sendResponse(callback, buildResponseWithCode(1, "fail", null));
            if (LogUtil.enabled) e.printStackTrace();
        }
    }

    @Override
    public final boolean requiresParam() {
        return false;
    }
}
