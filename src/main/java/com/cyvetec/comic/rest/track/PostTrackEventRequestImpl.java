/*
 * Sends batches of tracking events to the server as an octet-stream body and reports the outcome
 * to an IPostTrackEventResponse, either by blocking the calling thread or through a queued
 * callback. Both paths post through trackEventPost on the TrackEventInterface singleton, and the
 * url argument is not passed on to it. The synchronous path reports a CODE_ERROR response as
 * success, while the asynchronous path reports any failure as a failure.
 */
package com.cyvetec.comic.rest.track;

import com.cyvetec.comic.net.NetJsonPartHelper;
import com.cyvetec.library.net.callback.Callback;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.net.exception.NetExceptionType;
import com.cyvetec.library.net.model.NetExecuteResponse;
import com.cyvetec.library.tracker.sdk.IPostTrackEventRequest;

public class PostTrackEventRequestImpl implements IPostTrackEventRequest {

    @Override
    public void syncTrackEvent(
            String url,
            byte[] data,
            final IPostTrackEventResponse iPostTrackEventResponse) {
        // Blocks the calling thread until the response arrives; the post is made even when the
        // listener is null, which only skips the reporting below.
        NetExecuteResponse<TrackEventResponse> netExecuteResponse = TrackEventInterface.Companion.getInstance()
                .trackEventPost(NetJsonPartHelper.createOctetStreamBody(data))
                .execute();
        if (iPostTrackEventResponse == null){
            return;
        }
        if (netExecuteResponse.isSuccess()) {
            iPostTrackEventResponse.onSucceed();
        } else {
            NetException e = netExecuteResponse.getException();
            // A CODE_ERROR exception goes to onSucceed rather than onFailure; a null exception or
            // any other type goes to onFailure.
            if (e != null && e.getType() == NetExceptionType.CODE_ERROR) {
                iPostTrackEventResponse.onSucceed();
            } else {
                iPostTrackEventResponse.onFailure();
            }
        }
    }

    @Override
    public void asyncTrackEvent(boolean shouldCommitRequest, String url, byte[] data, final IPostTrackEventResponse listener) {
        // When shouldCommitRequest is false nothing is sent and the listener is never called.
        if (!shouldCommitRequest) {
            return;
        }
        TrackEventInterface.Companion.getInstance().trackEventPost(NetJsonPartHelper.createOctetStreamBody(data))
                .enqueueCallback(new Callback<TrackEventResponse>() {
                    @Override
                    public void onSuccessful(TrackEventResponse trackEventResponse) {
                        handleSuccessResponse(trackEventResponse);
                    }

                    @Override
                    public void onFailure(NetException e) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }

                    public void handleSuccessResponse(TrackEventResponse trackEventResponse) {
                        if (listener != null) {
                            listener.onSucceed();
                        }
                    }
                });
    }
}
