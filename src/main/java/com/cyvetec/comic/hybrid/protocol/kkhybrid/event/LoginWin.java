/*
 * Lets a page start a login and learn how it ended. If nobody is logged in, handleEvent opens the
 * login sheet and registers accountListener with the processor. When the account changes,
 * sendLoginStatus removes the listener and answers the stored callback with status 1 or 0. A user
 * who is already logged in is answered at once.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import android.util.Log;

import com.cyvetec.comic.hybrid.listener.OnAccountChangedListener;
import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.library.hybrid.sdk.permission.PermissionLevel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录结果，登陆成功或者失败等
 */
public class LoginWin extends Event {
    private static final String TAG = "hybrid_event" + LoginWin.class.getSimpleName();

    /**
     * Holds the callback of the latest request; a second call before the listener fires overwrites
     * it, so only the last request is answered.
     */
    private String callback;

    public LoginWin(EventProcessor processor) {
        super(processor, PermissionLevel.OPEN);
    }

    @Override
    void handleEvent(String callback, JSONObject params) {
        this.callback = callback;
        if (!AccountManager.isLoggedIn()) {
            AccountManager.showLoginSheet(processor.getContext());
            processor.addAccountListener(accountListener);
        } else {
            sendLoginStatus();
        }
    }

    /**
     * Registered only while a login sheet is open; any account change triggers the single reply.
     */
    private OnAccountChangedListener accountListener = new OnAccountChangedListener() {
        @Override
        public void onAccountChanged() {
            sendLoginStatus();
        }
    };

    public void sendLoginStatus() {
        // The listener is removed before replying so that later account changes do not answer the
        // same callback again.
        processor.removeAccountListener(accountListener);
        JSONObject data = new JSONObject();
        try {
            data.put("status", AccountManager.isLoggedIn() ? 1 : 0);
            sendResponse(callback, successResponse(data));
        } catch (JSONException e) {
            Log.e(TAG, "[loginWin] failed : " + e.toString());
            sendResponse(callback, errorResponseNoMessage());
        }
    }

    @Override
    public boolean requiresParam() {
        return false;
    }

}
