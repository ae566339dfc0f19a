package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 弹幕设置
 */
public class BulletScreenSetModel extends BaseModel {

    public boolean Settings;
    public boolean ComicAutoPlay;
    public boolean PostAutoPlay;
    public boolean BlockEmoji;
    /**
     * Stays 无 until setTriggerPosition runs; the boolean flags start false.
     */
    public String TriggerPosition = "无";
    public boolean WhetherTurnOnIntelligentAntiBlocking;

    public BulletScreenSetModel(EventType eventType) {
        super(eventType);
    }

    /**
     * The cast assumes create gives this class for EventType.BulletScreenSet; any other mapping
     * throws ClassCastException.
     */
    public static BulletScreenSetModel create() {
        return (BulletScreenSetModel) create(EventType.BulletScreenSet);
    }

    /**
     * Each setter returns this so calls chain after create().
     */
    public BulletScreenSetModel settings(boolean settings) {
        Settings = settings;
        return this;
    }

    public BulletScreenSetModel comicAutoPlay(boolean comicAutoPlay) {
        ComicAutoPlay = comicAutoPlay;
        return this;
    }

    public BulletScreenSetModel postAutoPlay(boolean postAutoPlay) {
        PostAutoPlay = postAutoPlay;
        return this;
    }

    public BulletScreenSetModel blockEmoji(boolean blockEmoji) {
        BlockEmoji = blockEmoji;
        return this;
    }

    public BulletScreenSetModel setTriggerPosition(String triggerPosition) {
        TriggerPosition = triggerPosition;
        return this;
    }

    public BulletScreenSetModel whetherTurnOnIntelligentAntiBlocking(boolean on) {
        WhetherTurnOnIntelligentAntiBlocking = on;
        return this;
    }
}
