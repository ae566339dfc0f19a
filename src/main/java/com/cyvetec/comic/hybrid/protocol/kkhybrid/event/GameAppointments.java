/*
 * Lists every stored game appointment for the hybrid page. Inside a task passed to postTask, it
 * reads all GameAppointmentModel rows through KKMHDBManager and turns each into an object with
 * app_id and auto_download. The reply holds these under "appointments". handleEvent never reads
 * data, and requiresParam returns false.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.storage.db.sqlite.KKMHDBManager;
import com.cyvetec.storage.db.sqlite.model.GameAppointmentModel;

import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hybrid事件 获取预约游戏列表
 *
 */
public class GameAppointments extends Event {

    public GameAppointments(EventProcessor eventProcessor) {
        super(eventProcessor);
    }

    @Override
    void handleEvent(final String callbackName, JSONObject data) {
        postTask(new Runnable() {
            @Override
            public void run() {
                try {
                    List<GameAppointmentModel> models = KKMHDBManager.getInstance().queryAll(GameAppointmentModel.class);
                    JSONArray appointments = new JSONArray();
                    // When Utility.isEmpty reports no rows, the loop is skipped and the reply
                    // still carries an array, here an empty one.
                    if (!Utility.isEmpty((Collection) models)) {
                        for (GameAppointmentModel appointmentModel : models) {
                            JSONObject gameAppointment = new JSONObject();
                            gameAppointment.put("app_id", appointmentModel.gameId);
                            // remind is mapped back to the 1 or 0 form that GameAppointment reads,
                            // so true gives 1.
                            gameAppointment.put("auto_download", appointmentModel.remind ? 1 : 0);
                            appointments.put(gameAppointment);
                        }
                    }
                    JSONObject responseData = new JSONObject();
                    responseData.put("appointments", appointments);
                    sendResponse(callbackName, successResponse(responseData));
                } catch (Exception e) {
                    if (LogUtil.enabled) {
                        e.printStackTrace();
                    }
                    // Any failure, including in the database query, gives errorResponseNoMessage.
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
