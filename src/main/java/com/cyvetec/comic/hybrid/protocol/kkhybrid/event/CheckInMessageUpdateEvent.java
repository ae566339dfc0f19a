/*
 * Event for check-in message updates. handleEvent has an empty body and ignores both the callback
 * name and the data.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;

import org.json.JSONObject;

public class CheckInMessageUpdateEvent extends Event {

    public CheckInMessageUpdateEvent(EventProcessor processor) {
        super(processor);
    }

    @Override
    void handleEvent(String callbackName, JSONObject data) {
    }

}
