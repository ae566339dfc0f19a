/*
 * Saves a game appointment requested by a hybrid page and reports whether the save succeeded. It
 * reads app_id and auto_download, hands them to GameAppointmentModel.saveAsync, and replies from
 * that call's callback. A value of 1 gives code 0 with status 1; anything else gives code 1,
 * "fail", and an empty data object.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.cyvetec.library.base.listener.ICallback;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.storage.db.sqlite.model.GameAppointmentModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hybrid事件：预约游戏
 *
 */
public class GameAppointment extends Event {

    public GameAppointment(EventProcessor eventProcessor) {
        super(eventProcessor);
    }

    @Override
    void handleEvent(final String callbackName, JSONObject data) {
        try {
            // getInt throws when either key is missing or not numeric; the catch then replies with
            // errorResponseNoMessage and nothing is saved.
            final int gameId = data.getInt("app_id");
            // Only 1 enables automatic download; 0 or 2, for example, give false.
            int autoDownload = data.getInt("auto_download");
            GameAppointmentModel.saveAsync(gameId, autoDownload == 1, new ICallback() {
                @Override
                public void onCallback(Object o) {
                    // The callback value is cast to Integer; null passes through and is treated as
                    // failure below.
                    onAppointmentResult((Integer) o);
                }

                public void onAppointmentResult(Integer result) {
                    JSONObject dataObject = new JSONObject();
                    int code;
                    String message;
                    // null or any value other than 1 counts as a failed save.
                    if (result == null || result != 1) {
//                            预约游戏出错
                        code = 1;
                        message = "fail";
                    } else {
//                            预约游戏成功
                        try {
                            dataObject.put("status", 1);
                        } catch (JSONException e) {
                        }
                        code = 0;
                        message = "success";
                    }
                    // The reply is sent from the save callback, so when it arrives depends on
                    // saveAsync.
                    sendResponse(callbackName, buildResponse(dataObject, code, message));
                }
            });
        } catch (Exception e) {
            if (LogUtil.enabled) {
                e.printStackTrace();
            }
            sendResponse(callbackName, errorResponseNoMessage());
        }
    }
}
