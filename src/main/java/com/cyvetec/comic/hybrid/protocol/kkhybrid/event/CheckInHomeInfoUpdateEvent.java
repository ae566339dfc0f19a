/*
 * Event for the check-in info refresh. requiresParam returns false, and handleEvent calls
 * successResponseNoData.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;

import org.json.JSONObject;

/**
 * 签到信息刷新事件
 */
public class CheckInHomeInfoUpdateEvent extends Event {

    public CheckInHomeInfoUpdateEvent(EventProcessor processor) {
        super(processor);
    }

    @Override
    void handleEvent(String callbackName, JSONObject data) {
        successResponseNoData();
    }

    @Override
    public boolean requiresParam() {
        return false;
    }
}
