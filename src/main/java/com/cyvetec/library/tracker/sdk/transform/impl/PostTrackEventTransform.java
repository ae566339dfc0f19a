package com.cyvetec.library.tracker.sdk.transform.impl;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.cyvetec.data.horadric.api.bean.pb.client.PbEventModel;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.tracker.sdk.db.orm.entity.BaseEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 把一批已编码的事件合成一个上报请求体：{@link PbEventModel.PostRequest}，payload 为 {@link PbEventModel.EventList}
 */
public class PostTrackEventTransform {
    private static final String TAG = "PostTrackEventTransform";

    private final List<Integer> mEventIds = new ArrayList<>();

    public byte[] transform(List<BaseEvent> events) {
        // Cleared on every call, so getEventIds reflects only the latest batch. Run only one
        // transform per instance at a time.
        mEventIds.clear();
        List<PbEventModel.Event> pbEvents = new ArrayList<>();
        for (BaseEvent event : events) {
            if (event == null || event.data == null) {
                continue;
            }
            try {
                pbEvents.add(PbEventModel.Event.parseFrom(event.data));
                // The id is recorded only after a successful parse, so dropped events never appear
                // in getEventIds.
                mEventIds.add(event.eventId);
            } catch (InvalidProtocolBufferException e) {
                LogUtils.warning(TAG, "drop undecodable event " + event.eventId, e);
            }
        }
        if (pbEvents.isEmpty()) {
            // Returns null, not an empty request, when no event could be decoded.
            return null;
        }
        PbEventModel.EventList eventList = PbEventModel.EventList.newBuilder().addAllEvents(pbEvents).build();
        // The request id is the current time in milliseconds, so two batches built in the same
        // millisecond share an id.
        return PbEventModel.PostRequest.newBuilder()
                .setRequestId(System.currentTimeMillis())
                .setPayload(ByteString.copyFrom(eventList.toByteArray()))
                .build()
                .toByteArray();
    }

    /**
     * 最近一次 transform 打包的事件 id
     */
    public List<Integer> getEventIds() {
        return new ArrayList<>(mEventIds);
    }
}
