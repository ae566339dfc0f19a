/*
 * Answers a hybrid-page query for device information, chosen by the "info" field. "network"
 * returns a connection code, and "system" returns the device model, screen size, density and
 * version fields. Any other value, and any exception such as a missing "info" key, produces an
 * error response on the same callback, so the page gets a reply in every branch.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import android.text.TextUtils;

import com.cyvetec.app.Client;
import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.cyvetec.library.base.utils.NetworkUtil;
import com.cyvetec.library.businessbase.util.LogUtil;

import org.json.JSONObject;

public final class Sys extends Event {
    public Sys(EventProcessor processor) {
        super(processor);
    }

    @Override
    void handleEvent(String callbackId, JSONObject jsonObject) {
        try {
            // getString throws when "info" is absent, which lands in the catch below and becomes
            // an error response.
            String info = jsonObject.getString("info");
            if (TextUtils.equals("network", info)) {
                // Network codes are 1 for a recorded type of WIFI, 2 for Mobile, and -1 for
                // anything else, including no recorded type.
                int network = -1;
                String netType = NetworkUtil.getRecordedNetworkType();
                if (TextUtils.equals(netType, "WIFI"))
                    network = 1;
                else if (TextUtils.equals(netType, "Mobile"))
                    network = 2;
                JSONObject json = new JSONObject();
                json.put("network", network);
                String results = successResponse(json);
                sendResponse(callbackId, results);
            } else if (TextUtils.equals("system", info)) {
                JSONObject json = new JSONObject();
                json.put("model", Client.deviceModel);
                json.put("pixelRatio", Client.density);
                json.put("windowWidth", Client.screenWidth);
                json.put("windowHeight", Client.screenHeight);
                json.put("language", Client.getUtilityToken());
                json.put("version", Client.osVersion);
                json.put("app_version", Client.buildVersion);
                String results = successResponse(json);
                sendResponse(callbackId, results);
            } else {
                String results = errorResponse("can not recognise the info: " + info);
                sendResponse(callbackId, results);
            }
        } catch (Exception e) {
            String results = errorResponse(e.toString());
            sendResponse(callbackId, results);
            if (LogUtil.enabled)
                e.printStackTrace();
        }
    }
}
