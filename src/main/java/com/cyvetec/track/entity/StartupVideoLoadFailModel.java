package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 开屏视频加载失败
 */
public class StartupVideoLoadFailModel extends BaseModel {

    /**
     * All three stay 无 until their setters run; null passed in replaces the default.
     */
    public String LoadState = "无";
    public String ErrorCode = "无";
    public String FailReason = "无";

    public StartupVideoLoadFailModel(EventType eventType) {
        super(eventType);
    }

    /**
     * The cast assumes create gives this class for EventType.StartupVideoLoadFail; any other
     * mapping throws ClassCastException.
     */
    public static StartupVideoLoadFailModel create() {
        return (StartupVideoLoadFailModel) create(EventType.StartupVideoLoadFail);
    }

    public StartupVideoLoadFailModel loadState(String loadState) {
        LoadState = loadState;
        return this;
    }

    public StartupVideoLoadFailModel errorCode(String errorCode) {
        ErrorCode = errorCode;
        return this;
    }

    public StartupVideoLoadFailModel failReason(String failReason) {
        FailReason = failReason;
        return this;
    }
}
