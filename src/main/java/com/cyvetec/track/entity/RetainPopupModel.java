package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * Desc 充值挽回弹窗交互数据
 */

public class RetainPopupModel extends BaseModel {

    // TriggerPage 字符串 自身模块的名字
    public String TriggerPage = "无";

    // TopicName 字符串 主题名
    public String TopicName = "无";

    // ComicName 字符串 漫画名
    public String ComicName = "无";

    // 类型 字符串 assign-指定页面、discount-消耗性页面、pub-常规充值页-- sale-在售页
    public String NoticeType = "无";

    /**
     * No description; it defaults to "无" like the other strings.
     */
    public String MembershipClassify = "无";

    //最后充值时间(天)):number，为上次支付距离正在支付的天数 -1
    public int LastRechargeTime = -1;

    // VIPRight 字符串 接口返回的信息
    public String VIPRight = "无";

    // ActivityName 字符串 活动名称
    public String ActivityName = "无";

    // 6个月内消费快看币#
    public int TotalConsumeKK;
    /**
     * Has no default, so it reports 0 when unset.
     */
    public int LastMonthConsumeKK;

    public String CurPage = "无";
    public String TextType = "无";

    public RetainPopupModel(EventType eventType) {
        super(eventType);
    }
}
