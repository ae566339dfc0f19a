/*
 * Logs the user out on request and reports the resulting login state. AccountManager.logout runs
 * only when someone is logged in. The state is then read again, so the page gets 0 after a
 * completed logout or 1 if the account is still active.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import android.util.Log;

import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销
 */
public class Logout extends Event {
    private static final String TAG = "hybrid_event" + Logout.class.getSimpleName();

    public Logout(EventProcessor processor) {
        super(processor);
    }

    @Override
    void handleEvent(String callback, JSONObject params) {
        JSONObject responseData = new JSONObject();
        if (AccountManager.isLoggedIn()) {
            AccountManager.logout(processor.getContext());
        }

        try {
            // Re-reading isLoggedIn reports what the logout actually left, rather than assuming 0.
            responseData.put("status", AccountManager.isLoggedIn() ? 1 : 0);
            sendResponse(callback, successResponse(responseData));
        } catch (JSONException e) {
            Log.e(TAG, "[logout] failed : " + e.toString());
            sendResponse(callback, errorResponseNoMessage());
        }
    }

    @Override
    public boolean requiresParam() {
        return false;
    }
}
