/*
 * Tracking event for a click on a video-play control, carrying only the button text.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * @点击此功能的按钮上文案，返回说明：
 * 视频封面上“流量播放” : BUTTONNAME_PLAY_CONTINUE
 * 视频封面上“我要免流量" : BUTTONNAME_FREEFLOW
 * 视频作者名 : BUTTONAME_NAME
 * 视频播放结束后，点击“重播"按钮：BUTTONAME_REPLAY
 * 视频播放结束后，点击“分享给好友"按钮：BUTTONAME_SHARETOFRIEND
 */
public class PvideoPlayClickModel extends BaseModel {
    public PvideoPlayClickModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Stays 无 unless a caller sets the button text.
     */
    public String ButtonName = "无";
}
