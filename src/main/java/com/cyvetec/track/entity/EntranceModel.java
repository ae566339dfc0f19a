/*
 * Event model for a tap on an entry point. Its fields are private and are reached only through
 * fluent setter and getter pairs that share a name. Each setter returns this so calls can chain,
 * and each getter returns the stored value.
 */
package com.cyvetec.track.entity;

import android.text.TextUtils;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class EntranceModel extends BaseModel {

    /**
     * 触发页面
     */
    private String TriggerPage = "无";
    /**
     * 入口名称，非必填
     */
    private String EntranceName = "无";
    /**
     * 对应的活动名称，非必填
     */
    private String ActivityName = "无";
    /**
     * 位置 非必填
     */
    private int Position = 0;

    /**
     * 用户身份分类 非必选
     */
    private String MembershipClassify = "无";

    /**
     * 高级会员权益 非必选
     */
    private String VIPRight = "无";

    /**
     * 活动专题名称 非必选
     */
    private String TopicName = "无";

    /**
     * 活动id 非必选
     */
    private long ActivityID = 0L;

    /**
     * Plain factory that calls the constructor directly, with no cast or lookup.
     */
    public static EntranceModel create(EventType eventType) {
        return new EntranceModel(eventType);
    }

    public EntranceModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Stores the value as given, null included, with no empty check.
     */
    public EntranceModel triggerPage(final String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }

    /**
     * Null or empty input is ignored: entranceName(null) and entranceName("") both leave "无".
     * activityName below follows the same rule.
     */
    public EntranceModel entranceName(final String entranceName) {
        if (!TextUtils.isEmpty(entranceName)) {
            EntranceName = entranceName;
        }
        return this;
    }

    public EntranceModel activityName(final String activityName) {
        if (!TextUtils.isEmpty(activityName)) {
            ActivityName = activityName;
        }
        return this;
    }

    public EntranceModel position(final int position) {
        Position = position;
        return this;
    }

    /**
     * This setter and the ones through activityID assign as given, so null or "" replaces the "无"
     * default.
     */
    public EntranceModel membershipClassify(final String membershipClassify) {
        MembershipClassify = membershipClassify;
        return this;
    }

    public EntranceModel vipRight(final String vipRight) {
        VIPRight = vipRight;
        return this;
    }

    public EntranceModel topicName(final String topicName) {
        TopicName = topicName;
        return this;
    }


    public EntranceModel activityID(final long activityID) {
        this.ActivityID = activityID;
        return this;
    }


    /**
     * Each getter simply returns the stored field, or its default if it was never set.
     */
    public String triggerPage() {
        return TriggerPage;
    }

    public String entranceName() {
        return EntranceName;
    }

    public String activityName() {
        return ActivityName;
    }

    public int position() {
        return Position;
    }

    public String membershipClassify() {
        return MembershipClassify;
    }

    public String vipRight() {
        return VIPRight;
    }

    public String topicName() {
        return TopicName;
    }

    public long activityID() {
        return ActivityID;
    }
}
