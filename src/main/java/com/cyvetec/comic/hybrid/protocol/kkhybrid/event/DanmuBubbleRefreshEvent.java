/*
 * Accepts the "notify_danmustyle_ischanged" call without a parameter and does nothing with it, so
 * the page gets no reply.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;

import org.json.JSONObject;

public class DanmuBubbleRefreshEvent extends Event{
    public DanmuBubbleRefreshEvent(EventProcessor processor) {
        super(processor);
    }

    @Override
    public boolean requiresParam() {
        return false;
    }

    @Override
    void handleEvent(String callbackId, JSONObject params) {

    }
}
