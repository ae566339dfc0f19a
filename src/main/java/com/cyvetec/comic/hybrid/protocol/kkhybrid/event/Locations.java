/*
 * Handles the location event by leaving handleEvent empty, so this class neither reads the params
 * nor answers the callback.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;

import org.json.JSONObject;

/**
 * 获取地理位置的事件，当前不做任何处理
 */
@SuppressWarnings("unused")
public class Locations extends Event {
    public Locations(EventProcessor processor) {
        super(processor);
    }

    @Override
    void handleEvent(final String callback, JSONObject params) {
    }
}
