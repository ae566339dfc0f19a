/*
 * Collects a button click in a bonus scene: campaign, scene, topic and chapter names and IDs. The
 * fields are private and set through chainable setters that return `this`. `create(triggerPage)`
 * takes the model from the `KKTrackAgent` singleton rather than from `BaseModel.create`, then sets
 * the page in the same call. Any field whose setter is not called keeps the constructor's "无".
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

/**
 * 彩蛋场景按钮点击
 *
 */
public class BonusSceneBtnClkModel extends BaseModel {
    private String TriggerPage;
    private String CampaignName;
    private String ButtonName;
    private String BonusSceneName;
    private String BonusSceneID; // 彩蛋场景ID
    private String TopicName; // 题目名称
    private String ComicName; // 题目章节名称
    private String CampaignID; // 营销活动ID


    /**
     * 构造方法
     *
     * @param eventType 事件类型
     */
    public BonusSceneBtnClkModel(EventType eventType) {
        super(eventType);
        TriggerPage = "无";
        CampaignName = "无";
        ButtonName = "无";
        BonusSceneName = "无";
        BonusSceneID = "无";
        TopicName = "无";
        ComicName = "无";
        CampaignID = "无";
    }

    /**
     * Stores the value as given, with no `null` check; this holds for every setter in this class.
     */
    public BonusSceneBtnClkModel triggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }

    public BonusSceneBtnClkModel campaignId(String campaignId) {
        CampaignID = campaignId;
        return this;
    }

    public BonusSceneBtnClkModel campaignName(String campaignName) {
        CampaignName = campaignName;
        return this;
    }

    public BonusSceneBtnClkModel buttonName(String buttonName) {
        ButtonName = buttonName;
        return this;
    }

    public BonusSceneBtnClkModel bonusSceneName(String bonusSceneName) {
        BonusSceneName = bonusSceneName;
        return this;
    }

    public BonusSceneBtnClkModel bonusSceneID(String bonusSceneID) {
        BonusSceneID = bonusSceneID;
        return this;
    }

    public BonusSceneBtnClkModel topicName(String topicName) {
        TopicName = topicName;
        return this;
    }

    public BonusSceneBtnClkModel comicName(String comicName) {
        ComicName = comicName;
        return this;
    }

    /**
     * The cast holds only while the agent returns this class for `EventType.BonusSceneBtnClk`. The
     * `triggerPage` call then returns that same object for further chaining.
     */
    public static BonusSceneBtnClkModel create(String triggerPage) {
        return ((BonusSceneBtnClkModel) KKTrackAgent.getInstance().getModel
                (EventType.BonusSceneBtnClk)).triggerPage(triggerPage);
    }
}
