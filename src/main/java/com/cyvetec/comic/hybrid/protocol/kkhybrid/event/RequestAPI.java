/*
 * Performs a network request for the page and returns the outcome to its callback. handleEvent
 * reads url (required), type and param from the params, configures a Connection, copies each param
 * entry as a string, then calls requestText. It sends either the raw result text or an error
 * naming the NetworkError. Any exception, including a missing url, becomes an error response
 * carrying the exception text.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import android.text.TextUtils;

import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.cyvetec.comic.network.Connection;
import com.cyvetec.library.businessbase.util.LogUtil;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 代H5请求接口，并把结果返回给H5
 */
public final class RequestAPI extends Event {
    public RequestAPI(EventProcessor processor) {
        super(processor);
    }

    @Override
    void handleEvent(String callback, JSONObject params) {
        try {
            String url = params.getString("url");
            String type = params.optString("type");

            Connection connection = new Connection(url);
           // An absent or empty type sets useGet to false; otherwise only a trimmed,
           // case-insensitive "POST" does, so " post " gives false and "PUT" gives true.
           if (TextUtils.isEmpty(type)) {
               connection.setUseGet(false);
           } else {
               connection.setUseGet(!TextUtils.equals("POST", type.trim().toUpperCase()));
           }

            JSONObject paramJson = params.optJSONObject("param");
            if (paramJson != null && paramJson.keys().hasNext()) {
                Connection.Parameter parameter = connection.new Parameter();

                Iterator<String> keys = paramJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getString coerces non-string values, so numbers and nested objects are
                    // passed as their text form.
                    parameter.putParam(key, paramJson.getString(key));
                }
            }

            Connection.NetworkError error = connection.requestText();
            if (error != Connection.NetworkError.OK) {
                sendResponse(callback, errorResponse(error.toString()));
            } else {
                sendResponse(callback, connection.getResult());
            }
        } catch (Exception e) {
            sendResponse(callback, errorResponse(e.toString()));
            if (LogUtil.enabled) e.printStackTrace();
        }
    }
}
