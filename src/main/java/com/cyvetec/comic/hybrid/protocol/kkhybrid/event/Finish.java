/*
 * Handles "finish" by finishing the processor's context when it is an Activity; it sends no reply
 * and uses the OPEN permission level.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import android.app.Activity;

import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.library.hybrid.sdk.permission.PermissionLevel;

import org.json.JSONObject;

/**
 * 关闭Activity
 */

public class Finish extends Event {
    public Finish(EventProcessor processor) {
        super(processor, PermissionLevel.OPEN);
    }

    @Override
    void handleEvent(String callbackId, JSONObject params) {
        if (processor.getContext() instanceof Activity) {
            ((Activity) processor.getContext()).finish();
        }
    }
}
