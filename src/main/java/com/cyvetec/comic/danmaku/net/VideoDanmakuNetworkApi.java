/*
 * Adapts the danmaku network interface onto requests made through the shared VideoDanmakuInterface
 * instance. getTimeSlotDanmakus runs a blocking fetch and keeps the in-flight call in a volatile
 * field, so that clearCache, even from another thread, can see it and cancel it. Like, disdain and
 * report enqueue asynchronous requests, and wrapCallback turns each result into the
 * ApiCallback<Boolean> form the caller expects.
 */
package com.cyvetec.comic.danmaku.net;

import com.cyvetec.client.library.danmakuapi.danmu.callback.ApiCallback;
import com.cyvetec.client.library.danmakuapi.danmu.exception.DanmakuException;
import com.cyvetec.client.library.danmakuapi.net.data.DanmakuNetworkInterface;
import com.cyvetec.client.library.danmakuapi.net.data.ITimeSlotDanmakus;
import com.cyvetec.library.net.call.RealCall;
import com.cyvetec.library.net.callback.Callback;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.net.model.EmptyResponse;
import com.cyvetec.library.net.model.NetExecuteResponse;
import com.cyvetec.video.player.plugin.net.VideoDanmakuInterface;
import com.cyvetec.video.player.plugin.net.data.TimeSlotDanmakusResponse;

public class VideoDanmakuNetworkApi implements DanmakuNetworkInterface {
    /**
     * Call currently executing in getTimeSlotDanmakus, or null; both getTimeSlotDanmakus and
     * clearCache set it back to null when they are done with it.
     */
    private volatile RealCall<TimeSlotDanmakusResponse> mCall;

    @Override
    public ITimeSlotDanmakus getTimeSlotDanmakus(String vId, long startTime, long endTime) {
        RealCall<TimeSlotDanmakusResponse> call = VideoDanmakuInterface.Companion.getInst().getTimeSlotDanmakus(
                vId,
                10,
                startTime,
                endTime);
        // Published before execute blocks, so clearCache can cancel this request while it is still
        // running.
        mCall = call;

        NetExecuteResponse<TimeSlotDanmakusResponse> response = call.execute();
        // A null response gives null data rather than an exception.
        ITimeSlotDanmakus data = response == null ? null : response.getData();

        // Cleared only if the field still holds this call; an overlapping fetch may have replaced
        // it, and clearing it here would leave that newer call out of clearCache's reach.
        if (mCall == call) {
            mCall = null;
        }
        return data;
    }

    @Override
    public void clearCache() {
        RealCall<TimeSlotDanmakusResponse> call = mCall;
        if (call != null) {
            call.cancel();
            mCall = null;
        }
    }

    private void sendInteraction(String danmakuId, int type, ApiCallback<Boolean> callback) {
        VideoDanmakuInterface.Companion
                .getInst()
                .doInteraction(danmakuId, 10, type)
                .enqueueCallback(
                        wrapCallback(callback));
    }

    @Override
    public void likeDanmaku(String danmakuId, ApiCallback<Boolean> callback) {
        // Type 1 here and 2 in disdainDanmaku are the only values passed to sendInteraction.
        sendInteraction(danmakuId, 1, callback);
    }

    @Override
    public void disdainDanmaku(String danmakuId, ApiCallback<Boolean> callback) {
        sendInteraction(danmakuId, 2, callback);
    }

    @Override
    public void reportDanmaku(String danmakuId, long userId, ApiCallback<Boolean> callback) {
        // Reporting goes through deleteDanmaku with the user id rather than through
        // sendInteraction.
        VideoDanmakuInterface.Companion.getInst()
                .deleteDanmaku(danmakuId, 10, userId)
                .enqueueCallback(wrapCallback(callback));
    }

    /**
     * Success always reports true, whatever the response holds; failure copies the error code,
     * message text and cause into a DanmakuException; a null ApiCallback makes both branches do
     * nothing.
     */
    private Callback<EmptyResponse> wrapCallback(final ApiCallback<Boolean> callback) {
        return new Callback<EmptyResponse>() {
            @Override
            public void onSuccessful(EmptyResponse response) {
                notifySuccess(response);
            }

            public void notifySuccess(EmptyResponse response) {
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onFailure(NetException netException) {
                if (callback != null) {
                    callback.onFailure(new DanmakuException(netException.getErrorCode(), netException.getMessageText(), netException.getCause()));
                }
            }
        };
    }
}
