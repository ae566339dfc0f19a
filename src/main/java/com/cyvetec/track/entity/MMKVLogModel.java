/*
 * Log event model. Its fields and constructor are package-private, so only code in this package
 * can create it directly, and set fills both fields at once.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 描述： MMKVLog Model 类 <br>
 */

public class MMKVLogModel extends BaseModel {
    String Log = "无";
    String Level = "无";
    MMKVLogModel(EventType eventType) {
        super(eventType);
    }

    public void set(String level, String log) {
        Level = level;

        Log = log;
    }
}
