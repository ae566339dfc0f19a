/*
 * Community content like event describing the trigger, the liked content and its counts, the
 * target user, and the groups, labels and collection the content belongs to. Text fields default
 * to 无, counts and position to 0, and IsLogin to false.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * LabelIDs starts as a new empty ArrayList for each instance, so callers can add labels without a
 * null check.
 */
public class CommunityConLikeModel extends BaseModel {
    public CommunityConLikeModel(EventType eventType) {
        super(eventType);
    }

    // 触发页
    public String TriggerPage = "无";
    //点击的位置;
    public int TriggerOrderNumber = 0;
    // 触发按钮
    public String TriggerButton = "无";
    // 内容类型
    public String ContentType = "无";
    // 内容点赞数量
    public long ContentLikeNumber = 0;
    // 内容回复数量
    public long ContentReplyNumber = 0;
    // 对象用户uid
    public String UserUID = "无";
    // 对象用户身份
    public String UserType = "无";
    // 对象用户名称
    public String UserName = "无";
    // 对象内容ID
    public String ContentID = "无";
    // 是否登录
    public boolean IsLogin = false;
    // 板块名称
    public String GroupName1 = "无";
    // 板块名称
    public String GroupName2 = "无";
    // 触发板块名称
    public String TriggerItemName = "无";
    /**
     * 标签列表：
     */
    public List<String> LabelIDs = new ArrayList<>();
    /**
     * 内容类型
     */
    public String FeedType = "无";

    /**
     * Defaults to 无 like the other text fields.
     */
    public String AuthorType = "无";

    /**
     * 阅读用户类型
     */
    public String ReadUserType = "无";

    // 合集id
    public String CollectionID = "无";
    /**
     * 聚合类型
     */
    public String AggregationType = "无";
}
