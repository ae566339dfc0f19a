/*
 * Forwards a page's reload flag to native code. It reads the boolean isReload from params and
 * posts a NativeReloadEvent on the default EventBus for subscribers. No callback response is sent,
 * and a bad value is only logged.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import com.cyvetec.comic.event.NativeReloadEvent;
import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.cyvetec.library.businessbase.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知原生端是否重新加载
 */
public class ReloadEvent extends Event {

    public ReloadEvent(EventProcessor processor) {
        super(processor);
    }

    @Override
    void handleEvent(String callback, JSONObject params) {

        try {
            // getBoolean throws JSONException when the key is missing or the value is neither a
            // boolean nor the string true or false.
            boolean isReload = params.getBoolean("isReload");
            EventBus.getDefault().post(new NativeReloadEvent(isReload));
            LogUtil.logWarn("nativetoh5reload","isReload ->" + isReload);
        } catch (JSONException e) {
            LogUtil.logWarn("nativetoh5reload","isReload ->  error");
            e.printStackTrace();

        }
    }
}
