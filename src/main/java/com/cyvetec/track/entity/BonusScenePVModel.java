/*
 * Reports a bonus scene being shown, with the same campaign, scene, topic and chapter fields as
 * the click model but no button name. A model comes from `create(triggerPage)`, which fetches it
 * from the `KKTrackAgent` singleton and sets the page in one call. Chainable setters then fill the
 * rest. Each field starts as "无", and each setter stores its argument unchecked, so `null`
 * replaces the default.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

/**
 * 彩蛋场景
 *
 */
public class BonusScenePVModel extends BaseModel {
    private String TriggerPage;
    private String CampaignName;
    private String BonusSceneName;
    /**
     * Kept as text, not a number, so IDs pass through in whatever form the caller supplies.
     */
    private String BonusSceneID; // 彩蛋场景ID
    private String TopicName; // 题目名称
    private String ComicName; // 题目章节名称
    private String CampaignID; // 营销活动ID

    /**
     * 构造方法
     *
     * @param eventType 事件类型
     */
    public BonusScenePVModel(EventType eventType) {
        super(eventType);
        TriggerPage = "无";
        CampaignName = "无";
        BonusSceneName = "无";
        BonusSceneID = "无";
        TopicName = "无";
        ComicName = "无";
        CampaignID = "无";
    }

    public BonusScenePVModel triggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }

    public BonusScenePVModel campaignId(String campaignId) {
        CampaignID = campaignId;
        return this;
    }

    public BonusScenePVModel campaignName(String campaignName) {
        CampaignName = campaignName;
        return this;
    }


    public BonusScenePVModel bonusSceneName(String bonusSceneName) {
        BonusSceneName = bonusSceneName;
        return this;
    }

    public BonusScenePVModel bonusSceneID(String bonusSceneID) {
        BonusSceneID = bonusSceneID;
        return this;
    }

    public BonusScenePVModel topicName(String topicName) {
        TopicName = topicName;
        return this;
    }

    public BonusScenePVModel comicName(String comicName) {
        ComicName = comicName;
        return this;
    }

    /**
     * The cast holds only while the agent maps `EventType.BonusScenePV` to this class; the call
     * returns the same instance with its page already set.
     */
    public static BonusScenePVModel create(String triggerPage) {
        return ((BonusScenePVModel) KKTrackAgent.getInstance().getModel(EventType.BonusScenePV)).triggerPage(triggerPage);
    }
}
