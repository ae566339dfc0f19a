/*
 * Event model whose two public fields, MusicID and MusicName, are assigned directly by callers.
 * Both default to "无", and there are no setters.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 描述： 音乐下载模型 <br>
 */

public class MusicDownloadModel extends BaseModel {
    //  音乐ID。不可为空。
    public String MusicID = "无";
    //  音乐名称
    public String MusicName = "无";

    public MusicDownloadModel(EventType eventType) {
        super(eventType);
    }
}
