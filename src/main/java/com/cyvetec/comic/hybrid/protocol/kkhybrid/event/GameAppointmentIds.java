/*
 * Returns the ids of all stored game appointments to the hybrid page. The query runs inside a task
 * given to postTask, and the reply carries the ids under "ids". Any exception gives
 * errorResponseNoMessage. handleEvent never reads data, and requiresParam returns false.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.storage.db.sqlite.model.GameAppointmentModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hybrid事件 游戏预约
 *
 */
public class GameAppointmentIds extends Event {
    public GameAppointmentIds(EventProcessor eventProcessor) {
        super(eventProcessor);
    }

    @Override
    void handleEvent(final String callbackName, JSONObject data) {
        postTask(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Long> appointmentIds = GameAppointmentModel.queryIds();
                    JSONObject responseData = new JSONObject();
                    // The List is converted to a JSONArray before it is stored as the JSON value.
                    responseData.put("ids", new JSONArray(appointmentIds));
                    // successResponse wraps the object holding the ids array.
                    sendResponse(callbackName, successResponse(responseData));
                } catch (Exception e) {
                    if (LogUtil.enabled) {
                        e.printStackTrace();
                    }
                    // Any failure in the query or the JSON building ends here, with no message
                    // text.
                    sendResponse(callbackName, errorResponseNoMessage());
                }
            }
        });
    }

    @Override
    public boolean requiresParam() {
        return false;
    }
}
