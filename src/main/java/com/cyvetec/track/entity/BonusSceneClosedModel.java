/*
 * Reports the closing of a bonus scene through chainable setters on a model from `create()`.
 * Unlike most models here, two defaults are concrete values: a fixed button label and the page
 * "ComicPage".
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 彩蛋场景关闭
 */

public class BonusSceneClosedModel extends BaseModel {
    public String ButtonName;
    public String TriggerPage;
    public String BonusSceneName;
    public String BonusSceneID;

    public static BonusSceneClosedModel create() {
        return (BonusSceneClosedModel) create(EventType.BonusSceneClosed);
    }

    /**
     * 构造方法
     *
     * @param eventType 事件类型
     */
    public BonusSceneClosedModel(EventType eventType) {
        super(eventType);
        ButtonName = "彩蛋窗口关闭";
        TriggerPage = "ComicPage";
        BonusSceneName = "无";
        // The ID is a string and defaults to "0" rather than "无", so an unset scene reads as ID
        // zero.
        BonusSceneID = "0";
    }

    /**
     * Replaces the fixed default label; callers that close the scene another way set their own
     * text here.
     */
    public BonusSceneClosedModel buttonName(String buttonName) {
        ButtonName = buttonName;
        return this;
    }
    
    /**
     * Overrides the "ComicPage" default, which stays in place when a caller reports from that
     * page.
     */
    public BonusSceneClosedModel triggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }

    public BonusSceneClosedModel bonusSceneName(String bonusSceneName) {
        BonusSceneName = bonusSceneName;
        return this;
    }

    public BonusSceneClosedModel bonusSceneId(String bonusSceneId) {
        BonusSceneID = bonusSceneId;
        return this;
    }

}
