package com.cyvetec.library.tracker.sdk.transform.impl;

import com.cyvetec.data.horadric.api.bean.pb.client.PbEventModel;
import com.cyvetec.library.tracker.model.Event;
import com.cyvetec.library.tracker.model.EventContent;
import com.cyvetec.library.tracker.model.EventMode;
import com.cyvetec.library.tracker.model.EventPosition;
import com.cyvetec.library.tracker.model.EventTime;
import com.cyvetec.library.tracker.model.UserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 把一条埋点事件编码为 protobuf 的 {@link PbEventModel.Event} 字节
 */
public class ProtoBufferTransform {

    public byte[] transform(Event event) {
        // Protobuf string setters throw NullPointerException on null, which is why every string
        // goes through nonNull.
        PbEventModel.Event.Builder builder = PbEventModel.Event.newBuilder()
                .setEventName(nonNull(event.getEventName()))
                .setType(event.getTrackTime())
                .setTraceId(nonNull(event.getLogId()));
        UserInfo userInfo = event.getUserInfo();
        if (userInfo != null) {
            PbEventModel.UserInfo.Builder user = PbEventModel.UserInfo.newBuilder()
                    .setDeviceId(nonNull(userInfo.getDeviceId()));
            if (userInfo.getGenderTypeEnum() != null) {
                // valueOf throws IllegalArgumentException if a GenderTypeEnum name has no matching
                // Gender constant.
                user.setGender(PbEventModel.Gender.valueOf(userInfo.getGenderTypeEnum().name()));
            }
            builder.setUser(user.build());
        }
        EventTime time = event.getTime();
        if (time != null) {
            builder.setSessionId(nonNull(time.getSessionId()));
            builder.setTime(PbEventModel.EventTime.newBuilder()
                    .setTimestamp(time.getActTime())
                    .setTimeZone(TimeZone.getDefault().getID())
                    .build());
        }
        EventPosition position = event.getPosition();
        if (position != null) {
            builder.setPosition(PbEventModel.EventPosition.newBuilder()
                    .setStart(nonNull(position.getRefPage()))
                    .setEnd(nonNull(position.getActPage()))
                    .build());
        }
        EventMode mode = event.getMode();
        if (mode != null) {
            builder.setMode(PbEventModel.EventMode.newBuilder()
                    .setSource(nonNull(event.getSource()))
                    .setChannel(nonNull(mode.getChannel()))
                    .setPlatform(nonNull(mode.getOs()))
                    .setVersion(nonNull(mode.getVersionName()))
                    .setModel(nonNull(mode.getModel()))
                    .build());
        }
        EventContent content = event.getContent();
        if (content != null) {
            PbEventModel.EventContent.Builder contentBuilder = PbEventModel.EventContent.newBuilder()
                    .setText(nonNull(content.getBusInfo()));
            if (content.getTransmitData() != null) {
                // Protobuf addAll throws NullPointerException if any element is null.
                contentBuilder.addAllItems(content.getTransmitData());
            }
            if (content.getAbTestSign() != null) {
                contentBuilder.addAllLinks(content.getAbTestSign());
            }
            // Protobuf map put rejects null keys and values, so those entries are skipped.
            Map<String, String> extras = new HashMap<>();
            if (content.getComInfo() != null) {
                for (Map.Entry<String, String> entry : content.getComInfo().entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        extras.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            if (content.getExtraJson() != null) {
                // The "extra" key overwrites a comInfo entry that has the same name.
                extras.put("extra", content.getExtraJson().toString());
            }
            contentBuilder.putAllExtras(extras);
            builder.setContent(contentBuilder.build());
        }
        return builder.build().toByteArray();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
